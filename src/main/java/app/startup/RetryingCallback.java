package app.startup;

import android.util.Log;

import retrofit2.Call;
import retrofit2.Callback;

/**
 * Callback whose failure sends the same request again, up to MAX_RETRIES times.
 */
public abstract class RetryingCallback<T> implements Callback<T> {
    public static final int MAX_RETRIES = 3;
    public int retryCount = 0;

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        Log.d("RetryingCallback", "onFailure: " + t.getMessage() + " retry " + retryCount);
        // Post-increment: counts 0, 1 and 2 resend, so at most 3 retries; the fourth failure
        // stops.
        if (retryCount++ < MAX_RETRIES) {
            // A Retrofit call runs only once, so a clone is enqueued with this same callback.
            call.clone().enqueue(this);
        }
    }
}
