package collection;

/** Builds responses. */
public final class Responses {
    private Responses() {
    }

    /** Collects a response's code and body. */
    public static class ResponseBuilder {
        public int code;
        public byte[] body = new byte[0];

        public Response build() {
            return new Response(code, body);
        }
    }
}
