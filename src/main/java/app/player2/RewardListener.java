package app.player2;

/**
 * Notified on the main thread when a REWARD click action names its rewardId; state.rewarded is
 * set before the notification is posted.
 */
public abstract class RewardListener {
    public final State state = new State();

    public abstract void onRewarded();

    public static final class State {
        public boolean rewarded;
    }
}
