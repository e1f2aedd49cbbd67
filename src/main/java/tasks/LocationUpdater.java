/*
 * Each run reads the shared coordinates, sends an asynchronous Retrofit request whose outcome is
 * only logged, and reschedules itself on the service's handler, so one posted instance keeps a
 * ten-second loop going.
 */
package tasks;

import android.util.Log;

import com.app.food_magic_delivery.Service.MyLocationService;
import com.app.food_magic_delivery.util.Constant;

import api.ApiService;
import app.startup.PrefsStore;
import network.ApiClient;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Sends the current position (Constant.latitude/longitude) for the stored UserId to the store's API
 * once a fix has arrived, then runs again after UPDATE_INTERVAL on the service's handler.
 */
public class LocationUpdater implements Runnable {
    public static final long UPDATE_INTERVAL = 10000L;
    public final MyLocationService service;

    public LocationUpdater(MyLocationService service) {
        this.service = service;
    }

    @Override
    public void run() {
        // The store built here is not kept; the UserId below is read through PrefsStore's static
        // getter.
        new PrefsStore<>(service);
        ApiService apiService = ApiClient.getClient().create(ApiService.class);
        // Only the exact pair (0, 0), the value the coordinates hold before any fix, is skipped; a
        // fix with just one zero coordinate is still sent.
        if (Constant.latitude != 0 || Constant.longitude != 0) {
            apiService.updateLocation(PrefsStore.getString(Constant.UserId), Constant.latitude, Constant.longitude)
                    .enqueue(new Callback<Object>() {
                        @Override
                        public void onResponse(Call<Object> call, Response<Object> response) {
                            Log.d("LocationUpdater", "location sent: " + response.code());
                        }

                        @Override
                        public void onFailure(Call<Object> call, Throwable t) {
                            Log.e("LocationUpdater", "location not sent: " + t.getMessage());
                        }
                    });
        }
        // Reposted whether or not a request went out, and without waiting for the response.
        service.handler.postDelayed(this, UPDATE_INTERVAL);
    }
}
