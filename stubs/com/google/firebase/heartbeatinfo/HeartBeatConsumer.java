// Stand-in for firebase-common (Firebase is not served): a marker that an SDK wants heartbeats sent.
package com.google.firebase.heartbeatinfo;

public interface HeartBeatConsumer {}
