package Hc;

/** Told of a yes/no change (camerax CallbackDispatcher implements it: a true value clears its target's flag). */
public interface c_2 {
    void a(boolean value);
}
