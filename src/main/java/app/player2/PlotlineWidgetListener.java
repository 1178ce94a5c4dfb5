package app.player2;

/** Told the embedded widget's size in dp whenever its content lays out anew. */
public interface PlotlineWidgetListener {
    void onSizeChanged(int width, int height);
}
