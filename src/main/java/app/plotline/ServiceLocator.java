package app.plotline;

import app.campaign.PlotlineSdk;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * The SDK's one Retrofit holder. Every request goes to PlotlineSdk.baseUrl (the init endpoint
 * replaces it; the clients are rebuilt when it changes). The primary client gzips request bodies,
 * the secondary one (page capture, uploads) sends them plain. PushApi's bodies are Strings; its
 * headers come from PlotlineTracker.buildCommonParams.
 */
public final class ServiceLocator {
    private static ServiceLocator instance;

    private final String baseUrl;
    private final Retrofit primary;
    private final Retrofit secondary;

    private ServiceLocator(String baseUrl) {
        this.baseUrl = baseUrl;
        String root = baseUrl.endsWith("/") ? baseUrl : baseUrl + "/";
        OkHttpClient gzip = new OkHttpClient.Builder().addInterceptor(new GzipRequestInterceptor()).build();
        this.primary = new Retrofit.Builder().baseUrl(root).client(gzip)
                .addConverterFactory(ScalarsConverterFactory.create()).build();
        this.secondary = new Retrofit.Builder().baseUrl(root).client(new OkHttpClient())
                .addConverterFactory(ScalarsConverterFactory.create()).build();
    }

    public static synchronized ServiceLocator getInstance() {
        String baseUrl = PlotlineSdk.getInstance().baseUrl;
        if (instance == null || !instance.baseUrl.equals(baseUrl)) instance = new ServiceLocator(baseUrl);
        return instance;
    }

    public static Retrofit primaryClient() {
        return getInstance().primary;
    }

    public static Retrofit secondaryClient() {
        return getInstance().secondary;
    }

    public static Retrofit getClient() {
        return getInstance().secondary;
    }

    public <T> T create(Class<T> service) {
        return primary.create(service);
    }

    public <T> T get(Class<T> service) {
        return create(service);
    }

    public <T> T getService(Class<T> service) {
        return create(service);
    }
}
