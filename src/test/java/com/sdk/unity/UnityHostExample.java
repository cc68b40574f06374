/*
 * Runs one session in order: sign-in through the account chooser, an achievement, a score and the
 * leaderboard screen, then billing setup, product registration, an inventory query, a purchase and
 * a restore, and last the activity's end. Each step needs the one before: sign-in must finish
 * before the game calls, and the bridge must have its service before QueryInventory.
 */
package com.sdk.unity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.android.vending.billing.PlayStoreBillingService;
import com.google.inapp.AndroidInAppBilling;
import com.sdk.unity.google.gamecenter.GoogleGameCenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/**
 * Plays Unity's and the device's part: launches the app, makes the calls that the game's C#
 * scripts make, hands back what the stand-in screens answer and prints every Unity message.
 * Run it with: mvn test -Dtest=UnityHostExample [-Dproducts=sku:type:price,... -Dbuy=sku
 * -Dachievement=id -Dleaderboard=id -Dscore=n -Daccount=name]
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {
    @Test
    public void playTheGame() throws Exception {
        ActivityController<? extends Activity> controller = Device.launch();
        Activity activity = controller.get();

        GoogleGameCenter gameCenter = GoogleGameCenter.instance();
        gameCenter.SetCallbackHandlerName("GameCenter");
        // No account exists yet, so sign-in stops at a resolution screen.
        gameCenter.beginSignIn();
        // The account chooser opens: the owner adds the device's Google account and picks it.
        Device.addGoogleAccount(System.getProperty("account", "player@example.com"));
        // The account is added before answering OK, so the retried connection finds it.
        Device.returnResolution(activity, Activity.RESULT_OK);
        String leaderboard = System.getProperty("leaderboard", "best_distance");
        gameCenter.UnlockAchievement(System.getProperty("achievement", "first_ramp"));
        gameCenter.SubmitScore(leaderboard, Integer.parseInt(System.getProperty("score", "1200")));
        gameCenter.ShowScore(leaderboard);
        IntentForResult screen = shadowOf(activity).getNextStartedActivityForResult();
        // ShowScore opened the leaderboard screen for a result; this closes it as a player
        // pressing back would.
        shadowOf(activity).callOnActivityResult(screen.requestCode, Activity.RESULT_CANCELED, null);

        PlayStoreBillingService store = new PlayStoreBillingService(activity);
        Device.installPlayStore(store);
        AndroidInAppBilling billing = AndroidInAppBilling.getInstance();
        billing.SetUnityCallbackListener("Shop");
        billing.isDebugEnabled(true);
        billing.initInApp("");
        Device.idle();
        // Each entry is sku:type:price, so coins_1000:consumable:$0.99 lists coins_1000 at $0.99
        // and adds it as consumable. An entry with fewer than three parts throws.
        for (String product : System.getProperty("products",
                "coins_1000:consumable:$0.99,remove_ads:nonconsumable:$2.99").split(",")) {
            String[] p = product.split(":");
            store.listProduct(p[0], p[2], p[0]);
            billing.AddProduct(p[0], p[1]);
        }
        billing.QueryInventory();
        // The store's payment acceptance is never set here, so, as in the billing tests, the
        // purchase goes unpaid.
        billing.LaunchPurchase(System.getProperty("buy", "coins_1000"));
        Device.returnPurchaseScreen(activity, store);
        billing.getPurchases();

        controller.pause().stop().destroy();
        for (String message : Device.unityMessages()) {
            System.out.println("Unity <- " + message);
        }
    }
}
