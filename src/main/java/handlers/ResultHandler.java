package handlers;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** A reply callback from Dart whose result is not needed (kind 6). */
public final class ResultHandler implements Function1<Object, Unit> {
    public final int kind;

    public ResultHandler(int kind) {
        this.kind = kind;
    }

    @Override
    public Unit invoke(Object result) {
        return Unit.INSTANCE;
    }
}
