/*
 * Wraps one source object and implements several unrelated interfaces on it. Each method casts
 * source to the type it needs, so a holder works only for the methods that match what it was
 * given. The fixed type picks the branch in get, while source stays public and may be assigned
 * after the one-argument constructor. The barcode getters forward fields of the wrapped result,
 * and isValidUrlType checks URL settings. onResponse forwards to a request context, and
 * loadConfigMap reads key/value rows from a content provider.
 */
package app.journey;

import app.analytics.ConfigUrl;
import app.analytics.Logger2;
import app.analytics.UrlConfig;

import android.content.ContentProviderClient;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.internal.measurement.q2_2;
import com.google.android.gms.internal.mlkit_vision_barcode.zzpr;

import app.player2.ViewUtils;
import app.checks.Preconditions;
import app.contextutil.ContextHolder;
import app.detection.Detectable;
import app.callback.Callback;
import app.provision.ProvidedValue;
import app.network.RequestContext;
import app.network.ResponseCallback;
import androidx.collection.ArrayMap;
import app.resource.Resource;
import app.providers.ProviderHolder;
import app.barcode.BarcodeResult;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class TypedHolder
        implements Detectable, ResponseCallback, Callback, BarcodeResult {
    public final int type;
    public Object source;

    // Digits, '#' and '*'.
    public static boolean isSpecialChar(int c) {
        // Example: '7' is 55, which falls in 48..57, so the method returns true; '+' is 43 and
        // returns false.
        boolean zero = 48 <= c && c <= 57;
        if (zero) return zero;
        if (c == 35) return true;
        if (c == 42) return true;
        return false;
    }

    /**
     * Works on a copy, so source is left unchanged. Each side moves out by the amount, width for
     * left and right, height for top and bottom. For example, if widthXdp converts to 10
     * px, left goes from 100 to 90 and right from 200 to 210.
     */
    public RectF inflateRect(Integer widthXdp, Integer heightXdp) {
        RectF currentRect = new RectF(((RectF) source));
        currentRect.left -= ViewUtils.dpToPx(widthXdp);
        currentRect.top -= ViewUtils.dpToPx(heightXdp);
        currentRect.right += ViewUtils.dpToPx(widthXdp);
        currentRect.bottom += ViewUtils.dpToPx(heightXdp);
        return currentRect;
    }

    @Override
    public Rect getBoundingBox() {
        Rect boundingBox = null;
        Point[] cornerPoints = ((zzpr) source).e;
        // A null corner array gives a null box instead of a rectangle.
        if (cornerPoints == null) {
            return boundingBox;
        }

        // The bounds start from opposite extremes so the first point sets all four sides. For
        // example, corners (1,5) and (4,2) give left 1, top 2, right 4 and bottom 5.
        int left = Integer.MAX_VALUE;
        int top = Integer.MAX_VALUE;
        int right = Integer.MIN_VALUE;
        int bottom = Integer.MIN_VALUE;
        for (Point point : cornerPoints) {
            left = Math.min(left, point.x);
            right = Math.max(right, point.x);
            top = Math.min(top, point.y);
            bottom = Math.max(bottom, point.y);
        }
        boundingBox = new Rect(left, top, right, bottom);
        return boundingBox;
    }

    @Override
    public String getRawValue() {
        return ((zzpr) source).c;
    }

    @Override
    public int getValueType() {
        return ((zzpr) source).h;
    }

    @Override
    public int getFormat() {
        return ((zzpr) source).a;
    }

    @Override
    public Point[] getCornerPoints() {
        return ((zzpr) source).e;
    }

    public boolean isValidUrlType(int type) {
        ConfigUrl configUrl;
        // Types 0 and 1 pick a URL config, and type 2 is always rejected. Type 3 and any other
        // value have no config and fail the check below.
        switch (type) {
            case 0:
                configUrl = ((UrlConfig) source).urlForType0;
                break;

            case 1:
                configUrl = ((UrlConfig) source).urlForType1;
                break;

            case 2:
                Logger2.d("hmsSdk", "verifyURL(): type: preins. Only default config can report Pre-install data.");
                return false;

            case 3:
            default:
                // Other types have no URL to check.
                configUrl = null;
                break;
        }
        // A config with a null or empty url fails; for example, type 1 whose url is "" returns
        // false.
        if (configUrl == null || TextUtils.isEmpty(configUrl.url)) {
            Logger2.d("hmsSdk", "verifyURL(): URL check failed. type: " + type);
            return false;
        }
        return true;
    }

    @Override
    public void onResponse(String url, int responseCode, IOException e, byte[] body, Map headers) {
        ((RequestContext) source).handleResponse(url, responseCode, e, body, headers);
    }

    public Object loadConfigMap() {
        Map map;
        q2_2 configurationContentLdr = (q2_2) source;
        // Without a client the method returns an empty map at once and never reaches the release
        // in finally.
        ContentProviderClient contentProviderClient = configurationContentLdr.a.acquireUnstableContentProviderClient(configurationContentLdr.b);
        if (contentProviderClient == null) {
            Log.w("ConfigurationContentLdr", "Unable to acquire ContentProviderClient, using default values");
            return Collections.emptyMap();
        }
        try {
            // Each row is expected to hold the key in column 0 and the value in column 1.
            Cursor query = contentProviderClient.query(configurationContentLdr.b, q2_2.i, null, null, null);
            try {
                if (query == null) {
                    Log.w("ConfigurationContentLdr", "ContentProvider query returned null cursor, using default values");
                    map = Collections.emptyMap();
                } else {
                    int count = query.getCount();
                    if (count == 0) {
                        map = Collections.emptyMap();
                    } else {
                        // Up to 256 rows use a compact ArrayMap sized to the count. Larger results
                        // use a HashMap with load factor 1.0, so count entries fit without a
                        // resize.
                        Map arrayMap = count <= 256 ? new ArrayMap(count) : new HashMap(count, 1.0f);
                        while (query.moveToNext()) {
                            arrayMap.put(query.getString(0), query.getString(1));
                        }
                        // If moveToNext stopped before passing the last row, the read is treated
                        // as incomplete and the partial rows give way to an empty map.
                        if (query.isAfterLast()) {
                            map = arrayMap;
                        } else {
                            Log.w("ConfigurationContentLdr", "Cursor read incomplete (ContentProvider dead?), using default values");
                            map = Collections.emptyMap();
                        }
                    }
                }
            } catch (Throwable error) {
                // On any failure the cursor is closed before the error is rethrown. A failure
                // while closing is attached as suppressed, so the first error is the one reported.
                if (query != null) {
                    try {
                        query.close();
                    } catch (Throwable closeError) {
                        error.addSuppressed(closeError);
                    }
                }
                throw error;
            }
            if (query != null) {
                query.close();
            }
            return map;
        } catch (RemoteException e) {
            Log.w("ConfigurationContentLdr", "ContentProvider query failed, using default values", e);
            return Collections.emptyMap();
        } finally {
            contentProviderClient.release();
        }
    }

    @Override
    public Object get() {
        // Type 7 returns the provider value after a null check. Every other type returns the
        // package name of the wrapped context.
        switch (type) {
            case 7:
                ProvidedValue<Resource> providedValue = ((ProviderHolder) source).providedValue;
                Preconditions.checkNotNull(providedValue);
                return providedValue;
            default:
                String packageName = ((Context) ((ContextHolder) source).context).getPackageName();
                if (packageName == null) {
                    throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
                } else {
                    return packageName;
                }
        }
    }

    public TypedHolder(int type, Object source) {
        this.type = type;
        this.source = source;
    }

    /**
     * Leaves source null, so source must be assigned before any method that casts it is called.
     */
    public TypedHolder(int type) {
        this.type = type;
    }
}
