package app.dispatch;

/** Something that hands its pending events on when run (app.plotline.survey.DispatchRunnable kind 1). */
public interface Dispatcher {
    void dispatch();
}
