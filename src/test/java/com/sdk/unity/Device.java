/*
 * Static helpers that the tests and the example share to act as launcher, device owner and the
 * screens the bridges open. launch must run first in each test, since it resets the bridges'
 * static state. returnPurchaseScreen and returnResolution take the next started activity and
 * answer the last intent-sender request, so each belongs right after the call that opened its
 * screen. Unity messages are read back from log entries under UnityPlayer.TAG.
 */
package com.sdk.unity;

import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Application;
import android.app.Instrumentation.ActivityResult;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.android.vending.billing.PlayStoreBillingService;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.inapp.AndroidInAppBilling;
import com.sdk.unity.google.gamecenter.GoogleGameCenter;
import com.unity3d.player.UnityPlayer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.json.JSONException;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

/** Plays the device's part for the example and the tests, under Robolectric. */
public final class Device {
    private Device() {
    }

    /**
     * Starts the app as the launcher does: the package manager's launcher intent for the app's
     * package names the activity. The bridges' singletons are dropped first, as in a new process.
     */
    public static ActivityController<? extends Activity> launch() throws Exception {
        // Sets each bridge's static _instance to null by reflection, so no state carries over from
        // an earlier test in the same JVM.
        for (Class<?> c : new Class<?>[] {GoogleGameCenter.class, AndroidInAppBilling.class}) {
            Field f = c.getDeclaredField("_instance");
            f.setAccessible(true);
            f.set(null, null);
        }
        // Static state outside _instance is cleared as well.
        AndroidInAppBilling.initialized = false;
        AndroidInAppBilling.mService = null;
        Application app = RuntimeEnvironment.getApplication();
        // The activity class is whichever one the manifest marks as launcher.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> activity =
                Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        // setup drives the activity through create, start and resume.
        return Robolectric.buildActivity(activity, launcher).setup();
    }

    /** Installs the store as the Play Store's billing service that initInApp binds. */
    public static void installPlayStore(PlayStoreBillingService store) {
        // The action and package must match the bridge's bind intent; Robolectric then connects it
        // to the store as its binder.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.android.vending.billing.InAppBillingService.BIND")
                        .setPackage("com.android.vending"),
                new ComponentName("com.android.vending", "InAppBillingService"), store);
    }

    /** Adds a Google account to the device, as its owner does in the settings. */
    public static void addGoogleAccount(String name) {
        // The account type makes it count as a Google account for sign-in.
        shadowOf(AccountManager.get(RuntimeEnvironment.getApplication()))
                .addAccount(new Account(name, GoogleApiClient.GOOGLE_ACCOUNT_TYPE));
    }

    /** Runs what waits on the main thread, such as service connections and results. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Hands the activity what the purchase screen, started last by a BUY_INTENT, answers for
     * the request code that the activity gave.
     */
    public static void returnPurchaseScreen(Activity activity, PlayStoreBillingService store)
            throws JSONException {
        ShadowActivity shadow = shadowOf(activity);
        // getNextStartedActivity removes the intent, so each purchase screen is answered once; the
        // store derives the result from that intent.
        ActivityResult result = store.purchaseScreenResult(shadow.getNextStartedActivity());
        // The request code is the one the activity passed with its last intent sender.
        shadow.callOnActivityResult(shadow.getLastIntentSenderRequest().requestCode,
                result.getResultCode(), result.getResultData());
    }

    /** Hands the activity the result of the sign-in resolution screen, such as the account chooser. */
    public static void returnResolution(Activity activity, int resultCode) {
        ShadowActivity shadow = shadowOf(activity);
        // Takes the resolution screen off the queue so later checks of started activities do not
        // see it.
        shadow.getNextStartedActivity();
        shadow.callOnActivityResult(shadow.getLastIntentSenderRequest().requestCode, resultCode, null);
    }

    /** The calls that reached Unity so far, as "object.method". */
    public static List<String> unityCalls() {
        List<String> calls = new ArrayList<>();
        for (String message : unityMessages()) {
            // Keeps the text before the first '(': Shop.PurchaseSuccessfullEvent(coins) becomes
            // Shop.PurchaseSuccessfullEvent; a message with no '(' throws
            // StringIndexOutOfBoundsException.
            calls.add(message.substring(0, message.indexOf('(')));
        }
        return calls;
    }

    /** Every message that reached Unity so far, as "object.method(message)". */
    public static List<String> unityMessages() {
        List<String> messages = new ArrayList<>();
        // Entries come in the order they were logged.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(UnityPlayer.TAG)) {
            messages.add(item.msg);
        }
        return messages;
    }
}
