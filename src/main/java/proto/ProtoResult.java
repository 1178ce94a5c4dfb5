package proto;

/** The result that a message is sent with. */
public class ProtoResult {
    public final String name;

    public ProtoResult(String name) {
        this.name = name;
    }
}
