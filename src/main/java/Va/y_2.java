package Va;

/** webview_flutter's JavaScriptChannel API (its constructor call is app/story/DispatchingCallback 12). */
public class y_2 {
    public final h_2 a;

    public y_2(h_2 registrar) {
        this.a = registrar;
    }
}
