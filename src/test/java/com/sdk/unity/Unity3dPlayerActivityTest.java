/*
 * Checks that the launcher activity passes lifecycle calls and activity results on to Unity, the
 * billing bridge and the sign-in helper, and that the native activity passes its lifecycle on to
 * Unity.
 */
package com.sdk.unity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.android.vending.billing.PlayStoreBillingService;
import com.google.inapp.AndroidInAppBilling;
import com.sdk.unity.google.gamecenter.GoogleGameCenter;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class Unity3dPlayerActivityTest {
    @Test
    public void launchedActivityForwardsItsLifecycleToUnityAndGameHelper() throws Exception {
        // Added before launch so sign-in succeeds without a resolution screen.
        Device.addGoogleAccount("player@example.com");
        ActivityController<? extends Activity> controller = Device.launch();
        GoogleGameCenter gameCenter = GoogleGameCenter.instance();
        gameCenter.beginSignIn();

        // onStop disconnects, and onStart on restart connects again because the sign-in set
        // mConnectOnStart.
        controller.pause().stop();
        assertFalse(gameCenter.mHelper.isSignedIn());
        controller.restart();
        assertTrue(gameCenter.mHelper.isSignedIn());
        controller.stop().destroy();

        // No callback handler name is set here, and the sign-in events appear with an empty object
        // part; the second one comes from the reconnect on restart.
        assertEquals(List.of("Unity.UnityCallbackHandler", "Unity.onStart", "Unity.onResume",
                ".onSignInSucceededEventListener", "Unity.onPause", "Unity.onStop",
                ".onSignInSucceededEventListener", "Unity.onStart", "Unity.onStop", "Unity.onDestroy"),
                Device.unityCalls());
    }

    @Test
    public void activityResultsReachBillingAndGameHelper() throws Exception {
        Activity activity = Device.launch().get();
        PlayStoreBillingService store = new PlayStoreBillingService(activity);
        store.listProduct("gems", "$1.99", "Gems");
        store.setPaymentAccepted(true);
        Device.installPlayStore(store);
        AndroidInAppBilling billing = AndroidInAppBilling.getInstance();
        billing.SetUnityCallbackListener("Shop");
        billing.initInApp("");
        Device.idle();
        billing.AddProduct("gems", AndroidInAppBilling.NONCONSUMABLE);
        billing.LaunchPurchase("gems");
        Device.returnPurchaseScreen(activity, store);
        assertTrue(Device.unityCalls().contains("Shop.PurchaseSuccessfullEvent"));

        GoogleGameCenter.instance().beginSignIn();
        // No account exists, so sign-in opens a resolution; a cancelled answer can give a sign-in
        // error only if the activity forwards its result.
        Device.returnResolution(activity, Activity.RESULT_CANCELED);
        assertTrue(GoogleGameCenter.instance().mHelper.hasSignInError());
    }

    @Test
    public void nativeActivityForwardsItsLifecycleToUnity() {
        Robolectric.buildActivity(Unity3dPlayerNativeActivity.class).setup().pause().stop().destroy();

        // The native activity reports onCreate where the other one reports UnityCallbackHandler,
        // and pause yields no onPause.
        assertEquals(List.of("Unity.onCreate", "Unity.onStart", "Unity.onStop", "Unity.onDestroy"),
                Device.unityCalls());
    }
}
