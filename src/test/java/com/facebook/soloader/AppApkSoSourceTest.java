/*
 * Checks that getDepsBlock returns equal bytes for identical constructor arguments, and different
 * bytes when only the last argument goes from 0 to 1.
 */
package com.facebook.soloader;

import static org.junit.Assert.*;

import android.content.Context;

import java.io.File;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppApkSoSourceTest {
    @Test
    public void fingerprintChangesWithFlagBit() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File apk = new File(context.getFilesDir(), "base.apk");
        byte[] plain = new AppApkSoSource(context, apk, "arm64-v8a", 0).getDepsBlock();
        // Equal blocks from a second instance show that the result comes from the arguments alone.
        assertArrayEquals(plain, new AppApkSoSource(context, apk, "arm64-v8a", 0).getDepsBlock());
        assertFalse(Arrays.equals(plain, new AppApkSoSource(context, apk, "arm64-v8a", 1).getDepsBlock()));
    }
}
