package app.plugins;

/** A FlutterFire plugin's step that app.bridge2.DispatchRunnable kind 9 runs before completing its task. */
public interface PluginAction {
    void perform() throws Exception;
}
