package com.facebook.soloader;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Parcel;

import java.io.File;
import java.io.IOException;

public class AppApkSoSource extends ExtractFromZipSoSource {
  public final int mFlags;

  public AppApkSoSource(Context context, File apkPath, String name, int flags) {
    super(context, name, apkPath, "^lib/([^/]+)/([^/]+\\.so)$");
    this.mFlags = flags;
  }

  @Override
  protected UnpackingSoSource.Unpacker makeUnpacker() throws IOException {
    return new ApkUnpacker(this);
  }

  @Override
  protected byte[] getDepsBlock() throws IOException {
    // The canonical path resolves symbolic links, so the same APK reached through different paths
    // yields the same bytes.
    File sourceDir = mZipFileName.getCanonicalFile();
    Parcel parcel = Parcel.obtain();

    try {
      parcel.writeByte((byte)2);
      parcel.writeString(sourceDir.getPath());
      parcel.writeLong(sourceDir.lastModified());

      PackageManager packageManager = mContext.getPackageManager();
      // Stays 0 when the package manager is null or the lookup throws, so the fingerprint is still
      // produced.
      int packageVersionCode = 0;

      if (packageManager != null) {
        PackageInfo info = null;

        try {
          info = packageManager.getPackageInfo(mContext.getPackageName(), 0);
          packageVersionCode = info.versionCode;
        } catch (PackageManager.NameNotFoundException | RuntimeException ignored) {
          packageVersionCode = 0;
        }
      }

      parcel.writeInt(packageVersionCode);

      // Writes a marker byte. It is 0 when flag bit 1 is off and 1 when the directory is null or
      // missing. It is 2 when the directory exists, followed by its path and modification time.
      if ((mFlags & 1) != 0) {
        String nativeLibraryDir = mContext.getApplicationInfo().nativeLibraryDir;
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

      // marshall copies the bytes out before the finally block recycles the parcel, so the
      // returned array stays valid.
      return parcel.marshall();
    } finally {
      parcel.recycle();
    }
  }

  /**
   * An inner, non-static class, so it reads the outer source's flags through AppApkSoSource.this.
   */
  public class ApkUnpacker extends ExtractFromZipSoSource.ZipUnpacker {
    public final int mFlags;
    public File mLibDir;

    public ApkUnpacker(ExtractFromZipSoSource soSource) throws IOException {
      super(soSource);
      this.mLibDir = new File(mContext.getApplicationInfo().nativeLibraryDir);
      this.mFlags = AppApkSoSource.this.mFlags;
    }
  }
}
