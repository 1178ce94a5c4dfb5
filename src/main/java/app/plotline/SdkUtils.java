/*
 * Groups unrelated static helpers with an instance type that implements several callback
 * interfaces. The statics cover background work (storing slide views, submitting AsyncTasks),
 * throwable description, a Poly1305 tag built on 26-bit limbs with little-endian read and write
 * helpers, byte escaping, range and main-thread checks, parallel-array lookup and priority naming.
 * An instance's mode picks which getter zza calls. onSuccess queues widget saves, get returns the
 * SessionManager instance, and the remaining interface methods do nothing or discard their input.
 */
package app.plotline;

import androidx.media3.extractor.DiscardingTrackOutput;
import androidx.media3.extractor.ExtractorOutput;
import androidx.media3.extractor.SeekMap;
import androidx.media3.extractor.TrackOutput;

import errors.FlutterError;

import app.logging.DebugLog;

import android.os.AsyncTask;
import android.os.Looper;
import android.util.Log;

import app.data.SlideView;
import app.data.WidgetSaveTask;
import app.campaign.PlotlineSdk;
import so.plotline.insights.Database.UserDatabase;

import com.google.android.gms.internal.measurement.A5_2;
import com.google.android.gms.internal.measurement.D5_2;
import com.google.android.gms.internal.measurement.H4_2;
import com.google.android.gms.internal.measurement.I4_2;
import com.google.android.gms.internal.measurement.b5_2;
import com.google.android.gms.internal.measurement.e5_2;
import com.google.android.gms.internal.measurement.h5;
import com.google.android.gms.internal.measurement.k5_2;
import com.google.android.gms.internal.measurement.y5_2;
import com.google.android.gms.internal.measurement.z5_2;
import com.google.firebase.perf.session.SessionManager;

import com.google.android.gms.internal.measurement.G_2;

import java.util.Arrays;
import java.util.List;

