package dispatch;

/** The information a listener receives with an event. */
public class ResultInfo {
    public final Object data;

    public ResultInfo(Object data) {
        this.data = data;
    }
}
