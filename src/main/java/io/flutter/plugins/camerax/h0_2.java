package io.flutter.plugins.camerax;

import androidx.camera.core.Preview;
import androidx.camera.core.SurfaceRequest;

import io.flutter.view.TextureRegistry;

import java.util.concurrent.Executors;

/**
 * The preview's surface provider: the camera draws into the Flutter texture's surface. When the
 * camera is done with it, app.listener's ConsumerAdapter 2 releases the surface and reports a
 * failed surface to Dart.
 */
public final class h0_2 implements Preview.SurfaceProvider {
    public final i0_2 b;
    public final TextureRegistry.SurfaceProducer c;

    public h0_2(i0_2 host, TextureRegistry.SurfaceProducer producer) {
        this.b = host;
        this.c = producer;
    }

    @Override
    public void onSurfaceRequested(SurfaceRequest request) {
        c.setSize(request.getResolution().getWidth(), request.getResolution().getHeight());
        app.listener.ConsumerAdapter released = new app.listener.ConsumerAdapter(2, this, c.getSurface());
        request.provideSurface(c.getSurface(), Executors.newSingleThreadExecutor(), released::accept);
    }
}
