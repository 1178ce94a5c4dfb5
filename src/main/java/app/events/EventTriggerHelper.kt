/*
 * Bundles several unrelated jobs behind two untyped slots, first and second, whose meaning is
 * fixed by the constructor used; each method casts them to the types it needs, so calling a method
 * on an instance built for another job fails at the cast. With a UserDatabase_Impl in first it
 * reads and deletes stored_events rows. With a Context in second, and optionally a
 * FragmentActivity in first, it builds, resolves and starts intents, and the int constructor
 * prepares a reusable buffer for serializeEvent. It also resends a Bundle through an Rpc as a Task
 * continuation, reads a flag string from a lazily cached map, and, holding a zzog and a
 * MeasurementFrontend, handles the result of registering a trigger URI by updating the frontend's
 * retry delay and stored URI sources.
 */
package app.events

import com.google.android.gms.cloudmessaging.Rpc
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.util.SparseArray
import androidx.media3.extractor.metadata.emsg.EventMessage
import com.google.android.gms.internal.measurement.ScopeBinder
import com.google.android.gms.internal.measurement.ScriptScope
import com.google.android.gms.internal.measurement.ScriptValue
import com.google.android.gms.internal.clearcut.ConfigurationContentLoader
import com.google.android.gms.internal.clearcut.FlagReader
import com.google.android.gms.internal.clearcut.PhenotypeFlag
import com.google.android.gms.measurement.internal.zzog
import com.google.android.gms.tasks.Task
import com.google.android.gms.measurement.internal.MeasurementHost
import com.google.android.gms.measurement.internal.MeasurementFlags
import com.google.android.gms.measurement.internal.MeasurementLog
import com.google.android.gms.measurement.internal.MeasurementFrontend
import com.google.android.gms.measurement.internal.MeasurementPrefs
import com.google.android.gms.measurement.internal.BackoffTask
import java.io.ByteArrayOutputStream
import java.io.DataOutputStream
import java.io.IOException
import app.data.SyncRecord
import androidx.room.RoomSQLiteQuery
import androidx.room.util.appendPlaceholders
import androidx.sqlite.db.SupportSQLiteStatement
import database.CursorUtil
import database.TriggerUtils
import so.plotline.insights.Database.UserDatabase_Impl

class EventTriggerHelper : com.google.android.gms.tasks.Continuation<Any?, Any?>, FlagReader, ScopeBinder, com.google.common.util.concurrent.FutureCallback<Any?> {

    /**
     * Holds the database, FragmentActivity, output buffer, Rpc, PhenotypeFlag, ScriptScope or
     * zzog, depending on the caller; second holds the matching partner object.
     */
    var first: Any? = null
    var second: Any? = null

    /**
     * Arguments are stored crosswise, value into first and host into second, which is the layout
     * onSuccess, onFailure and pushUriSources cast against.
     */
    constructor(host: MeasurementFrontend, value: Any?) {
        this.first = value
        this.second = host
    }

    constructor(first: Any?, second: Any?) {
        this.first = first
        this.second = second
    }

    /**
     * Mode 7 stores an IntArray and a StringBuilder; every other mode builds the buffer pair that
     * serializeEvent reads, with the DataOutputStream writing into the ByteArrayOutputStream kept
     * in first.
     */
    constructor(mode: Int) {
        when (mode) {
            7 -> {
                this.first = IntArray(4)
                this.second = StringBuilder()
            }
            else -> {
                // 512 is only the starting capacity; the buffer grows for larger events.
                val outputStream: ByteArrayOutputStream = ByteArrayOutputStream(512)
                this.first = outputStream
                this.second = DataOutputStream(outputStream)
            }
        }
    }

    /**
     * Leaves both slots null, so the intent methods log and return early until second is set to a
     * Context.
     */
    constructor()

    /**
     * Returns at most limit rows, oldest timestamp first; SQLite treats a negative LIMIT as no
     * limit.
     */
    fun getStoredEvents(limit: Int): ArrayList<SyncRecord> {
        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire("SELECT * FROM stored_events ORDER BY timestamp LIMIT ?", 1)
        _statement.bindLong(1, limit.toLong())
        (first as UserDatabase_Impl).assertNotSuspendingTransaction()
        // The cursor is closed and the pooled query released in finally, so both are freed even if
        // reading a column throws.
        val _util: Cursor = TriggerUtils.query((first as UserDatabase_Impl), _statement)
        try {
            val _colId: Int = CursorUtil.getColumnIndexOrThrow(_util, "eventId")
            val _colName: Int = CursorUtil.getColumnIndexOrThrow(_util, "eventName")
            val _colProperties: Int = CursorUtil.getColumnIndexOrThrow(_util, "eventProperties")
            val _colTs: Int = CursorUtil.getColumnIndexOrThrow(_util, "timestamp")
            // Presized from the cursor count so adding rows does not reallocate.
            val _result: ArrayList<SyncRecord> = ArrayList<SyncRecord>(_util.count)
            while (_util.moveToNext()) {
                val _item: SyncRecord = SyncRecord()
                _item.eventId = _util.getInt(_colId)
                _item.eventName = _util.getString(_colName)
                _item.eventProperties = _util.getString(_colProperties)
                // Checked with isNull because getLong would turn a NULL column into 0.
                _item.timestamp = if (_util.isNull(_colTs)) null else _util.getLong(_colTs)
                _result.add(_item)
            }
            return _result
        } finally {
            _util.close()
            _statement.release()
        }
    }

