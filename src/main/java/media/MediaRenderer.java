package media;

/** A view that draws media and redraws when asked; pendingRefresh marks a redraw as asked for. */
public abstract class MediaRenderer {
    public boolean pendingRefresh;

    public abstract void refresh();
}
