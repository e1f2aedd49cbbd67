/*
 * Logs the store's answer to the token call, giving the HTTP code and body, or the failure
 * message; neither path retries or changes any state.
 */
package app.network;

import android.util.Log;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Logs the store's answer to sendFcmToken.
 */
public class SendTokenCallback implements Callback<Object> {
    @Override
    public void onResponse(Call<Object> call, Response<Object> response) {
        // A non-2xx answer also lands here, so the code is what shows a rejection.
        Log.d("WebAppInterface", "sendFcmToken: " + response.code() + " " + response.body());
    }

    @Override
    public void onFailure(Call<Object> call, Throwable t) {
        Log.e("WebAppInterface", "sendFcmToken failed: " + t.getMessage());
    }
}