    /**
     * Builds one placeholder per id, so three ids give "IN (?,?,?)"; a null id binds NULL, which
     * never equals any eventId, so that entry deletes nothing.
     */
    fun deleteEvents(lastVersions: ArrayList<Int?>) {
        (first as UserDatabase_Impl).assertNotSuspendingTransaction()
        var _stringBuilder: StringBuilder = StringBuilder()
        _stringBuilder.append("DELETE FROM stored_events WHERE eventId IN (")
        val _inputSize: Int = lastVersions.size
        appendPlaceholders(_stringBuilder, _inputSize)
        _stringBuilder.append(")")
        val _sql: String = _stringBuilder.toString()
        (first as UserDatabase_Impl).assertNotMainThread()
        (first as UserDatabase_Impl).assertNotSuspendingTransaction()
        val _stmt: SupportSQLiteStatement = (first as UserDatabase_Impl).openHelper.writableDatabase.compileStatement(_sql)
        // SQLite bind indexes start at 1, in the same order as the placeholders.
        var _argIndex: Int = 1
        for (_item: Int? in lastVersions) {
            if (_item == null) {
                _stmt.bindNull(_argIndex)
            } else {
                _stmt.bindLong(_argIndex, _item.toLong())
            }
            _argIndex++
        }
        (first as UserDatabase_Impl).beginTransaction()
        try {
            _stmt.executeUpdateDelete()
            (first as UserDatabase_Impl).setTransactionSuccessful()
        } finally {
            (first as UserDatabase_Impl).endTransaction()
        }
    }

    /**
     * Every argument is optional except extras; null or empty values are simply not applied to the
     * Intent.
     */
    fun buildIntent(
        action: String?,
        flags: Int?,
        category: String?,
        data: Uri?,
        extras: Bundle?,
        packageName: String?,
        componentName: ComponentName?,
        mimeType: String?
    ): Intent? {
        // second must hold a Context; without one this logs and returns null instead of building
        // anything.
        if ((this.second as Context?) == null) {
            Log.wtf("IntentSender", "Trying to build an intent before the applicationContext was initialized.")
            return null
        }
        val intent: Intent = Intent()
        if (action != null) {
            intent.action = action
        }
        if (flags != null) {
            intent.addFlags(flags)
        }
        if (!TextUtils.isEmpty(category)) {
            intent.addCategory(category)
        }
        // On Android setData clears the type and setType clears the data, so when both are given
        // they must be set together through setDataAndType.
        if (data != null && mimeType == null) {
            intent.data = data
        }
        if (mimeType != null && data == null) {
            intent.type = mimeType
        }
        if (mimeType != null && data != null) {
            intent.setDataAndType(data, mimeType)
        }
        // A null extras Bundle throws here, after the Context check but before any intent is
        // returned.
        intent.putExtras(extras!!)
        // componentName is applied only when packageName is non-empty; otherwise it is ignored.
        if (!TextUtils.isEmpty(packageName)) {
            intent.`package` = packageName
            if (componentName != null) {
                intent.component = componentName
            }
        }
        return intent
    }

    /**
     * Writes schemeIdUri, a 0 byte, value (null becomes empty), a 0 byte, durationMs and id as
     * 8-byte longs, then messageData. Example: scheme "ab", null value and 4 data bytes give
     * 2+1+0+1+8+8+4 = 24 bytes. The buffer is reset first and shared, so calls on one instance
     * must not overlap.
     */
    fun serializeEvent(event: EventMessage): ByteArray {
        (this.first as ByteArrayOutputStream).reset()
        try {
            (this.second as DataOutputStream).writeBytes(event.schemeIdUri)
            (this.second as DataOutputStream).writeByte(0)
            (this.second as DataOutputStream).writeBytes(event.value ?: "")
            (this.second as DataOutputStream).writeByte(0)
            (this.second as DataOutputStream).writeLong(event.durationMs)
            (this.second as DataOutputStream).writeLong(event.id)
            (this.second as DataOutputStream).write(event.messageData)
            (this.second as DataOutputStream).flush()
        } catch (e: IOException) {
            // IOException is checked in Java, so it is rethrown unchecked to keep the signature
            // free of it.
            throw RuntimeException(e)
        }
        return (this.first as ByteArrayOutputStream).toByteArray()
    }

