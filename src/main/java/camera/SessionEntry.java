package camera;

/** A capture session kept by its owner; when sessions close the owner hears about each (MultiTaskRunnable kind 21). */
public interface SessionEntry {
    interface Owner {
        void onClosed(SessionEntry entry);
    }

    Owner owner();
}
