package capture;

/** The owner of a capture wait (the capture pipeline that asked for the next result). */
public class PreviewHost {
}
