/*
 * Binder client for a remote advertising-ID service. Each call obtains a request Parcel, writes
 * the service's interface token and passes it to transact with a transaction code (1 for the ID, 2
 * for the tracking flag). transact sends it synchronously, recycles the request and returns the
 * reply once any exception written by the service has been rethrown. The caller reads its result
 * from the reply and then recycles it.
 */
package app.adid;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public final class AdvertisingIdServiceProxy implements IAdvertisingIdService, IInterface {
   public final IBinder remote;

   public AdvertisingIdServiceProxy(IBinder remote) {
      this.remote = remote;
   }

   public final String getId() throws RemoteException {
      Parcel data = Parcel.obtain();
      data.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
      Parcel reply = this.transact(1, data);
      String id = reply.readString();
      reply.recycle();
      return id;
   }

   public IBinder asBinder() {
      return this.remote;
   }

   /**
    * Flags 0 makes this a blocking two-way call. readException throws if the service wrote an
    * exception into the reply. The caller owns the returned reply and must recycle it.
    */
   public final Parcel transact(int code, Parcel data) throws RemoteException {
      Parcel reply = Parcel.obtain();

      try {
         this.remote.transact(code, data, reply, 0);
         reply.readException();
      } catch (RuntimeException e) {
         reply.recycle();
         throw e;
      } finally {
         data.recycle();
      }

      return reply;
   }

   public final boolean setAdTrackingLimited(boolean limited) throws RemoteException {
      Parcel data = Parcel.obtain();
      data.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
      int flag = ParcelHelper.flag;
      // true is sent as ParcelHelper.flag and false as 0. In the reply, any nonzero int reads as
      // true.
      data.writeInt(limited ? flag : 0);
      Parcel reply = this.transact(2, data);
      boolean result = reply.readInt() != 0;
      reply.recycle();
      return result;
   }
}
