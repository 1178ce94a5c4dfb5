package app.view;

/** Brings a view up to date with its state. */
public interface ViewUpdater {
    void update();
}
