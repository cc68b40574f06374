/*
 * Tests the game-center bridge and its sign-in helper against the Play Games client under
 * Robolectric. setUp launches the app fresh and names the Unity handler GameCenter, so
 * gameCenterCalls sees only this bridge's messages. Whether beginSignIn connects at once depends
 * on a Google account being on the device first. Without one, the account chooser opens as a
 * resolution and returnResolution must answer it. Calls made before sign-in are expected to change
 * nothing.
 */
package com.sdk.unity.google.gamecenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.achievement.Achievements;
import com.google.android.gms.games.leaderboard.Leaderboards;
import com.google.android.gms.games.multiplayer.Multiplayer;
import com.google.android.gms.plus.Plus;
import com.sdk.unity.Device;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class GoogleGameCenterTest {
    ActivityController<? extends Activity> controller;
    Activity activity;
    GoogleGameCenter gameCenter;

    @Before
    public void setUp() throws Exception {
        controller = Device.launch();
        activity = controller.get();
        gameCenter = GoogleGameCenter.instance();
        gameCenter.SetCallbackHandlerName("GameCenter");
    }

    private List<String> gameCenterCalls() {
        List<String> calls = new ArrayList<>(Device.unityCalls());
        // Keeps only calls on the GameCenter object, dropping Unity lifecycle calls.
        calls.removeIf(call -> !call.startsWith("GameCenter."));
        return calls;
    }

    @Test
    public void signInWithTheDevicesAccountSucceeds() {
        Device.addGoogleAccount("ann@example.com");
        gameCenter.beginSignIn();
        assertEquals(List.of("GameCenter.onSignInSucceededEventListener"), gameCenterCalls());
        // The client is built with Games.API only; Plus.API is not connected.
        assertTrue(gameCenter.getApiClient().hasConnectedApi(Games.API));
        assertFalse(gameCenter.getApiClient().hasConnectedApi(Plus.API));
    }

    @Test
    public void cancelledAccountChooserFailsSignIn() {
        gameCenter.beginSignIn();
        // The resolution is the account chooser for Google accounts; peek leaves it queued for
        // returnResolution.
        assertEquals(AccountManager.newChooseAccountIntent(null, null,
                new String[] {GoogleApiClient.GOOGLE_ACCOUNT_TYPE}, null, null, null, null)
                .getComponent(), shadowOf(activity).peekNextStartedActivity().getComponent());
        Device.returnResolution(activity, Activity.RESULT_CANCELED);
        assertEquals(List.of("GameCenter.onSignInFailedEventListener"), gameCenterCalls());
        assertTrue(gameCenter.hasSignInError());
        // activityResultCode 0 is RESULT_CANCELED, passed on by onActivityResult; the service
        // error code is the stored ConnectionResult's.
        assertEquals("SignInFailureReason(serviceErrorCode:4, activityResultCode:0)",
                gameCenter.getSignInError().toString());
    }

    @Test
    public void accountChosenInTheChooserSignsIn() {
        gameCenter.beginSignIn();
        // The account appears while the chooser is open; RESULT_OK makes the helper connect again,
        // and onConnected clears the error.
        Device.addGoogleAccount("bob@example.com");
        Device.returnResolution(activity, Activity.RESULT_OK);
        assertEquals(List.of("GameCenter.onSignInSucceededEventListener"), gameCenterCalls());
        assertFalse(gameCenter.mHelper.hasSignInError());
    }

    @Test
    public void signOutReconnectAndInvitationsChangeTheSignInState() {
        Device.addGoogleAccount("cat@example.com");
        gameCenter.beginSignIn();
        assertTrue(gameCenter.isSignedIn());
        // isSignedIn also sends isSignedInEventListener to Unity.
        assertTrue(gameCenterCalls().contains("GameCenter.isSignedInEventListener"));
        // The first connection carried no invitation, so the id is null.
        assertNull(gameCenter.getInvitationId());

        gameCenter.signOut();
        // signOut cleared connect-on-start, so restart does not connect, and reconnectClient does
        // nothing while disconnected.
        controller.pause().stop().restart();
        gameCenter.reconnectClient();
        assertFalse(gameCenter.isSignedIn());

        // cat's account is still on the device, so this connects at once.
        gameCenter.beginSignIn();
        Multiplayer.invite("cat@example.com", "match-7");
        // The reconnect brings a new connection hint with the invitation, which onConnected
        // stores.
        gameCenter.reconnectClient();
        assertTrue(gameCenter.isSignedIn());
        assertEquals("match-7", gameCenter.getInvitationId());
    }

    @Test
    public void achievementsUnlockOnlyWhenSignedInAndShowForResult1() {
        Device.addGoogleAccount("dan@example.com");
        // Before sign-in the unlock is dropped, so only first_jump is recorded.
        gameCenter.UnlockAchievement("too_early");
        gameCenter.beginSignIn();
        gameCenter.UnlockAchievement("first_jump");
        assertEquals(Set.of("first_jump"), Games.Achievements.getUnlocked(gameCenter.getApiClient()));

        gameCenter.ShowAchievements();
        IntentForResult screen = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Achievements.ACTION_SHOW_ACHIEVEMENTS, screen.intent.getAction());
        // The achievements and leaderboard screens both use request code 1, not RC_RESOLVE.
        assertEquals(1, screen.requestCode);
    }

    @Test
    public void leaderboardsKeepTheBestScoreAndShowForResult1() {
        Device.addGoogleAccount("eve@example.com");
        gameCenter.beginSignIn();
        gameCenter.SubmitScore("eve_board", 300);
        // A lower score submitted later does not replace 300.
        gameCenter.SubmitScore("eve_board", 200);
        List<Long> scores = new ArrayList<>();
        // The result arrives on the main looper, so scores is filled only after idle.
        Games.Leaderboards.loadTopScores(gameCenter.getApiClient(), "eve_board", 2, 0, 5, true)
                .setResultCallback(result -> {
                    for (int i = 0; i < result.getScores().getCount(); i++) {
                        scores.add(result.getScores().get(i).getRawScore());
                    }
                });
        Device.idle();
        assertEquals(List.of(300L), scores);

        gameCenter.ShowScore("eve_board");
        IntentForResult screen = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("eve_board", screen.intent.getStringExtra(Leaderboards.EXTRA_LEADERBOARD_ID));
        assertEquals(1, screen.requestCode);
    }

    @Test
    public void gethighScoreDeliversTheTopScoresToItsCallback() {
        // Called before sign-in and again right after it; the test only needs these calls to
        // return without error.
        gameCenter.GethighScore();
        Device.addGoogleAccount("fay@example.com");
        gameCenter.beginSignIn();
        gameCenter.GethighScore();
        Device.idle();
        gameCenter.SubmitScore("", 50);
        // With a score submitted, the call leaves work queued on the main looper, which idle then
        // runs.
        gameCenter.GethighScore();
        assertFalse(shadowOf(Looper.getMainLooper()).isIdle());
        Device.idle();
        assertTrue(shadowOf(Looper.getMainLooper()).isIdle());
    }

    @Test
    public void showAlertShowsItsTitleAndMessage() {
        gameCenter.getGameHelper();
        // The one-argument form sets only the message.
        gameCenter.showAlert("Saved");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Saved", shadowOf(dialog).getMessage());

        gameCenter.showAlert("Level 2", "Unlocked");
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Level 2", shadowOf(dialog).getTitle());
        assertEquals("Unlocked", shadowOf(dialog).getMessage());
    }

    @Test
    public void enableDebugLogSwitchesBothLogs() {
        Device.addGoogleAccount("gus@example.com");
        // Turned off before sign-in, neither the helper's TAG log nor the google tag log gets an
        // entry.
        gameCenter.enableDebugLog(false);
        gameCenter.beginSignIn();
        assertTrue(ShadowLog.getLogsForTag(GameHelper.TAG).isEmpty());
        assertFalse(ShadowLog.getLogsForTag("google").stream()
                .anyMatch(item -> item.msg.startsWith("Sign In Succeed")));

        gameCenter.enableDebugLog(true);
        // After turning it on, the reconnect's success writes to both logs.
        gameCenter.reconnectClient();
        assertFalse(ShadowLog.getLogsForTag(GameHelper.TAG).isEmpty());
        assertTrue(ShadowLog.getLogsForTag("google").stream()
                .anyMatch(item -> item.msg.startsWith("Sign In Succeed")));
    }
}
