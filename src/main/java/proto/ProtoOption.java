package proto;

/** An option written into a message. */
public class ProtoOption {
    public final int value;

    public ProtoOption(int value) {
        this.value = value;
    }
}
