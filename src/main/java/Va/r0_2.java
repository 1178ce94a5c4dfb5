package Va;

/** The webview plugin's WebStorage proxy API as the plugin makes it (V_2). */
public class r0_2 extends V_2 {
    public r0_2(h_2 registrar) {
        super(registrar);
    }
}
