package app.adid;

// Stand-in for Play services' parcel helper of the ad id client: flag is the int a true boolean is
// written as.
public final class ParcelHelper {
    public static final int flag = 1;
}
