/*
 * Gzips outgoing OkHttp request bodies. intercept copies the body into memory, compresses it, and
 * sends a rebuilt request with a content-encoding header, passing body-less or already-encoded
 * requests through unchanged.
 */
package app.plotline;

import androidx.annotation.NonNull;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.GZIPOutputStream;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;

public final class GzipRequestInterceptor implements Interceptor {
    @Override
    @NonNull
    public final Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        // The existing-header check keeps a body from being gzipped twice, and OkHttp header
        // lookup ignores case.
        if (request.body() == null || request.header("content-encoding") != null) {
            return chain.proceed(request);
        }
        final Request.Builder b = request.newBuilder();
        b.header("content-encoding", "gzip");
        Buffer sink = new Buffer();
        request.body().writeTo(sink);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        GZIPOutputStream gzipOutputStream = new GZIPOutputStream(baos);
        OutputStream gzipSink = gzipOutputStream;
        Buffer source = sink;
        byte[] fetchedNumBytes = source.readByteArray(source.size());
        gzipSink.write(fetchedNumBytes);
        // Closing the stream writes the gzip trailer, so baos must be read only after this.
        gzipSink.close();
        byte[] gzipData = baos.toByteArray();
        // The new body is always typed as UTF-8 JSON, whatever type the original body had.
        b.method(request.method(), RequestBody.create(MediaType.get("application/json; charset=utf-8"), gzipData));
        return chain.proceed(b.build());
    }
}
