package co.belrabex.hypersnapsdk.liveness.ui.texturetracker;

import b8.h_2;

import co.belrabex.hypersnapsdk.helpers.HVGenericCallback;

import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.internal.c_2;

import io.flutter.plugins.camerax.K_2;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

import k6.a_2;

import w8.g_2;

/**
 * Serves both a presenter data callback and a fetch continuation. Fields hold different types
 * depending on the constructor, so use only the method that matches it.
 */
public final class FetchContinuation implements HVGenericCallback, a_2 {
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
    public Object j(Task task) {
        Task task2;
        Date date = (Date) this.extraArg;
        HashMap hashMap = (HashMap) this.collectionArg;
        c_2 fetchHandler = (c_2) this.owner;
        Task task3 = (Task) this.firstArg;
        Task task4 = (Task) this.secondArg;
        // The installation ID task is checked before the token task. If both failed, the returned
        // error names the ID failure.
        if (!task3.l()) {
            task2 = k6.j_2.d(new g_2("Firebase Installations failed to get installation ID for fetch.", task3.g()));
        } else if (!task4.l()) {
            task2 = k6.j_2.d(new g_2("Firebase Installations failed to get installation auth token for fetch.", task4.g()));
        } else {
            try {
                // Both tasks are known to have succeeded here, so h() reads their results.
                c_2.a_2 response = fetchHandler.a((String) task3.h(), ((h_2) task4.h()).a(), date, hashMap);
                // A nonzero status in response.a completes immediately with the response. Only
                // status 0 passes response.b on through e and then continues on c with K_2.
                task2 = response.a != 0 ? k6.j_2.e(response) : fetchHandler.e.e(response.b).m(fetchHandler.c, new K_2(20, response));
            } catch (w8.h_2 e) {
                task2 = k6.j_2.d(e);
            }
        }
        return task2;
    }

    public FetchContinuation(c_2 fetchHandler, Task installationIdTask, Task tokenTask, Date date, HashMap hashMap) {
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
