/*
 * Callback given the new and previous campaign lists when they change.
 */
package app.data;

import app.journey.Campaign;

import java.util.List;

public interface WidgetChangeListener {
    void onDataChanged(List<Campaign> newList, List<Campaign> oldList);
}
