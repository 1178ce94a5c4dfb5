package callbacks;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * The outcome handler given with a webview call to Dart. Kind 6 (every webview client event) wants
 * nothing back: the outcome is dropped.
 */
public final class ResultCallback implements Function1<Object, Unit> {
    public final int kind;

    public ResultCallback(int kind) {
        this.kind = kind;
    }

    @Override
    public Unit invoke(Object result) {
        return Unit.INSTANCE;
    }
}
