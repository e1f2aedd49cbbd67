package standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.app.food_magic_delivery.ui.Activity.SplashScreenActivity;
import com.app.food_magic_delivery.util.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import app.startup.AppBootstrap;
import app.startup.PrefsStore;

/**
 * The start command's host part (Robolectric stands in for the device): runs the stand-in server,
 * points the licence check at it and launches SplashScreenActivity as a new user's first launch,
 * then once more; prints what each launch shows and writes the screen to target/splash-N.png.
 * Run with: mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        try (StandInServer server = new StandInServer()) {
            System.setProperty(AppBootstrap.LICENSE_URL_PROPERTY, server.url());
            System.out.println("Stand-in server: " + server.url());
            for (int launch = 1; launch <= 2; launch++) {
                SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
                if (launch == 1) {
                    System.out.println("Licence server asked: " + (server.awaitReceived("license", 10000) != null));
                    long end = System.currentTimeMillis() + 10000;
                    while (!PrefsStore.getBoolean(Constant.ANLIVER_CHECKED) && System.currentTimeMillis() < end) {
                        Thread.sleep(20);
                    }
                }
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
                System.out.println("Launch " + launch + ": licensed=" + PrefsStore.getBoolean(Constant.ANLIVER)
                        + ", checked=" + PrefsStore.getBoolean(Constant.ANLIVER_CHECKED));
                Dialog dialog = ShadowDialog.getLatestDialog();
                if (dialog != null && dialog.isShowing()) {
                    TextView message = dialog.findViewById(android.R.id.message);
                    System.out.println("  dialog: " + (dialog instanceof AlertDialog ? message.getText() : dialog));
                }
                System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
                System.out.println("  permissions asked: " + (shadowOf(splash).getLastRequestedPermission() == null ? "none"
                        : String.join(", ", shadowOf(splash).getLastRequestedPermission().requestedPermissions)));
                View screen = splash.getWindow().getDecorView();
                Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
                screen.draw(new Canvas(bitmap));
                try (OutputStream out = new FileOutputStream("target/splash-" + launch + ".png")) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
                System.out.println("  screen: target/splash-" + launch + ".png");
            }
        }
    }
}
