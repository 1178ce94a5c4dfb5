package app.loader;

/**
 * A reward registration held in ResourceCache: receiver is the RewardListener that the REWARD
 * click action notifies.
 */
public final class LoadListener {
    public Object receiver;

    public LoadListener(Object receiver) {
        this.receiver = receiver;
    }
}
