/*
 * Receives the JSON array of collected elements once gathering finishes.
 */
package app.player2;

import org.json.JSONArray;

public interface ElementsListener {
    void onElementsReady(JSONArray elements);
}
