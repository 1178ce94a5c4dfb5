package Va;

/** webview_flutter's WebStorage API over the process's WebStorage. */
public class r0_2 extends V_2 {
    public r0_2(h_2 registrar) {
        super(registrar);
    }
}
