package app.patch;

import app.patchops.PatchOperation;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;

/**
 * Reads an init reply's patchString: a JSON Patch (RFC 6902) array of operations, each with op,
 * path and, as the op needs, value or from. The operations keep their order.
 */
public final class PatchParser {
    public static ArrayList<PatchOperation> parse(String patchString) {
        ArrayList<PatchOperation> operations = new ArrayList<>();
        JsonArray array = JsonParser.parseString(patchString).getAsJsonArray();
        for (JsonElement item : array) {
            JsonObject op = item.getAsJsonObject();
            operations.add(new PatchOperation(
                    op.get("op").getAsString(),
                    op.get("path").getAsString(),
                    op.has("from") ? op.get("from").getAsString() : null,
                    op.get("value")));
        }
        return operations;
    }
}
