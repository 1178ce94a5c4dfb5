package storage;

import java.util.ArrayList;

import pigeon.ChannelErrors;

/** The storage plugin's messages: an error goes to Dart as [code, message, details]. */
public final class StorageMessages {
    private StorageMessages() {}

    public static ArrayList<Object> wrapError(Throwable exception) {
        return new ArrayList<>(ChannelErrors.wrapError(exception));
    }
}
