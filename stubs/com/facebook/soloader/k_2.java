package com.facebook.soloader;

// Stand-in for SoLoader's UnpackingSoSource: a .so source whose libraries are unpacked by an
// unpacker (f_2).
public abstract class k_2 {
    public abstract static class f_2 {
    }
}
