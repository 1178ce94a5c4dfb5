// Stand-in for firebase-components (Firebase is not served): a subscriber's handler of events.
package com.google.firebase.events;

public interface EventHandler<T> {
  void handle(Event<T> event);
}
