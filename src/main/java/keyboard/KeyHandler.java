package keyboard;

/** Takes a key event (down or up) with its codes and time. */
public interface KeyHandler {
    void onKey(boolean isDown, int scanCode, int keyCode, long eventTime);
}
