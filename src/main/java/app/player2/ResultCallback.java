/*
 * Receives the typed result of an asynchronous element lookup.
 */
package app.player2;

import app.journey.TypedHolder;

public interface ResultCallback {
    void onResult(TypedHolder result);
}
