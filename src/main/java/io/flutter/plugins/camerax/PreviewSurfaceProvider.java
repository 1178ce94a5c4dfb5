package io.flutter.plugins.camerax;

import android.view.Surface;

import androidx.camera.core.Preview;
import androidx.camera.core.SurfaceRequest;

import androidx.core.util.Consumer;

import app.listener.ConsumerAdapter;

import io.flutter.view.TextureRegistry;

import java.util.concurrent.Executors;

/**
 * The preview's surface provider: the camera draws into the Flutter texture's surface. When the
 * camera is done with it, app.listener's ConsumerAdapter 2 releases the surface and reports a
 * failed surface to Dart.
 */
public final class PreviewSurfaceProvider implements Preview.SurfaceProvider {
    public final PreviewHostApiImpl previewHostApi;
    public final TextureRegistry.SurfaceProducer surfaceProducer;

    public PreviewSurfaceProvider(PreviewHostApiImpl host, TextureRegistry.SurfaceProducer producer) {
        this.previewHostApi = host;
        this.surfaceProducer = producer;
    }

    @Override
    public void onSurfaceRequested(SurfaceRequest request) {
        surfaceProducer.setSize(request.getResolution().getWidth(), request.getResolution().getHeight());
        Surface surface = surfaceProducer.getSurface();
        request.provideSurface(surface, Executors.newSingleThreadExecutor(), (Consumer) new ConsumerAdapter(2, this, surface));
    }
}
