package com.facebook.soloader;

import android.content.Context;

import java.io.File;
import java.io.IOException;

// Stand-in for SoLoader's ExtractFromZipSoSource: the .so files of a zip (f) whose entries match a
// pattern, for an app (c); i makes its unpacker and g its fingerprint.
public abstract class f_2 {
    public final Context c;
    public final String name;
    public final File f;
    public final String pattern;

    public f_2(Context context, String name, File zipFile, String pattern) {
        this.c = context;
        this.name = name;
        this.f = zipFile;
        this.pattern = pattern;
    }

    public abstract k_2.f_2 i() throws IOException;

    public abstract byte[] g() throws IOException;

    // The unpacker of one source.
    public static class c_2 extends k_2.f_2 {
        public final f_2 source;

        public c_2(f_2 source) {
            this.source = source;
        }
    }
}
