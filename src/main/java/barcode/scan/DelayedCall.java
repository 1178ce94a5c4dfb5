/*
 * A Runnable that calls runDelayed on the stored SignInClient with the index fixed at
 * construction, so the call can be posted for later.
 */
package barcode.scan;

public final class DelayedCall implements Runnable {
    public final SignInClient owner;
    public final int index;

    public DelayedCall(SignInClient owner, int index) {
        this.owner = owner;
        this.index = index;
    }

    @Override
    public final void run() {
        owner.runDelayed(index);
    }
}
