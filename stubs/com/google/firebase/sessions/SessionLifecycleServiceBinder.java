// Stand-in for firebase-sessions (Firebase is not served): the sessions service lives in the same
// process here, so binding to it needs nothing.
package com.google.firebase.sessions;

public class SessionLifecycleServiceBinder {
}
