package app.audio;

import app.encoder.BufferSource;

/** The audio source feeding an encoder; it sends audio only while started and the provider is active. */
public class AudioInput {
    /** The source's own state. */
    public enum InternalState {
        CONFIGURED,
        STARTED,
        RELEASED
    }

    public InternalState state = InternalState.CONFIGURED;
    public BufferSource.State providerState = BufferSource.State.INACTIVE;
    public boolean sendingAudio;

    public void updateProviderState(BufferSource.State newState) {
        providerState = newState;
        sendingAudio = state == InternalState.STARTED && newState == BufferSource.State.ACTIVE;
    }
}
