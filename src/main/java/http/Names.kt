// Names the merged classes use for Retrofit's calls: each points at the real class.
package http

typealias ResponseCallback = retrofit2.Callback<Any?>
typealias HttpResponse = retrofit2.Response<Any?>
