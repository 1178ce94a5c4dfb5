/*
 * Applies one parsed JSON Patch step to the JSON tree in a TargetHolder's wrapped field, editing
 * that tree in place or swapping the wrapped root. apply chooses the op, and every op is built
 * from get, add and remove. Those turn a pointer into tokens and walk down from the root with
 * child, one token per level. The pointer "" names the root itself, so add and remove on it
 * replace or null out holder.wrapped instead of editing a container.
 */
package app.patchops;

import app.holder.TargetHolder;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.ArrayList;

/**
 * One JSON Patch (RFC 6902) operation: add, remove, replace, move, copy or test, on the document
 * a TargetHolder wraps. A path that does not resolve, or a failed test, throws
 * IllegalStateException.
 */
public final class PatchOperation {
    public final String op;
    public final String path;
    public final String from;
    public final JsonElement value;

    public PatchOperation(String op, String path, String from, JsonElement value) {
        this.op = op;
        this.path = path;
        this.from = from;
        // A missing value becomes JsonNull, so add stores a JSON null and test compares against
        // one rather than meeting a Java null.
        this.value = value == null ? JsonNull.INSTANCE : value;
    }

    public void apply(TargetHolder holder) {
        switch (op) {
            case "add":
                // The deep copy means later edits to the document never reach this operation's
                // value.
                add(holder, path, value.deepCopy());
                break;
            case "remove":
                remove(holder, path);
                break;
            case "replace":
                // remove runs first and throws when nothing is at path, so replace needs an
                // existing target; for an array index, add then puts the new element in the freed
                // slot instead of shifting the old one right.
                remove(holder, path);
                add(holder, path, value.deepCopy());
                break;
            case "move": {
                // The element is read before remove detaches it; within one array the indexes
                // shift between the two steps, so moving /a/0 to /a/2 on [x,y,z] gives [y,z,x].
                JsonElement moved = get(holder, from);
                remove(holder, from);
                add(holder, path, moved);
                break;
            }
            case "copy":
                add(holder, path, get(holder, from).deepCopy());
                break;
            case "test":
                if (!get(holder, path).equals(value)) {
                    throw new IllegalStateException("test failed at " + path);
                }
                break;
            default:
                throw new IllegalStateException("unknown op " + op);
        }
    }

    /** "/a/b~1c/0" becomes [a, b/c, 0]; "" is the whole document. */
    static ArrayList<String> tokens(String pointer) {
        ArrayList<String> out = new ArrayList<>();
        if (pointer.isEmpty()) {
            return out;
        }
        // substring(1) drops the first character without checking that it is a slash, and the -1
        // limit keeps empty tokens, so "/a/" gives [a, ""]; ~1 is decoded before ~0, so "~01" ends
        // as "~1", not "/".
        for (String token : pointer.substring(1).split("/", -1)) {
            out.add(token.replace("~1", "/").replace("~0", "~"));
        }
        return out;
    }

    static JsonElement child(JsonElement parent, String token) {
        JsonElement found = null;
        if (parent != null && parent.isJsonObject()) {
            found = parent.getAsJsonObject().get(token);
        } else if (parent != null && parent.isJsonArray()) {
            int index = Integer.parseInt(token);
            JsonArray array = parent.getAsJsonArray();
            found = index >= 0 && index < array.size() ? array.get(index) : null;
        }
        if (found == null) {
            throw new IllegalStateException("no value at " + token);
        }
        return found;
    }

    static JsonElement get(TargetHolder holder, String pointer) {
        JsonElement node = (JsonElement) holder.wrapped;
        for (String token : tokens(pointer)) {
            node = child(node, token);
        }
        return node;
    }

    static JsonElement parentOf(TargetHolder holder, ArrayList<String> tokens) {
        JsonElement node = (JsonElement) holder.wrapped;
        for (int i = 0; i < tokens.size() - 1; i++) {
            node = child(node, tokens.get(i));
        }
        return node;
    }

    static void add(TargetHolder holder, String pointer, JsonElement element) {
        ArrayList<String> tokens = tokens(pointer);
        if (tokens.isEmpty()) {
            holder.wrapped = element;
            return;
        }
        JsonElement parent = parentOf(holder, tokens);
        String last = tokens.get(tokens.size() - 1);
        if (parent.isJsonObject()) {
            parent.getAsJsonObject().add(last, element);
        } else if (parent.isJsonArray()) {
            JsonArray array = parent.getAsJsonArray();
            int index = last.equals("-") ? array.size() : Integer.parseInt(last);
            if (index < 0 || index > array.size()) {
                throw new IllegalStateException("index out of range at " + pointer);
            }
            // The array is rebuilt with element ahead of position index, or at the end when index
            // equals size, so [a,b] with index 1 becomes [a,x,b]. The original is then emptied and
            // refilled, so its parent keeps the same JsonArray object.
            JsonArray rebuilt = new JsonArray();
            for (int i = 0; i < array.size(); i++) {
                if (i == index) {
                    rebuilt.add(element);
                }
                rebuilt.add(array.get(i));
            }
            if (index == array.size()) {
                rebuilt.add(element);
            }
            while (array.size() > 0) {
                array.remove(0);
            }
            array.addAll(rebuilt);
        } else {
            throw new IllegalStateException("no container at " + pointer);
        }
    }

    static void remove(TargetHolder holder, String pointer) {
        ArrayList<String> tokens = tokens(pointer);
        if (tokens.isEmpty()) {
            holder.wrapped = JsonNull.INSTANCE;
            return;
        }
        JsonElement parent = parentOf(holder, tokens);
        String last = tokens.get(tokens.size() - 1);
        // child throws here when nothing is at the last token; when it succeeds, parent must be an
        // object or an array, so the else branch always has an array.
        child(parent, last);
        if (parent.isJsonObject()) {
            ((JsonObject) parent).remove(last);
        } else {
            parent.getAsJsonArray().remove(Integer.parseInt(last));
        }
    }
}
