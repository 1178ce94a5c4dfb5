/*
 * Row for one cached widget id: its JSON text and save time.
 */
package app.data;

import androidx.annotation.NonNull;

public final class CachedWidget {
    @NonNull
    public String widgetId;

    public String data;

    public Long timestamp;
}