import kotlin.collections.CollectionsKt;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class SdkUtils implements Callback, ExtractorOutput, G_2, javax.inject.Provider, FlowEventCallback {

    /**
     * Chooses zza's branch. It is set by the int constructor or fixed at 26 by the Object
     * constructor, and 26 falls to zza's default.
     */
    public final int mode ;

    public SdkUtils(int i) {
        this.mode = i;
    }

    /** Records the slide last seen of a story in the storyview table, off the main thread. */
    public static void saveSlideView(final SlideView slideView) {
        final UserDatabase database = PlotlineSdk.getInstance().database;
        // Returns silently when there is no database yet or the slide has no story id. The
        // timestamp is read when the pool thread runs, and DAO failures are printed there without
        // reaching the caller.
        if (database == null || slideView.storyId == null) return;
        AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> {
            try {
                database.getStoryViewDao().updateStoryView(slideView.storyId, slideView.slideIndex, System.currentTimeMillis());
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    public static void executeTask(AsyncTask asyncTask) {
        try {
            // Tasks run in parallel on the shared pool rather than on AsyncTask's serial default.
            // Starting a task a second time throws IllegalStateException, which is logged here
            // instead of propagating.
            asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        } catch (Exception e10) {
            DebugLog.log("Task submission failed:" + e10);
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    // Builds a three-element description (type, text, details); FlutterError errors give nulls.
    public static final List describeThrowable(Throwable th) {
        return th instanceof FlutterError ? CollectionsKt.listOf(null, null, null) : CollectionsKt.listOf(th.getClass().getSimpleName(), th.toString(), "Cause: " + th.getCause() + ", Stacktrace: " + Log.getStackTraceString(th));
    }

    // Poly1305 one-time authenticator: 32-byte key, 16-byte tag.
    public static byte[] computeMac(byte[] bArr, byte[] bArr2) {
        // Key bytes 0–15 form the multiplier r and bytes 16–31 the addend s. Any other length
        // falls through to the throw at the end.
        if (bArr.length == 32) {
            // r is split into five 26-bit limbs by overlapping 4-byte reads at offsets 0, 3, 6, 9
            // and 12, shifted by 0, 2, 4, 6 and 8 bits, so the limbs start at bits 0, 26, 52, 78
            // and 104. The masks on limbs 1–4 also apply Poly1305's clamping of r.
            long readLittleEndian32 = readLittleEndian32(bArr, 0) & 67108863;
            long readLittleEndian322 = (readLittleEndian32(bArr, 3) >> 2) & 67108611;
            long readLittleEndian323 = (readLittleEndian32(bArr, 6) >> 4) & 67092735;
            long readLittleEndian324 = (readLittleEndian32(bArr, 9) >> 6) & 66076671;
            long readLittleEndian325 = (readLittleEndian32(bArr, 12) >> 8) & 1048575;
            // Since 2^130 ≡ 5 modulo 2^130 − 5, product terms that pass the top limb wrap back to
            // the bottom multiplied by 5, using these precomputed 5×r limbs.
            long j11 = readLittleEndian322 * 5;
            long j12 = readLittleEndian323 * 5;
            long j13 = readLittleEndian324 * 5;
            long j14 = readLittleEndian325 * 5;
            byte[] bArr3 = new byte[17];
            // j15–j19 hold the accumulator h as 26-bit limbs. For an empty message the loop never
            // runs and h stays 0, so the tag equals key bytes 16–31.
            long j15 = 0;
            long j16 = 0;
            long j17 = 0;
            long j18 = 0;
            long j19 = 0;
            for (int i10 = 0; i10 < bArr2.length; i10 += 16) {
                int min = Math.min(16, bArr2.length - i10);
                System.arraycopy(bArr2, i10, bArr3, 0, min);
                // A 1 byte marks the end of each chunk. For a full 16-byte chunk it lands in
                // bArr3[16], the 2^128 bit. For a 5-byte last chunk it goes at index 5, and the
                // fill clears indexes 6–16 left over from the previous chunk.
                bArr3[min] = 1;
                if (min != 16) {
                    Arrays.fill(bArr3, min + 1, 17, (byte) 0);
                }
                long readLittleEndian326 = j15 + (readLittleEndian32(bArr3, 0) & 67108863);
                long readLittleEndian327 = j16 + ((readLittleEndian32(bArr3, 3) >> 2) & 67108863);
                long readLittleEndian328 = j17 + ((readLittleEndian32(bArr3, 6) >> 4) & 67108863);
                long readLittleEndian329 = j18 + ((readLittleEndian32(bArr3, 9) >> 6) & 67108863);
                // Byte 16 is shifted by 24 because this limb starts at bit 104, which puts it at
                // bit 128.
                long readLittleEndian3210 = j19 + ((bArr3[16] << 24) | ((readLittleEndian32(bArr3, 12) >> 8) & 67108863));
                // h × r is built limb by limb, and each sum takes the carry (>> 26) from the line
                // before.
                long j20 = (readLittleEndian3210 * j11) + (readLittleEndian329 * j12) + (readLittleEndian328 * j13) + (readLittleEndian327 * j14) + (readLittleEndian326 * readLittleEndian32);
                long j21 = (readLittleEndian3210 * j12) + (readLittleEndian329 * j13) + (readLittleEndian328 * j14) + (readLittleEndian327 * readLittleEndian32) + (readLittleEndian326 * readLittleEndian322) + (j20 >> 26);
                long j22 = (readLittleEndian3210 * j13) + (readLittleEndian329 * j14) + (readLittleEndian328 * readLittleEndian32) + (readLittleEndian327 * readLittleEndian322) + (readLittleEndian326 * readLittleEndian323) + (j21 >> 26);
                long j23 = (readLittleEndian3210 * j14) + (readLittleEndian329 * readLittleEndian32) + (readLittleEndian328 * readLittleEndian322) + (readLittleEndian327 * readLittleEndian323) + (readLittleEndian326 * readLittleEndian324) + (j22 >> 26);
                long j24 = (readLittleEndian3210 * readLittleEndian32) + (readLittleEndian329 * readLittleEndian322) + (readLittleEndian328 * readLittleEndian323) + (readLittleEndian327 * readLittleEndian324) + (readLittleEndian326 * readLittleEndian325) + (j23 >> 26);
                j19 = j24 & 67108863;
                // The carry out of the top limb re-enters limb 0 multiplied by 5, and one more
                // carry moves on into limb 1.
                long j25 = ((j24 >> 26) * 5) + (j20 & 67108863);
                j16 = (j21 & 67108863) + (j25 >> 26);
                j17 = j22 & 67108863;
                j18 = j23 & 67108863;
                j15 = j25 & 67108863;
            }
            // A final carry pass brings every limb within 26 bits before the comparison.
            long j26 = j17 + (j16 >> 26);
            long j27 = j26 & 67108863;
            long j28 = j18 + (j26 >> 26);
            long j29 = j28 & 67108863;
            long j30 = j19 + (j28 >> 26);
            long j31 = j30 & 67108863;
            long j32 = ((j30 >> 26) * 5) + j15;
            long j33 = j32 & 67108863;
            long j34 = (j16 & 67108863) + (j32 >> 26);
            // j35–j39 compute h + 5 − 2^130. j40 is all ones when that result is negative, which
            // keeps h, and zero otherwise, which selects the reduced value, so the choice needs no
            // branch.
            long j35 = j33 + 5;
            long j36 = j34 + (j35 >> 26);
            long j37 = j27 + (j36 >> 26);
            long j38 = j29 + (j37 >> 26);
            long j39 = (j31 + (j38 >> 26)) - 67108864;
            long j40 = j39 >> 63;
            long j41 = ~j40;
            long j42 = (j34 & j40) | ((j36 & 67108863) & j41);
            long j43 = (j27 & j40) | ((j37 & 67108863) & j41);
            long j44 = (j29 & j40) | ((j38 & 67108863) & j41);
            // The limbs are repacked into four 32-bit words and s is added with carries. The final
            // mask drops the carry above bit 128, so the sum is taken mod 2^128.
            long j45 = readLittleEndian32(bArr, 16) + (4294967295L & ((j33 & j40) | ((j35 & 67108863) & j41) | (j42 << 26)));
            long j46 = readLittleEndian32(bArr, 20) + (4294967295L & ((j42 >> 6) | (j43 << 20))) + (j45 >> 32);
            long j47 = readLittleEndian32(bArr, 24) + (4294967295L & ((j43 >> 12) | (j44 << 14))) + (j46 >> 32);
            long j48 = (readLittleEndian32(bArr, 28) + (4294967295L & ((((j39 & j41) | (j31 & j40)) << 8) | (j44 >> 18))) + (j47 >> 32)) & 4294967295L;
            byte[] bArr4 = new byte[16];
            writeLittleEndian32(0, j45 & 4294967295L, bArr4);
            writeLittleEndian32(4, j46 & 4294967295L, bArr4);
            writeLittleEndian32(8, j47 & 4294967295L, bArr4);
            writeLittleEndian32(12, j48, bArr4);
            return bArr4;
        }
        throw new IllegalArgumentException("The key length in bytes must be 32.");
    }

    /**
     * Escapes C-style. Quotes, backslash and common control bytes get letter escapes, printable
     * ASCII 32–126 passes through, and every other byte becomes a backslash followed by three
     * octal digits.
     */
    public static String escapeBytes(com.google.crypto.tink.shaded.protobuf.ByteString bytes) {
        StringBuilder sb2 = new StringBuilder(bytes.size());
        for (int i10 = 0; i10 < bytes.size(); i10++) {
            byte e10 = bytes.byteAt(i10);
            if (e10 == 34) {
                sb2.append("\\\"");
            } else if (e10 == 39) {
                sb2.append("\\'");
            } else if (e10 != 92) {
                switch (e10) {
                    case 7:
                        sb2.append("\\a");
                        break;
                    case 8:
                        sb2.append("\\b");
                        break;
                    case 9:
                        sb2.append("\\t");
                        break;
                    case 10:
                        sb2.append("\\n");
                        break;
                    case 11:
                        sb2.append("\\v");
                        break;
                    case 12:
                        sb2.append("\\f");
                        break;
                    case 13:
                        sb2.append("\\r");
                        break;
                    default:
                        // Java bytes are signed, so 0x80–0xFF arrive negative and also land here.
                        // The shifts and masks still give correct octal digits: −128 (0x80)
                        // becomes \200 and −1 (0xFF) becomes \377.
                        if (e10 < 32 || e10 > 126) {
                            sb2.append('\\');
                            sb2.append((char) (((e10 >>> 6) & 3) + 48));
                            sb2.append((char) (((e10 >>> 3) & 7) + 48));
                            sb2.append((char) ((e10 & 7) + 48));
                            break;
                        } else {
                            sb2.append((char) e10);
                            break;
                        }
                }
            } else {
                sb2.append("\\\\");
            }
        }
        return sb2.toString();
    }

    /**
     * A null value returns the caller's default z. A present value ignores z and is true only
     * within [0, 1], so 0.0 and 1.0 pass while NaN, −0.1 and 1.5 return false.
     */
    public static boolean parseUnitInterval(Double d10, boolean z) {
        if (d10 == null) {
            return z;
        }
        if (d10.isNaN() || d10.doubleValue() < 0.0d || d10.doubleValue() > 1.0d) {
            return false;
        }
        return true;
    }

    public static long readLittleEndian32(byte[] bArr, int i10) {
        // The int built from the four bytes is negative when the top byte is at least 0x80.
        // Masking after widening keeps the result unsigned, so bytes 01 00 00 80 give 2147483649.
        // Bytes i10 to i10+3 must exist.
        return (((bArr[i10 + 3] & 255) << 24) | (bArr[i10] & 255) | ((bArr[i10 + 1] & 255) << 8) | ((bArr[i10 + 2] & 255) << 16)) & 4294967295L;
    }

    public static void writeLittleEndian32(int i10, long j10, byte[] bArr) {
        // Stores the low 32 bits least-significant byte first at bArr[i10..i10+3], and higher bits
        // are dropped.
        for (int i11 = 0; i11 < 4; i11++) {
            bArr[i10 + i11] = (byte) (j10 & 255);
            j10 >>= 8;
        }
    }

    public static void checkMainThread() {
        // This throws on every non-main thread, including threads with no looper, where myLooper()
        // returns null.
        if (Looper.getMainLooper() != Looper.myLooper()) {
            throw new IllegalStateException("Must be called from the main thread.");
        }
    }

    public static String lookupMapped(String str, String[] strArr, String[] strArr2) {
        // Keys and values are parallel arrays, and entries beyond the shorter array are ignored.
        // The first match wins, a null key matches a null entry, and a null result means either no
        // match or a match mapped to null.
        int min = Math.min(strArr.length, strArr2.length);
        for (int i10 = 0; i10 < min; i10++) {
            String str2 = strArr[i10];
            if (str == null ? str2 == null : str.equals(str2)) {
                return strArr2[i10];
            }
        }
        return null;
    }

    public static String priorityToName(int i10) {
        if (i10 == 100) {
            return "HIGH_ACCURACY";
        }
        if (i10 == 102) {
            return "BALANCED_POWER_ACCURACY";
        }
        if (i10 == 104) {
            return "LOW_POWER";
        }
        if (i10 == 105) {
            return "PASSIVE";
        }
        // Any value other than the four above throws with no message.
        throw new IllegalArgumentException();
    }


    /**
     * Seek data is ignored, and so are endTracks, onError and both Retrofit callbacks below.
     */
    @Override
    public void seekMap(SeekMap seekMap) {
    }
    
    @Override
    public TrackOutput track(int i10, int i11) {
        // Each call returns a fresh discarding output, so data written for any track id or type is
        // dropped.
        return new DiscardingTrackOutput();
    }
    
    @Override
    public void onError() {
    }
    
    @Override
    public void onFailure(Call call, Throwable th) {
    }
    
    @Override
    public void endTracks() {
    }
    
    @Override
    public void onResponse(Call call, Response response) {
    }
    
    @Override
    public void onSuccess(JSONObject jSONObject) {
        try {
            // A missing data object throws and is printed below. A missing or non-array
            // updatedWidgets gives null, so only a non-empty array queues a save.
            JSONArray optJSONArray = jSONObject.getJSONObject("data").optJSONArray("updatedWidgets");
            if (optJSONArray != null) {
                if (optJSONArray.length() > 0) {
                    // SERIAL_EXECUTOR runs these saves one at a time in submission order.
                    new WidgetSaveTask(optJSONArray, 0).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
                }
            }
        } catch (Exception e10) {
            e10.printStackTrace();
        }
    }

    @Override
    public Object zza() {
        // Cases 10, 11, 18, 19 and 20 cast to int, so they return a boxed Integer. Any mode
        // outside 8–20, including 26, takes the default branch.
        switch (mode) {
            case 8:
                return ((e5_2) b5_2.b.get()).zza();
            case 9:
                return ((y5_2) z5_2.b.get()).zza();
            case 10:
                return (int) ((H4_2) I4_2.b.get()).l();
            case 11:
                return (int) ((H4_2) I4_2.b.get()).q();
            case 12:
                return ((H4_2) I4_2.b.get()).O();
            case 13:
                return ((H4_2) I4_2.b.get()).s();
            case 14:
                return ((H4_2) I4_2.b.get()).f();
            case 15:
                return ((k5_2) h5.b.get()).c();
            case 16:
                return ((H4_2) I4_2.b.get()).f0();
            case 17:
                return ((H4_2) I4_2.b.get()).E();
            case 18:
                return (int) ((H4_2) I4_2.b.get()).F();
            case 19:
                return (int) ((H4_2) I4_2.b.get()).n();
            case 20:
                return (int) ((H4_2) I4_2.b.get()).G();
            default:
                return ((D5_2) A5_2.b.get()).e();
        }
    }
    
    @Override
    public Object get() {
        SessionManager sessionManager = SessionManager.getInstance();
        // A null instance throws NullPointerException here, so get never returns null.
        java.util.Objects.requireNonNull(sessionManager);
        return sessionManager;
    }

    public SdkUtils(Object source) {
        this.mode = 26;
    }
    
}