    /**
     * MATCH_DEFAULT_ONLY limits the match to activities accepting CATEGORY_DEFAULT; the map holds
     * activityName, packageName and the loaded label as appName, or is null when nothing matches
     * or no Context is set.
     */
    fun resolveActivityInfo(intent: Intent): HashMap<String, Any?>? {
        if ((this.second as Context?) == null) {
            Log.wtf("IntentSender", "Trying to resolve an activity before the applicationContext was initialized.")
            return null
        }
        var map: HashMap<String, Any?>? = null
        val packageManager: android.content.pm.PackageManager = (this.second as Context).getPackageManager()
        val info: android.content.pm.ResolveInfo? = packageManager.resolveActivity(intent, android.content.pm.PackageManager.MATCH_DEFAULT_ONLY)
        if (info != null) {
            map = HashMap()
            map.put("activityName", info!!.activityInfo.name)
            map.put("packageName", info!!.activityInfo.packageName)
            map.put("appName", info!!.loadLabel(packageManager))
        }
        return map
    }

    /**
     * Calls d() on the ScriptScope in first, calls e() on that result with the String in second
     * and the argument, and returns that same result.
     */
    override fun a(argument: ScriptValue): ScriptScope {
        val result: ScriptScope = (this.first as ScriptScope).d()
        result.e(this.second as String, argument)
        return result
    }

    /**
     * Looks up the key flag.b in a map obtained from loader.b() and cached in loader.e.
     */
    override fun g(): Any? {
        val flag: PhenotypeFlag = this.first as PhenotypeFlag
        val loader: ConfigurationContentLoader = this.second as ConfigurationContentLoader
        // The cached map is bypassed while the debug flag disables caching
        var map: Map<String, Any>? = if (PhenotypeFlag.d() &&
            (PhenotypeFlag.b("gms:phenotype:phenotype_flag:debug_disable_caching") as Boolean)
        ) loader.b() else loader.e
        // Double-checked under the lock on loader.d: loader.e is re-read inside so a map stored by
        // another thread is reused rather than loaded again.
        if (map == null) {
            synchronized(loader.d!!) {
                map = loader.e
                if (map == null) {
                    val loaded = loader.b()
                    map = loaded
                    loader.e = loaded
                }
            }
        }
        // A null map falls back to an empty map, so a missing map or key both yield null.
        return (map ?: emptyMap<String, Any>())[flag.b] as String?
    }

    /**
     * When first holds a FragmentActivity the intent starts from it; otherwise the application
     * Context is used.
     */
    fun sendActivityIntent(close: Intent) {
        if ((this.second as Context?) == null) {
            Log.wtf("IntentSender", "Trying to send an intent before the applicationContext was initialized.")
            return
        }
        Log.v("IntentSender", "Sending intent $close")
        if (this.first != null) {
            (this.first as androidx.fragment.app.FragmentActivity).startActivity(close)
        } else {
            // Starting an activity from a non-activity Context needs FLAG_ACTIVITY_NEW_TASK.
            close.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            (this.second as Context).startActivity(close)
        }
    }

    fun sendServiceIntent(serviceIntent: Intent) {
        if ((this.second as Context?) == null) {
            Log.wtf("IntentSender", "Trying to send an intent before the applicationContext was initialized.")
            return
        }
        Log.v("IntentSender", "Sending service intent $serviceIntent")
        // Same dispatch as sendActivityIntent: the FragmentActivity in first if present, else the
        // Context in second.
        if (this.first != null) {
            (this.first as androidx.fragment.app.FragmentActivity).startService(serviceIntent)
        } else {
            serviceIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            (this.second as Context).startService(serviceIntent)
        }
    }

    /**
     * Only when the task succeeded and the Bundle result holds google.messenger is the task replaced by a
     * new request built from second. Otherwise the given task is returned unchanged.
     */
    override fun then(task: Task<Any?>): Any? {
        val client: Rpc = this.first as Rpc
        var result: Task<*> = task
        // A failed task, or one without google.messenger, is passed on unchanged so later
        // continuations still see it.
        if (task.isSuccessful) {
            val bundle: Bundle? = task.result as Bundle?
            if (bundle != null && bundle.containsKey("google.messenger")) {
                // The returned task replaces the original, so the continuation chain continues
                // with the outcome of this send.
                result = client.send(this.second as Bundle)
            }
        }
        return result
    }

