package app.text;

/** Handles a text value delivered later, on another thread. */
public interface TextHandler {
    void handle(String text);
}
