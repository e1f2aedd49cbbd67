/*
 * Contract for reading the advertising ID and setting the ad-tracking-limited flag.
 */
package app.adid;

import android.os.IInterface;
import android.os.RemoteException;

public interface IAdvertisingIdService extends IInterface {
   String getId() throws RemoteException;

   boolean setAdTrackingLimited(boolean limited) throws RemoteException;
}
