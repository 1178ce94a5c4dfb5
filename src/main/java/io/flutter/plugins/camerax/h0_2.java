package io.flutter.plugins.camerax;

import androidx.camera.core.Preview;
import androidx.camera.core.SurfaceRequest;

import io.flutter.view.TextureRegistry;

import java.util.concurrent.Executors;

/** The preview's surface provider: the camera draws into the Flutter texture's surface. */
public final class h0_2 implements Preview.SurfaceProvider {
    public final i0_2 a;
    public final TextureRegistry.SurfaceProducer b;

    public h0_2(i0_2 host, TextureRegistry.SurfaceProducer producer) {
        this.a = host;
        this.b = producer;
    }

    @Override
    public void onSurfaceRequested(SurfaceRequest request) {
        b.setSize(request.getResolution().getWidth(), request.getResolution().getHeight());
        request.provideSurface(b.getSurface(), Executors.newSingleThreadExecutor(), result -> {});
    }
}
