package Va;

/** The webview plugin's FlutterAssetManager proxy API: a is its registrar. */
public class t_2 {
    public final h_2 a;

    public t_2(h_2 registrar) {
        this.a = registrar;
    }
}
