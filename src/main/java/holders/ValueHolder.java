/*
 * A mutable box: callers read and replace its single value field.
 */
package holders;

/** Holds one value. */
public class ValueHolder {
    public Object value;

    public ValueHolder(Object value) {
        this.value = value;
    }
}
