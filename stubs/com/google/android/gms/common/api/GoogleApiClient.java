// Stand-in for play-services-base's GoogleApiClient (the library is not served): a base class
// only; the project calls none of its members.
package com.google.android.gms.common.api;

public abstract class GoogleApiClient {
}
