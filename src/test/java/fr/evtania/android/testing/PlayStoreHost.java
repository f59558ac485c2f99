package fr.evtania.android.testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;

import com.android.vending.billing.InAppBillingService;

/**
 * The store's part under Robolectric: the billing service's bind intent resolves, and bindService
 * hands the app the billing service stand-in, which starts with nothing owned.
 */
public final class PlayStoreHost {
    public static final String BIND_ACTION = "com.android.vending.billing.InAppBillingService.BIND";
    public static final String STORE_PACKAGE = "com.android.vending";

    private PlayStoreHost() {
    }

    public static void install(Application application) {
        Intent intent = new Intent(BIND_ACTION).setPackage(STORE_PACKAGE);
        ComponentName component = new ComponentName(STORE_PACKAGE, InAppBillingService.class.getName());

        ResolveInfo resolveInfo = new ResolveInfo();
        resolveInfo.serviceInfo = new ServiceInfo();
        resolveInfo.serviceInfo.packageName = STORE_PACKAGE;
        resolveInfo.serviceInfo.name = component.getClassName();
        // Keyed on the same action-and-package intent that bindService is mapped for below.
        shadowOf(application.getPackageManager()).addResolveInfoForIntent(intent, resolveInfo);

        // The owned-purchase maps are static, so without this reset a purchase recorded by one
        // test would still be owned in the next.
        InAppBillingService.reset();
        shadowOf(application).setComponentNameAndServiceForBindServiceForIntent(intent, component, new InAppBillingService(application));
    }
}
