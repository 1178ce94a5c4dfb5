package Va;

/** webview_flutter's WebStorage API (its host call is app/story/DispatchingCallback 14). */
public abstract class V_2 {
    public final h_2 a;

    protected V_2(h_2 registrar) {
        this.a = registrar;
    }
}
