// Stand-in for firebase-components (Firebase is not served): the components' event bus, which
// hands each published event to the handlers subscribed to its type, each on its own executor.
package com.google.firebase.components;

public class EventBus {}
