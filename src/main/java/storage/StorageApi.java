package storage;

import java.util.List;

/** The storage plugin's host API: the stored values under a prefix, only the allowed keys when a list is given. */
public interface StorageApi {
    Object fetch(String prefix, List<Object> allowList);
}
