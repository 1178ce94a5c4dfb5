package app.callbacks;

import android.util.Log;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The answer to a request whose reply nothing waits for (the test user leaving page capture,
 * app/kyc/ui/DialogDismissClickListener): the outcome is only logged.
 */
public final class ClockSource implements Callback<ResponseBody> {
    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        Log.d("Plotline", "remove-page-capture-user answered " + response.code());
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable error) {
        Log.d("Plotline", "remove-page-capture-user failed: " + error);
    }
}
