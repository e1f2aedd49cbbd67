/*
 * Drives the proxy against a local Binder that checks each call's interface token and answers like
 * the remote service, showing that getId and setAdTrackingLimited travel as transactions 1 and 2.
 */
package app.adid;

import static org.junit.Assert.*;

import android.os.Binder;
import android.os.Parcel;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdvertisingIdServiceProxyTest {
    @Test
    public void callsGoThroughTheBinder() throws Exception {
        List<Integer> codes = new ArrayList<>();
        Binder binder = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                data.enforceInterface("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
                codes.add(code);
                reply.writeNoException();
                // Code 1 answers with a string; any other code echoes the int it was sent, so each
                // setAdTrackingLimited result is its own argument coming back.
                if (code == 1) {
                    reply.writeString("ad-id");
                } else {
                    reply.writeInt(data.readInt());
                }
                return true;
            }
        };
        AdvertisingIdServiceProxy proxy = new AdvertisingIdServiceProxy(binder);
        assertEquals("ad-id", proxy.getId());
        assertTrue(proxy.setAdTrackingLimited(true));
        assertFalse(proxy.setAdTrackingLimited(false));
        assertEquals(List.of(1, 2, 2), codes);
        assertSame(binder, proxy.asBinder());
    }
}
