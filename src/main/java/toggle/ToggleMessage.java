package toggle;

/** wakelock_plus's pigeon message: whether the screen is kept on. */
public final class ToggleMessage {
    public final Boolean enable;

    public ToggleMessage(Boolean enable) {
        this.enable = enable;
    }
}
