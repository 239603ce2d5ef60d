/*
 * Drives GoogleSignInFragment's entry points as Unity would, answering the account picker through
 * GameHost.pick, and checks the lines sent to the "GoogleSignIn" object. SUCCESS and ERROR are the
 * prefixes of the two callbacks, and lastJson parses whatever follows the last SUCCESS line. A
 * picked account stays signed in for the rest of a test, which the repeat, silent and sign-out
 * tests rely on.
 */
package com.gardenix.xgoogle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class GoogleSignInFragmentTest extends GameHost {
    private static final String SUCCESS = "UnitySendMessage GoogleSignIn UnityGoogleSignInSuccessCallback ";
    private static final String ERROR = "UnitySendMessage GoogleSignIn UnityGoogleSignInErrorCallback ";

    @Test
    public void pickedAccountReachesUnity() throws Exception {
        // Passing a web client id is what makes a Token field expected below.
        GoogleSignInFragment.SignIn(activity, "web-client");
        pick(account("ann"));
        JSONObject json = lastJson(SUCCESS);
        assertEquals("ann", json.getString("Id"));
        assertEquals("ann Lee", json.getString("DisplayName"));
        assertEquals("ann@example.com", json.getString("Email"));
        assertEquals("Lee", json.getString("FamilyName"));
        assertEquals("https://example.com/ann.png", json.getString("PhotoUrl"));
        // getString throws when the key is absent, so this line fails if Token was not sent.
        assertNotNull(json.getString("Token"));
    }

    @Test
    public void tokenIsSentOnlyWithAWebClientId() throws Exception {
        GoogleSignInFragment.SignIn(activity);
        pick(account("ann"));
        // Without a web client id the Token key must be missing entirely, not merely empty.
        assertFalse(lastJson(SUCCESS).has("Token"));
    }

    @Test
    public void cancelledOrFailedSignInSendsTheError() {
        GoogleSignInFragment.SignIn(activity);
        // A null answer returns RESULT_CANCELED with no data, and Unity is expected to get the
        // plug-in's own signin_other_error string.
        pick(null);
        assertTrue(sent().contains(ERROR + activity.getString(R.string.signin_other_error) + "\n"));
        GoogleSignInFragment.SignIn(activity);
        // When the result carries an error extra, that text is expected to reach Unity unchanged.
        pick(new Intent().putExtra("error", "network down"));
        assertTrue(sent().contains(ERROR + "network down\n"));
        assertFalse(sent().contains(SUCCESS));
    }

    @Test
    public void withoutPlayServicesOnlyTheErrorDialogShows() {
        // Removing the Play services package makes the availability check fail. The plug-in must
        // then show a dialog, start no picker and send nothing to Unity.
        shadowOf(activity.getPackageManager()).removePackage("com.google.android.gms");
        GoogleSignInFragment.SignIn(activity);
        assertFalse(pickerStarted());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(sent().contains("UnitySendMessage"));
    }

    @Test
    public void signedInAccountIsSentWithoutThePicker() throws Exception {
        GoogleSignInFragment.SignIn(activity);
        pick(account("ann"));
        GoogleSignInFragment.SignIn(activity);
        assertFalse(pickerStarted());
        // split with limit -1 keeps trailing empty pieces, so the piece count minus one is the
        // number of SUCCESS lines. Two here means one from the pick and one from the second
        // SignIn.
        assertEquals(2, sent().split(SUCCESS, -1).length - 1);
        assertEquals("ann", lastJson(SUCCESS).getString("Id"));
    }

    @Test
    public void signOutSendsOkAndForgetsTheAccount() {
        GoogleSignInFragment.SignIn(activity);
        pick(account("ann"));
        GoogleSignInFragment.SignOut(activity);
        assertTrue(sent().contains("UnitySendMessage GoogleSignIn UnityGoogleSignOutCallback {\"error\":\"ok\"}\n"));
        GoogleSignInFragment.SignIn(activity);
        // A new picker shows that sign-out forgot ann.
        assertTrue(pickerStarted());
    }

    @Test
    public void silentSignInSendsTheSignedInAccount() throws Exception {
        GoogleSignInFragment.SignIn(activity);
        pick(account("ann"));
        GoogleSignInFragment.Silient(activity);
        assertEquals(2, sent().split(SUCCESS, -1).length - 1);
        assertEquals("ann", lastJson(SUCCESS).getString("Id"));
        // The game starts again: the account is remembered, but no client has been made yet.
        ReflectionHelpers.setStaticField(GoogleSignInFragment.class, "mGoogleSignInClient", null);
        GoogleSignInFragment.Silient(activity);
        assertEquals(3, sent().split(SUCCESS, -1).length - 1);
    }

    @Test
    public void failedSilentSignInOnlyLogs() {
        GoogleSignInFragment.SignIn(activity);
        pick(account("ann"));
        GoogleSignInFragment.SignOut(activity);
        GoogleSignInFragment.Silient(activity);
        // Only the first pick's success is counted. The failed silent sign-in is expected to log
        // exactly "signInSilently(): failure" under tag "Unity" and send nothing.
        assertEquals(1, sent().split(SUCCESS, -1).length - 1);
        assertTrue(ShadowLog.getLogsForTag("Unity").stream().anyMatch(log -> log.msg.equals("signInSilently(): failure")));
    }
}
