/*
 * Serves as one of two callbacks, depending on the constructor. Built from a TexturePresenter,
 * accept forwards the strings, the list and the received HashMap to
 * TexturePresenter.handleFetchedData. Built from a Firebase Remote Config ConfigFetchHandler with
 * an installation ID task and an auth token task, then runs as a task continuation that checks
 * both tasks, fetches config from the backend and caches the fetched configs. The five generic
 * fields are cast to the types of whichever constructor was used, so calling the other method
 * throws ClassCastException.
 */
package co.belrabex.hypersnapsdk.liveness.ui.texturetracker;

import com.google.firebase.installations.InstallationTokenResult;

import co.belrabex.hypersnapsdk.helpers.HVGenericCallback;

import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler;

import io.flutter.plugins.camerax.K_2;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigClientException;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigException;

public final class FetchContinuation implements HVGenericCallback, Continuation {
    public final Object owner;
    public final Object firstArg;
    public final Object secondArg;
    public final Object collectionArg;
    public final Object extraArg;

    @Override
    public void accept(Object obj) {
        HashMap map = (HashMap) obj;
        TexturePresenter.handleFetchedData((TexturePresenter) this.owner, (String) this.firstArg, (String) this.secondArg, (List) this.collectionArg, (String) this.extraArg, map);
    }

    @Override
    public Object then(Task task) {
        Task task2;
        Date date = (Date) this.extraArg;
        HashMap hashMap = (HashMap) this.collectionArg;
        ConfigFetchHandler fetchHandler = (ConfigFetchHandler) this.owner;
        Task task3 = (Task) this.firstArg;
        Task task4 = (Task) this.secondArg;
        // The installation ID task is checked first, so when both tasks failed the error names the
        // ID. The backend is not contacted in either failure case.
        if (!task3.isSuccessful()) {
            task2 = Tasks.forException(new FirebaseRemoteConfigClientException("Firebase Installations failed to get installation ID for fetch.", task3.getException()));
        } else if (!task4.isSuccessful()) {
            task2 = Tasks.forException(new FirebaseRemoteConfigClientException("Firebase Installations failed to get installation auth token for fetch.", task4.getException()));
        } else {
            try {
                ConfigFetchHandler.FetchResponse response = fetchHandler.fetchFromBackend((String) task3.getResult(), ((InstallationTokenResult) task4.getResult()).getToken(), date, hashMap);
                // Any status other than 0 is returned as it is. Only status 0 writes the fetched
                // configs to fetchedConfigsCache, and the returned task then continues on the
                // handler's executor with a callback built from the response. A
                // FirebaseRemoteConfigException from the fetch becomes a failed task instead of
                // being thrown.
                task2 = response.getStatus() != 0 ? Tasks.forResult(response) : fetchHandler.fetchedConfigsCache.put(response.getFetchedConfigs()).onSuccessTask(fetchHandler.executor, new K_2(20, response));
            } catch (FirebaseRemoteConfigException e) {
                task2 = Tasks.forException(e);
            }
        }
        return task2;
    }

    public FetchContinuation(ConfigFetchHandler fetchHandler, Task installationIdTask, Task tokenTask, Date date, HashMap hashMap) {
        this.owner = fetchHandler;
        this.firstArg = installationIdTask;
        this.secondArg = tokenTask;
        this.extraArg = date;
        this.collectionArg = hashMap;
    }

    public FetchContinuation(TexturePresenter texturePresenter, String firstString, String secondString, List list, String lastString) {
        this.owner = texturePresenter;
        this.firstArg = firstString;
        this.secondArg = secondString;
        this.collectionArg = list;
        this.extraArg = lastString;
    }
}
