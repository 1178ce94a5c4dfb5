// Stand-in for firebase-messaging's token store (Firebase is not served): the tokens of an app's
// senders in the preferences "com.google.android.gms.appid", under "<app key>|T|<sender>|*", each
// with the app version it was made for and when.
package com.google.firebase.messaging;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

public class Store {
  public final SharedPreferences store;

  public Store(Context context) {
    this.store = context.getSharedPreferences("com.google.android.gms.appid", Context.MODE_PRIVATE);
  }

  /** One stored token. */
  public static class Token {
    public final String token;
    public final String appVersion;
    public final long timestamp;

    public Token(String token, String appVersion, long timestamp) {
      this.token = token;
      this.appVersion = appVersion;
      this.timestamp = timestamp;
    }

    /** The stored form of a token, or null when it can't be written. */
    public static String encode(String token, String appVersion, long timestamp) {
      try {
        return new JSONObject().put("token", token).put("appVersion", appVersion).put("timestamp", timestamp).toString();
      } catch (JSONException e) {
        return null;
      }
    }

    /** A stored token read back, or null for none or an unreadable one. */
    public static Token parse(String stored) {
      if (stored == null) {
        return null;
      }
      try {
        JSONObject json = new JSONObject(stored);
        return new Token(json.getString("token"), json.optString("appVersion", null), json.optLong("timestamp"));
      } catch (JSONException e) {
        return null;
      }
    }
  }
}
