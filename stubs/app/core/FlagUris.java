package app.core;

import android.net.Uri;

// Stand-in for the phenotype content URIs: a package's flag namespace under the phenotype provider.
public final class FlagUris {
    public static Uri forPackage(String packageName) {
        return Uri.parse("content://com.google.android.gms.phenotype/" + Uri.encode(packageName));
    }
}
