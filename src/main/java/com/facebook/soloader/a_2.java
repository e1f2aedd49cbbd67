package com.facebook.soloader;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Parcel;

import java.io.File;
import java.io.IOException;

public class a_2 extends f_2 {
  public final int h;

  public a_2(Context context, File appLibDir, String abi, int flags) {
    // The pattern captures the ABI directory and the .so file name from the lib/<abi>/<name>.so
    // entries.
    super(context, abi, appLibDir, "^lib/([^/]+)/([^/]+\\.so)$");
    this.h = flags;
  }

  @Override
  public k_2.f_2 i() throws IOException {
    return new a_3(this);
  }

  @Override
  public byte[] g() throws IOException {
    // The bytes returned act as a fingerprint. Any change in the source path, its modification
    // time, the version code or the native dir state yields different bytes.
    File sourceDir = this.f.getCanonicalFile();
    Parcel parcel = Parcel.obtain();

    try {
      // Leading format byte, so fingerprints written with a different layout never compare equal.
      parcel.writeByte((byte)2);
      parcel.writeString(sourceDir.getPath());
      parcel.writeLong(sourceDir.lastModified());

      PackageManager packageManager = this.c.getPackageManager();
      // A missing PackageManager or a failed lookup both record version 0 rather than failing.
      int packageVersionCode = 0;

      if (packageManager != null) {
        PackageInfo info = null;

        try {
          info = packageManager.getPackageInfo(this.c.getPackageName(), 0);
          packageVersionCode = info.versionCode;
        } catch (PackageManager.NameNotFoundException | RuntimeException ignored) {
          packageVersionCode = 0;
        }
      }

      parcel.writeInt(packageVersionCode);

      // Flag bit 1 adds the native library dir state: 0 means not checked, 1 means missing, 2
      // means present and followed by its path and mtime.
      if ((h & 1) != 0) {
        String nativeLibraryDir = this.c.getApplicationInfo().nativeLibraryDir;
        if (nativeLibraryDir == null) {
          parcel.writeByte((byte)1);
        } else {
          File nativeLibraryDirFile = new File(nativeLibraryDir).getCanonicalFile();
          if (!nativeLibraryDirFile.exists()) {
            parcel.writeByte((byte) 1);
          } else {
            parcel.writeByte((byte) 2);
            parcel.writeString(nativeLibraryDirFile.getPath());
            parcel.writeLong(nativeLibraryDirFile.lastModified());
          }
        }
      } else {
        parcel.writeByte((byte)0);
      }

      return parcel.marshall();
    } finally {
      // The Parcel is recycled even when file access throws, after marshall has already copied the
      // bytes.
      parcel.recycle();
    }
  }

  public class a_3 extends f_2.c_2 {
    public final int o;
    public File n;

    public a_3(f_2 soSource) throws IOException {
      super(soSource);
      this.n = new File(a_2.this.c.getApplicationInfo().nativeLibraryDir);
      // The unpacker captures the flags and native dir at construction time.
      this.o = a_2.this.h;
    }
  }
}
