package app.encoder;

/** Case numbers (from 1) of the encoder states, by ordinal. */
public final class EncoderStateMap {
    public static final int[] BY_ORDINAL = new int[EncoderCore.State.values().length];

    static {
        for (EncoderCore.State state : EncoderCore.State.values()) {
            BY_ORDINAL[state.ordinal()] = state.ordinal() + 1;
        }
    }

    private EncoderStateMap() {
    }
}
