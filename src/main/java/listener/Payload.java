package listener;

/** What an emitter sends on. */
public interface Payload {
}
