package app.handlers;

/**
 * The messaging host: once its registration task succeeds (app.bridge4.MessageDispatcher kind 1),
 * its controller refreshes what it shows.
 */
public class MessagingHost {
    public interface Controller {
        void refresh();
    }

    public final Controller controller;

    public MessagingHost(Controller controller) {
        this.controller = controller;
    }
}
