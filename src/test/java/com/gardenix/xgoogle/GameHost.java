package com.gardenix.xgoogle;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;

/**
 * Plays the parts that Unity, the device, Google's account picker and Firebase play around the
 * plug-in: a game activity on a device with Google Play services, and a record of every line that
 * reaches UnitySendMessage.
 */
public abstract class GameHost {
    private final PrintStream stdout = System.out;
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    protected Activity activity;

    @Before
    public void startGame() {
        PackageInfo playServices = new PackageInfo();
        playServices.packageName = "com.google.android.gms";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(playServices);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        GoogleSignInFragment.UnityGameObjectName = "GoogleSignIn";
        GoogleSignInFragment.WebClientId = null;
        XGameServiceFragment.UnityGameObjectName = "PlayGames";
        // Everything printed still shows, and is kept for the assertions.
        System.setOut(new PrintStream(new OutputStream() {
            @Override
            public void write(int b) {
                printed.write(b);
                stdout.write(b);
            }
        }, true));
    }

    @After
    public void stopGame() {
        System.setOut(stdout);
    }

    /** Runs what the plug-in posted to the UI thread, then gives all that reached Unity so far. */
    protected String sent() {
        idle();
        return printed.toString();
    }

    /** The JSON of the last line sent with this prefix. */
    protected JSONObject lastJson(String prefix) throws JSONException {
        String sent = sent();
        int at = sent.lastIndexOf(prefix);
        assertTrue(sent, at >= 0);
        return new JSONObject(sent.substring(at + prefix.length(), sent.indexOf('\n', at)));
    }

    protected void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Answers the account picker that the plug-in started last, as Google's screen would. */
    protected void pick(Intent data) {
        idle();
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(picker, data == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, data);
        idle();
    }

    /** Whether the plug-in has started an account picker since the last one was answered. */
    protected boolean pickerStarted() {
        idle();
        return shadowOf(activity).getNextStartedActivityForResult() != null;
    }

    /** The picker's result for a picked account. */
    protected static Intent account(String id) {
        return new Intent().putExtra("id", id).putExtra("displayName", id + " Lee").putExtra("familyName", "Lee")
                .putExtra("email", id + "@example.com").putExtra("photoUrl", "https://example.com/" + id + ".png");
    }

    /** Starts, as Firebase does, the service that the manifest declares for a token refresh. */
    protected void refreshToken() throws ClassNotFoundException {
        Intent event = new Intent("com.google.firebase.INSTANCE_ID_EVENT").setPackage(activity.getPackageName());
        String name = activity.getPackageManager().resolveService(event, 0).serviceInfo.name;
        Robolectric.buildService(Class.forName(name).asSubclass(Service.class), event).create().startCommand(0, 1);
    }

    protected SharedPreferences stored() {
        return activity.getSharedPreferences("xgoogle.xml", Activity.MODE_PRIVATE);
    }
}
