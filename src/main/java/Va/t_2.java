package Va;

/** webview_flutter's FlutterAssetManager API (its host call is app/story/DispatchingCallback 11). */
public class t_2 {
    public final h_2 a;

    public t_2(h_2 registrar) {
        this.a = registrar;
    }
}
