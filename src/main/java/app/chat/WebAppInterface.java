/*
 * Methods marked @JavascriptInterface are called from a WebView page. They open chat screens,
 * record login state in PrefsStore, and start or stop the location service. The "has_socket"
 * preference selects a mode. When it is true, login starts RestartServiceBroadcastReceiver and a
 * SocketSession. When it is false, login starts MyLocationService and logout stops it.
 * isServiceRunning guards both the start and the stop, so repeated calls neither start a second
 * instance nor send a stop when nothing is running.
 */
package app.chat;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import app.network.SendTokenCallback;
import app.socket.SocketSession;
import app.startup.PrefsStore;

import com.app.food_magic_delivery.Service.MyLocationService;
import com.app.food_magic_delivery.restarter.RestartServiceBroadcastReceiver;
import com.app.food_magic_delivery.ui.Activity.ChatActivity;
import com.app.food_magic_delivery.ui.Activity.ConversationActivity;
import com.app.food_magic_delivery.ui.Activity.MainActivity;

import androidx.core.content.ContextCompat;

import java.util.Iterator;

public class WebAppInterface {
   public final Context context;

   public WebAppInterface(Context context) {
      this.context = context;
      // The PrefsStore instance is created with the context but not kept; only static PrefsStore
      // calls are made afterwards.
      new PrefsStore<>(context);
   }

   /**
    * Returns true only when a MyLocationService instance is running in the foreground. A
    * background instance counts as not running, and a missing ActivityManager returns false.
    */
   public boolean isServiceRunning() {
      ActivityManager activityManager = (ActivityManager)this.context.getSystemService(Context.ACTIVITY_SERVICE);
      if(activityManager != null) {
         Iterator<ActivityManager.RunningServiceInfo> services = activityManager.getRunningServices(Integer.MAX_VALUE).iterator();

         ActivityManager.RunningServiceInfo info;
         // Stops at the first matching service, and returns false once the list is exhausted.
         do {
            if(!services.hasNext()) {
               return false;
            }

            info = services.next();
         } while(!MyLocationService.class.getName().equals(info.service.getClassName()) || !info.foreground);

         return true;
      } else {
         return false;
      }
   }

   @JavascriptInterface
   public void initiateChatForSingleOrder(String userId, String orderId) {
      Intent intent = new Intent(this.context, ChatActivity.class);
      intent.putExtra("order_id", orderId);
      intent.putExtra("user_id", userId);
      this.context.startActivity(intent);
   }

   @JavascriptInterface
   public void logoutDelivery() {
      // In socket mode the location service is left alone. The login keys are cleared in both
      // modes.
      if(!PrefsStore.getBoolean("has_socket")) {
         this.stopLocationService();
      }

      PrefsStore.remove2("LoggedIn");
      PrefsStore.remove2("UserId");
   }

   @JavascriptInterface
   public void openChatFromDeliveryApp(String userId) {
      Log.d("WebAppInterface", "openChatFromCustomerApp: " + userId);
      Intent intent = new Intent(this.context, ConversationActivity.class);
      intent.putExtra("USER_ID", userId);
      this.context.startActivity(intent);
   }

   @JavascriptInterface
   public void registerFcm(String token, String userId) {
      Log.d("WebAppInterface", "Receieved Token\n ID :" + userId);
      PrefsStore.putString2("UserId", userId);
      PrefsStore.putBoolean2("LoggedIn", Boolean.valueOf(true));
      // has_socket is re-read before each branch, so the socket steps and the location-service
      // step are mutually exclusive.
      if(PrefsStore.getBoolean("has_socket")) {
         RestartServiceBroadcastReceiver.start(this.context);
      }

      // An empty userId skips the socket connection but still stores the login.
      if(PrefsStore.getBoolean("has_socket") && !userId.isEmpty()) {
         SocketSession.connect(this.context, userId);
      }

      if(!PrefsStore.getBoolean("has_socket")) {
         this.startLocationService();
      }

      // The stored FCM token is sent only when it is non-empty, together with the token passed in
      // from the page. The request runs asynchronously, and SendTokenCallback handles the result.
      String fcmToken = PrefsStore.getString("FCM_TOKEN");
      Log.d("MainActivity", "SendFcmTokenToServer");
      if(!fcmToken.isEmpty()) {
         MainActivity.apiService.sendFcmToken(token, fcmToken, true).enqueue(new SendTokenCallback());
      }

   }

   @JavascriptInterface
   public void startLocationService() {
      if(!this.isServiceRunning()) {
         Intent intent = new Intent(this.context, MyLocationService.class);
         intent.setAction("startLocationService");
         // From Android O onward, startForegroundService is used so the service can run while the
         // app is in the background. The service must then call startForeground promptly.
         if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ContextCompat.startForegroundService(this.context, intent);
         } else {
            this.context.startService(intent);
         }

         Toast.makeText(this.context, "Location Service started", Toast.LENGTH_SHORT).show();
      }

   }

   @JavascriptInterface
   public void stopLocationService() {
      if(this.isServiceRunning()) {
         Intent intent = new Intent(this.context, MyLocationService.class);
         intent.setAction("stopLocationService");
         // The stop is delivered as an intent with the "stopLocationService" action to the running
         // service rather than through stopService.
         this.context.startService(intent);
         Toast.makeText(this.context, "Location Service Stopped", Toast.LENGTH_SHORT).show();
      }

   }
}
