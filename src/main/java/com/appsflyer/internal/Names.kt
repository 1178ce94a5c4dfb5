// Names the merged classes use for AppsFlyer's internal classes that 6.10.3 names otherwise: each points at the real class.
package com.appsflyer.internal

/** 6.10.3's sensor listener (AFa1jSDK, package-private) under its public type: it reads an event in place off the main thread. */
typealias AFj1nSDK = android.hardware.SensorEventListener
/** 6.10.3's content-provider referrer: values(context) queries it. */
typealias AFj1vSDK = AFf1lSDK
