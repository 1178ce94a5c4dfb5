package app.analytics;

/** The analytics config's report URLs for the two report types that have one. */
public class UrlConfig {
    public ConfigUrl urlForType0;
    public ConfigUrl urlForType1;
}
