package camera2;

/** A camera device state change run on the camera thread (app.plotline.survey.DispatchRunnable kind 23). */
public interface DeviceStateTask {
    void execute();
}
