/*
 * Adapts two callback interfaces onto one holder that forwards a finished call, with its stored
 * arguments, to a static handler. When built with a TexturePresenter, onResult passes the two
 * strings, the list, the last string, and the API error and response to
 * TexturePresenter.handleApiResult. When built with an HVApolloManager, accept passes the two
 * maps, the two strings and the fetched map to HVApolloManager.handleFetchedProperties.
 */
package co.belrabex.hypersnapsdk.liveness.ui.texturetracker;

import co.belrabex.hypersnapsdk.analytics.rudderstack.HVApolloManager;
import co.belrabex.hypersnapsdk.helpers.HVGenericCallback;
import co.belrabex.hypersnapsdk.listeners.APICompletionCallback;
import co.belrabex.hypersnapsdk.objects.HVError;
import co.belrabex.hypersnapsdk.objects.HVResponse;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ApiResultCallback implements APICompletionCallback, HVGenericCallback {
    public final Object target;
    /**
     * Typed Serializable because it holds a String in the presenter form and a HashMap in the
     * manager form.
     */
    public final Serializable serializableArg;
    public final Object objectArg;
    public final String firstString;
    public final String secondString;

    @Override
    public void onResult(HVError hVError, HVResponse hVResponse) {
        // Casting target to TexturePresenter throws ClassCastException if this instance came from
        // the HVApolloManager constructor, so only the presenter form may receive onResult.
        TexturePresenter.handleApiResult((TexturePresenter) this.target, this.firstString, this.secondString, (List) this.objectArg, (String) this.serializableArg, hVError, hVResponse);
    }

    @Override
    public void accept(Object obj) {
        Map map = (Map) obj;
        HVApolloManager.handleFetchedProperties((HVApolloManager) this.target, (HashMap) this.serializableArg, (HashMap) this.objectArg, this.firstString, this.secondString, map);
    }

    public ApiResultCallback(TexturePresenter texturePresenter, String firstString, String secondString, List list, String lastString) {
        this.target = texturePresenter;
        this.firstString = firstString;
        this.secondString = secondString;
        this.objectArg = list;
        this.serializableArg = lastString;
    }

    public ApiResultCallback(HVApolloManager hVApolloManager, HashMap hashMap, HashMap hashMap2, String firstString, String secondString) {
        this.target = hVApolloManager;
        this.serializableArg = hashMap;
        this.objectArg = hashMap2;
        this.firstString = firstString;
        this.secondString = secondString;
    }
}
