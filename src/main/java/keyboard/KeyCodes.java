package keyboard;

/** A key's physical (scan) and logical code. */
public final class KeyCodes {
    private KeyCodes() {
    }

    /** One key's codes. */
    public static class Entry {
        public final int scanCode;
        public final int keyCode;

        public Entry(int scanCode, int keyCode) {
            this.scanCode = scanCode;
            this.keyCode = keyCode;
        }
    }
}
