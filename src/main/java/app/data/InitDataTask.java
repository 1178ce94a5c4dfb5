/*
 * Builds the SDK's init data from a server payload, caches it in the database and hands it to a
 * listener. In the background, payload's data object is used as is. When it carries patchString,
 * the parsed patch operations are instead applied in order to a fresh parse of the stored
 * initJson. The cache table is then cleared and one row is inserted holding the JSON, its
 * initCacheTTL and the current time, each step in its own transaction. onPostExecute passes
 * initData to the callback's listener on the main thread.
 */
package app.data;

import app.logging.DebugLog;

import app.campaign.PlotlineSdk;
import app.holder.TargetHolder;
import initdata.InitDataDao;
import app.inspect.InitDataListener;
import app.patch.PatchParser;
import app.patchops.PatchOperation;
import app.story.RedirectListenerAdapter;

import android.os.AsyncTask;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.AbstractCollection;

import org.json.JSONObject;

import androidx.sqlite.db.SupportSQLiteStatement;

import so.plotline.insights.Database.UserDatabase_Impl;
import statements.InsertStatement;
import statements.UpdateStatement;

public final class InitDataTask extends AsyncTask<Void, Void, Void>
{
    public final RedirectListenerAdapter callback;
    public final String initJson;
    public final JSONObject payload;
    /**
     * Starts as an empty object, so if the background step throws before assigning, the listener
     * still receives a non-null value.
     */
    public JSONObject initData = new JSONObject();

    public InitDataTask(String initJson, JSONObject payload, RedirectListenerAdapter callback)
    {
        this.initJson = initJson;
        this.payload = payload;
        this.callback = callback;
    }

    /**
     * Returns null instead of throwing when the lookup fails, for example while database is still
     * null.
     */
    public static InitDataCache getInitCache() {
        try {
            return PlotlineSdk.getInstance().database.getInitDataDao().findCache();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public final Void doInBackground(Void[] params) {
        JSONObject jsonObject;
        try {
            // A payload without a data object throws JSONException here; the catch below prints it
            // and nothing is cached.
            jsonObject = payload.getJSONObject("data");
            if(jsonObject.has("patchString")){
                JsonElement original = (new JsonParser()).parse(initJson);
                AbstractCollection operations = PatchParser.parse(jsonObject.getString("patchString"));
                // A second parse from text gives a separate tree for the operations to change, so
                // original stays as parsed.
                JsonElement target = (new JsonParser()).parse(original.toString());
                TargetHolder targetHolder = new TargetHolder();
                targetHolder.wrapped = target;
                for (PatchOperation operation : (AbstractCollection<PatchOperation>) operations) {
                    operation.apply(targetHolder);
                }
                // The result is read back from the holder after all operations have run in list
                // order.
                JsonElement patched = (JsonElement)targetHolder.wrapped;
                initData = new JSONObject(patched.toString());
                DebugLog.log("Patching Init Data with Patch String");
            }else{
                initData = jsonObject;
                DebugLog.log("Using Init Data Completely");
            }

            InitDataDao initDataDao = PlotlineSdk.getInstance().database.getInitDataDao();
            UserDatabase_Impl __db = (UserDatabase_Impl) initDataDao.database;
            __db.assertNotSuspendingTransaction();
            // The clear statement runs before the insert and is released in finally even if it
            // fails.
            UpdateStatement clearStatement = (UpdateStatement)initDataDao.clearStatement;
            SupportSQLiteStatement statement = clearStatement.acquire();
            __db.beginTransaction();
            try {
                statement.executeUpdateDelete();
                __db.setTransactionSuccessful();
            } finally {
                __db.endTransaction();
                clearStatement.release(statement);
            }
            InitDataCache initDataCache = new InitDataCache();
            initDataCache.data = initData.toString();
            // A missing initCacheTTL gives a ttl of 0.
            initDataCache.ttl = initData.optLong("initCacheTTL", 0L);
            initDataCache.timestamp = System.currentTimeMillis();
            InitDataCache cache = initDataCache;
            __db = (UserDatabase_Impl) initDataDao.database;
            __db.assertNotSuspendingTransaction();
            __db.beginTransaction();
            try {
                ((InsertStatement)initDataDao.upsertStatement).insert(new InitDataCache[] {
                        cache
                });
                __db.setTransactionSuccessful();
                // Returning inside the try still runs the finally, so the transaction is always
                // ended.
                return null;
            } finally {
                __db.endTransaction();
            }

        } catch (Exception e1){
            e1.printStackTrace();
        }
        return null;
    }

    /**
     * Runs on the main thread after doInBackground, whether or not it succeeded; the cast needs
     * callback.listener to be an InitDataListener.
     */
    @Override
    public final void onPostExecute(Void result)
    {
        ((InitDataListener) callback.listener).onInitData(initData);
        super.onPostExecute(result);
    }
}
