package app.inspect;

import org.json.JSONObject;

/** Receives the init data (the /sdk/init reply's data, patched onto the cached copy if asked). */
public interface InitDataListener {
    void onInitData(JSONObject initData);
}
