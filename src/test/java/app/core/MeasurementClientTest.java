/*
 * Covers client tasks whose run forwards to one MeasurementService method chosen by their
 * constructor, recorded through a dynamic proxy, and the Phenotype helper, which refuses a URI of
 * another authority, accepts the Phenotype authority once that provider is installed, and keeps
 * its answer after the package is gone.
 */
package app.core;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ProviderInfo;
import android.net.Uri;
import android.os.Bundle;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MeasurementClientTest {
    @Test
    public void clientTasksRunTheirCallOnTheClientsService() {
        List<String> calls = new ArrayList<>();
        // The proxy logs each call as the method name followed by its argument list and returns
        // null to every caller.
        MeasurementClient client = new MeasurementClient((MeasurementService) Proxy.newProxyInstance(
                MeasurementService.class.getClassLoader(), new Class<?>[] {MeasurementService.class},
                (proxy, method, args) -> {
                    calls.add(method.getName() + Arrays.asList(args));
                    return null;
                }));
        Bundle property = new Bundle();
        // The third argument picks the call: 0 sends the bundle with the task's timestamp, 1 ends
        // the named ad unit's exposure with its elapsed time.
        AnalyticsTask set = new AnalyticsTask(client, property, 0);
        set.run();
        AnalyticsTask end = new AnalyticsTask(client, "unit", 1);
        end.run();
        BundleReceiver receiver = result -> calls.add("result " + result);
        // Together this run and the cancel below produce one getConditionalUserProperties call and
        // one null handed to the receiver; no second service call is made.
        new ConditionalPropertyTask(client, "app", "name", receiver).run();
        new ConditionalPropertyTask(client, "app", "name", receiver).cancel();
        assertEquals(List.of("setConditionalUserProperty" + List.of(property, set.timestamp),
                "endAdUnitExposure" + List.of("unit", end.elapsedTime),
                "getConditionalUserProperties" + List.of("app", "name", receiver),
                "result null"), calls);
    }

    @Test
    public void phenotypeHelperRefusesOtherAuthorityAndCachesItsAnswer() {
        // Resets the static cache so the first lookup below is computed, not carried over from
        // another test.
        PhenotypeClientHelper.flag = (OptionalValue) AbsentValue.INSTANCE;
        Context context = RuntimeEnvironment.getApplication();
        PackageInfo gms = new PackageInfo();
        gms.packageName = "com.google.android.gms";
        gms.applicationInfo = new ApplicationInfo();
        gms.applicationInfo.packageName = gms.packageName;
        gms.applicationInfo.flags = ApplicationInfo.FLAG_SYSTEM;
        ProviderInfo provider = new ProviderInfo();
        provider.authority = "com.google.android.gms.phenotype";
        provider.packageName = gms.packageName;
        provider.name = "PhenotypeProvider";
        gms.providers = new ProviderInfo[] {provider};
        shadowOf(context.getPackageManager()).installPackage(gms);

        assertFalse(PhenotypeClientHelper.cachedFlag(context, Uri.parse("content://other.authority/flags")));
        Uri phenotype = Uri.parse("content://com.google.android.gms.phenotype/flags");
        assertTrue(PhenotypeClientHelper.cachedFlag(context, phenotype));
        // With the package removed the answer stays true, which shows it was cached.
        shadowOf(context.getPackageManager()).removePackage(gms.packageName);
        assertTrue(PhenotypeClientHelper.cachedFlag(context, phenotype));
    }
}