    /**
     * Puts first's b under key first's c into the SparseArray from A().K(), replacing any earlier
     * value for that key, then copies it into parallel arrays and hands them to A().H.b() as
     * uriSources and uriTimestamps.
     */
    fun pushUriSources() {
        val sources: SparseArray<Long> = (this.second as MeasurementFrontend).A().K() as SparseArray<Long>
        sources.put((this.first as zzog).c, (this.first as zzog).b as Long)
        val store: MeasurementPrefs = (this.second as MeasurementFrontend).A()
        val keys: IntArray = IntArray(sources.size())
        val timestamps: LongArray = LongArray(sources.size())
        // SparseArray keeps keys ascending, so keys[i] and timestamps[i] stay paired; e.g. {3→100}
        // plus key 5 with 200 gives [3, 5] and [100, 200].
        for (index in 0..sources.size() - 1) {
            keys[index] = sources.keyAt(index)
            timestamps[index] = sources.valueAt(index) as Long
        }
        val bundle: Bundle = Bundle()
        bundle.putIntArray("uriSources", keys)
        bundle.putLongArray("uriTimestamps", timestamps)
        store.H.b(bundle)
    }

    override fun onFailure(e: Throwable) {
        val owner: MeasurementFrontend = this.second as MeasurementFrontend
        owner.C()
        owner.s = false
        val host: MeasurementHost = owner.a as MeasurementHost
        // 1: retriable, 2: retry with backoff, 3: drop the URI
        val category: Int
        // The failure is classified only when host.i.L(null, MeasurementFlags.U0) is true;
        // otherwise, or when the message is null, it falls to category 2.
        if (host.i.L(null, MeasurementFlags.U0)) {
            val message: String? = e.message
            owner.G = false
            if (message != null) {
                // ServiceUnavailableException is matched by simple class name, not by type.
                if (e is IllegalStateException || message.contains("garbage collected") ||
                    e.javaClass.simpleName == "ServiceUnavailableException"
                ) {
                    // A retriable message mentioning "Background" sets G, which is cleared at the
                    // start of every classified failure.
                    if (message.contains("Background")) {
                        owner.G = true
                    }
                    category = 1
                } else if (e is SecurityException && !message.endsWith("READ_DEVICE_CONFIG")) {
                    category = 3
                } else {
                    category = 2
                }
            } else {
                category = 2
            }
        } else {
            category = 2
        }
        val uri: zzog = this.first as zzog
        when (category) {
            1 -> {
                owner.j().s.a(
                    MeasurementLog.G(host.n().J()),
                    MeasurementLog.G(e.toString()),
                    "registerTriggerAsync failed with retriable error. Will try later. App ID, throwable"
                )
                // Resets the delay to 1 and requeues the URI in W() without scheduling a retry.
                owner.v = 1
                owner.W().add(uri)
            }
            // v is the delay in seconds and doubles after each scheduled retry. If r0 yields 16,
            // retries wait 1, 2, 4, 8 and 16 s; the next failure sees 32 > 16, resets v to 1, logs
            // and returns without scheduling.
            2 -> {
                owner.W().add(uri)
                if (owner.v > (MeasurementFlags.r0.a(null) as Int)) {
                    owner.v = 1
                    owner.j().s.a(
                        MeasurementLog.G(host.n().J()),
                        MeasurementLog.G(e.toString()),
                        "registerTriggerAsync failed. May try later. App ID, throwable"
                    )
                    return
                }

                owner.j().s.d(
                    "registerTriggerAsync failed. App ID, delay in seconds, throwable",
                    MeasurementLog.G(host.n().J()),
                    MeasurementLog.G(owner.v.toString()),
                    MeasurementLog.G(e.toString())
                )
                val delay: Int = owner.v
                // The BackoffTask is created once and reused for later retries.
                if (owner.w == null) {
                    owner.w = BackoffTask(owner, host, 0)
                }

                // v counts seconds; b() is passed milliseconds.
                owner.w.b(delay * 1000L)
                owner.v = delay shl 1
            }
            3 -> {
                owner.j().i.a(MeasurementLog.G(host.n().J()), e, "registerTriggerAsync failed. Dropping URI. App ID, Throwable")
                // A dropped URI is still recorded in the URI sources before b0() runs, as on
                // success.
                this.pushUriSources()
                owner.v = 1
                owner.b0()
            }
        }
    }

    /**
     * Records the URI source, clears s and resets the delay to 1 so the next failure backs off
     * from 1 s again, then logs and calls b0().
     */
    override fun onSuccess(result: Any?) {
        (this.second as MeasurementFrontend).C()
        pushUriSources()
        (this.second as MeasurementFrontend).s = false
        (this.second as MeasurementFrontend).v = 1
        (this.second as MeasurementFrontend).j().y.b((this.first as zzog).a, "Successfully registered trigger URI")
        (this.second as MeasurementFrontend).b0()
    }
}
