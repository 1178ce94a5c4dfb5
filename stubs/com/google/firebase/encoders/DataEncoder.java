// Stand-in for firebase-encoders (Firebase is not served): an encoder of value objects to text.
package com.google.firebase.encoders;

/** Encodes a value object, with its nested values, as text. */
public interface DataEncoder {
  String encode(Object value);
}
