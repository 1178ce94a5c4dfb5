package io.flutter.plugins.camerax;

/** Told of a yes/no change (camerax CallbackDispatcher implements it: a true value clears its target's flag). */
public interface BooleanListener {
    void onChanged(boolean value);
}
