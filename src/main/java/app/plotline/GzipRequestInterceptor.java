package app.plotline;

import Gb.A_2;
import Gb.E_2;
import Gb.F_2;
import Gb.v_2;
import Gb.w_2;

import androidx.annotation.NonNull;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.regex.Pattern;
import java.util.zip.GZIPOutputStream;

public final class GzipRequestInterceptor implements v_2 {
    @Override // Gb.v_2
    @NonNull
    public final F_2 intercept(v_2.a_2 chain) throws IOException {
        A_2 request = ((Lb.g_2) chain).e;
        // Bodiless or already encoded requests pass through unchanged, so nothing is compressed
        // twice.
        if (request.d == null || request.a("content-encoding") != null) {
            return ((Lb.g_2) chain).a(request);
        }
        final A_2.a_2 b = request.b();
        b.b("content-encoding", "gzip");
        Tb.g_2 sink = new Tb.g_2();
        request.d.writeTo(sink);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        GZIPOutputStream gzipOutputStream = new GZIPOutputStream(baos);
        OutputStream gzipSink = gzipOutputStream;
        Tb.g_2 source = sink;
        // The whole body is buffered in memory. Closing the gzip stream before toByteArray writes
        // the trailer.
        byte[] fetchedNumBytes = source.m(source.b);
        gzipSink.write(fetchedNumBytes);
        gzipSink.close();
        Pattern pattern = w_2.d;
        byte[] gzipData = baos.toByteArray();
        // The method is kept, but the content type is always set to JSON, whatever the original
        // body was.
        b.d(request.b, E_2.create(w_2.a_2.b("application/json; charset=utf-8"), gzipData));
        return ((Lb.g_2) chain).a(b.a());
    }
}
