/*
 * Records each built message with its result in two parallel lists; write is synchronized so
 * concurrent writers keep both lists index-aligned.
 */
package sender;

import java.util.ArrayList;
import java.util.List;

import proto.ProtoMessage;
import proto.ProtoResult;

/** Writes built messages, in order, with their results. */
public class ProtoWriter {
    public final List<ProtoMessage> written = new ArrayList<>();
    public final List<ProtoResult> results = new ArrayList<>();

    public synchronized void write(ProtoMessage.Builder builder, ProtoResult result) {
        builder.ensureInitialized();
        written.add(builder.message);
        results.add(result);
    }
}
