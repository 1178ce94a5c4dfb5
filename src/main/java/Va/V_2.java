package Va;

/** The webview plugin's WebStorage proxy API: a is its registrar. */
public class V_2 {
    public final h_2 a;

    public V_2(h_2 registrar) {
        this.a = registrar;
    }
}
