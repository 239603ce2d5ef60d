/*
 * Checks the Play Games entry points against the "PlayGames" object. After a pick, the current
 * player's id, display name and photo URL are expected in the success JSON. A cancelled pick or a
 * failed player lookup goes to XPlayGameServiceInErrorCallback instead.
 */
package com.gardenix.xgoogle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class XGameServiceFragmentTest extends GameHost {
    private static final String SUCCESS = "UnitySendMessage PlayGames XPlayGameServiceSuccessCallback ";
    private static final String ERROR = "UnitySendMessage PlayGames XPlayGameServiceInErrorCallback ";

    @Test
    public void currentPlayerReachesUnity() throws Exception {
        XGameServiceFragment.SignIn(activity);
        pick(account("bob"));
        JSONObject json = lastJson(SUCCESS);
        assertEquals("bob", json.getString("Id"));
        assertEquals("bob Lee", json.getString("DisplayName"));
        assertEquals("https://example.com/bob.png", json.getString("PhotoUrl"));
    }

    @Test
    public void cancelledSignInSendsTheError() {
        XGameServiceFragment.SignIn(activity);
        pick(null);
        // A cancelled pick is expected to send the same signin_other_error string that Google
        // sign-in uses.
        assertTrue(sent().contains(ERROR + activity.getString(R.string.signin_other_error) + "\n"));
    }

    @Test
    public void failedPlayerLookupShowsTheStatusDialogAndSendsTheError() {
        // Signed in through Google Sign-In, so the account has no Play Games player.
        GoogleSignInFragment.SignIn(activity);
        pick(account("bob"));
        // The player lookup is made with the account already signed in, and it fails with status 4
        // because that account lacks the Play Games options.
        XGameServiceFragment.SignIn(activity);
        assertFalse(sent().contains(SUCCESS));
        CharSequence message = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage();
        // The whole dialog text is compared: the plug-in's wording, then the status code, then the
        // exception's toString. A change to any of these breaks the test.
        assertEquals("There was a problem getting the player. (status code 4) "
                + "com.google.android.gms.common.api.ApiException: 4: the account is not signed in to Play Games",
                message.toString());
        // Besides the dialog, Unity gets the players_exception string.
        assertTrue(sent().contains(ERROR + activity.getString(R.string.players_exception) + "\n"));
    }

    @Test
    public void signOutLogsAndTheNextSignInShowsThePicker() {
        XGameServiceFragment.SignIn(activity);
        pick(account("bob"));
        XGameServiceFragment.SignOut(activity);
        // Idling runs the sign-out listener posted to the main thread before the log is checked.
        idle();
        assertTrue(ShadowLog.getLogsForTag("Unity").stream().anyMatch(log -> log.msg.equals("signOut(): success")));
        assertFalse(sent().contains(ERROR));
        XGameServiceFragment.SignIn(activity);
        // A new picker shows the sign-out cleared the account.
        assertTrue(pickerStarted());
    }
}
