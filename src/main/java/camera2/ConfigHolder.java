package camera2;

/** A camera configuration change applied on the camera thread (app.plotline.survey.DispatchRunnable kind 22). */
public interface ConfigHolder {
    void apply();
}
