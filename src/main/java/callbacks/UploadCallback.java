package callbacks;

/**
 * Carried by ScreenshotUploader: once the screenshot upload answers, the page held by target (a
 * PageSetCreator) is registered under the upload key.
 */
public final class UploadCallback {
    public final Object target;

    public UploadCallback(Object target) {
        this.target = target;
    }
}
