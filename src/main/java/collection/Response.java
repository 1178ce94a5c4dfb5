package collection;

/** A loaded response: its code and body. */
public class Response {
    public final int code;
    public final byte[] body;

    public Response(int code, byte[] body) {
        this.code = code;
        this.body = body;
    }
}
