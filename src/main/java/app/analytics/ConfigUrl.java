package app.analytics;

/** A report URL from the analytics config. */
public class ConfigUrl {
    public final String url;

    public ConfigUrl(String url) {
        this.url = url;
    }
}
