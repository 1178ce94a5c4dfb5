// Names the merged classes use for firebase-messaging's classes: each points at the real class.
package com.google.firebase.messaging

typealias l_2 = FcmLifecycleCallbacks
