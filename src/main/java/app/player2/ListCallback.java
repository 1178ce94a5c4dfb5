/*
 * Receives the list of elements found by a lookup pass.
 */
package app.player2;

import java.util.ArrayList;

public interface ListCallback {
    void onElementsFound(ArrayList elements);
}
