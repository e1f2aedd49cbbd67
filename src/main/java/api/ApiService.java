/*
 * Declares the store's Retrofit endpoints: a setting read by key, and two form posts, one sending
 * a push token and one sending a delivery position.
 */
package api;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * The store's API, relative to Constant.BASE_URL.
 */
public interface ApiService {
    /**
     * The key fills the path, so getSetting("x") requests api/settings/x; the body arrives as an
     * untyped Object.
     */
    @GET("api/settings/{key}")
    Call<Object> getSetting(@Path("key") String key);

    @FormUrlEncoded
    @POST("api/delivery/fcm-token")
    Call<Object> sendFcmToken(@Field("token") String token, @Field("push_token") String fcmToken, @Field("is_delivery") boolean isDelivery);

    @FormUrlEncoded
    @POST("api/delivery/location")
    Call<Object> updateLocation(@Field("user_id") String userId, @Field("latitude") double latitude, @Field("longitude") double longitude);
}
