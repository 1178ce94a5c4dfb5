/*
 * A HashMap from String keys to Integer values that adds no members.
 */
package app.counters;

import java.util.HashMap;

public final class IntCounterMap extends HashMap<String, Integer> {
}
