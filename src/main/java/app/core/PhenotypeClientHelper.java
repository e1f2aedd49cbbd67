/*
 * Returns a cached yes or no for URIs on the phenotype authority, based on which package owns that
 * provider and how that package is installed. The check runs under LOCK after a second look at the
 * volatile cache, so concurrent first callers compute it only once. Later callers read the cache
 * without locking.
 */
package app.core;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.net.Uri;
import android.util.Log;

public final class PhenotypeClientHelper {
    /**
     * Starts absent and is replaced once, under LOCK, by a PresentValue that all later reads
     * return.
     */
    public static volatile OptionalValue<Boolean> flag = (OptionalValue<Boolean>) (OptionalValue) AbsentValue.INSTANCE;
    public static final Object LOCK = new Object();

    public static boolean cachedFlag(Context context, Uri uri) {
        String authority = uri.getAuthority();
        if (!"com.google.android.gms.phenotype".equals(authority)) {
            String authorityText = String.valueOf(authority);
            StringBuilder sb = new StringBuilder(authorityText.length() + 91);
            sb.append(authorityText);
            sb.append(" is an unsupported authority. Only com.google.android.gms.phenotype authority is supported.");
            Log.e("PhenotypeClientHelper", sb.toString());
            // A wrong authority returns false without touching the cache, so each such call logs
            // again.
            return false;
        }
        if (!flag.isPresent()) {
            synchronized (LOCK) {
                if (flag.isPresent()) {
                    return flag.get().booleanValue();
                }
                boolean isSystemProvider = false;
                // The provider is trusted only when it belongs to a system-installed com.google.android.gms.
                check:
                {
                    // When the caller is itself the gms package, the provider lookup is skipped
                    // and only its install flags are checked.
                    if (!"com.google.android.gms".equals(context.getPackageName())) {
                        ProviderInfo info = context.getPackageManager().resolveContentProvider("com.google.android.gms.phenotype", 0);
                        if (info == null || !"com.google.android.gms".equals(info.packageName)) {
                            break check;
                        }
                    }
                    PackageManager packageManager = context.getPackageManager();
                    ApplicationInfo applicationInfo;
                    try {
                        applicationInfo = packageManager.getApplicationInfo("com.google.android.gms", 0);
                    } catch (PackageManager.NameNotFoundException e) {
                        break check;
                    }
                    // Either bit qualifies: FLAG_SYSTEM for an app on the system image, or
                    // FLAG_UPDATED_SYSTEM_APP for such an app that has since been updated.
                    if ((applicationInfo.flags & (ApplicationInfo.FLAG_SYSTEM | ApplicationInfo.FLAG_UPDATED_SYSTEM_APP)) != 0) {
                        isSystemProvider = true;
                    }
                }
                // A false result is cached too, so it is not rechecked in this process.
                flag = new PresentValue<>(Boolean.valueOf(isSystemProvider));
            }
        }
        return flag.get().booleanValue();
    }
}
