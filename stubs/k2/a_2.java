package k2;

import android.util.Log;

// Stand-in for the transport runtime's Logging helper: formats the message and logs it through
// android.util.Log (e info, a debug, c error).
public final class a_2 {
    public static void e(String tag, String format, Object argument) {
        Log.i(tag, String.format(format, argument));
    }

    public static void a(String tag, String format, Object argument) {
        Log.d(tag, String.format(format, argument));
    }

    public static void c(String tag, String message, Throwable error) {
        Log.e(tag, message, error);
    }
}
