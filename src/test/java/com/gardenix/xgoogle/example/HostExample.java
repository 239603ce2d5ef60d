/*
 * Runs every plug-in job in one pass and prints a heading before each, so the headings interleave
 * with the UnitySendMessage lines and the server's request log. One local push-token server serves
 * the Firebase steps and is stopped before sign-in begins. Step 7 runs before step 6 so that the
 * silent sign-in still finds ann signed in.
 */
package com.gardenix.xgoogle.example;

import com.gardenix.xgoogle.FirebaseUnity;
import com.gardenix.xgoogle.GameHost;
import com.gardenix.xgoogle.GoogleSignInFragment;
import com.gardenix.xgoogle.XGameServiceFragment;

import gameserver.PushTokenServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.concurrent.TimeUnit;

/**
 * Plays Unity's part: calls every entry point of the plug-in in the order of shared/jobs.md, and
 * answers where Google's account picker and Firebase would. Run it with
 * mvn -q test -Dtest=HostExample
 */
@RunWith(RobolectricTestRunner.class)
public class HostExample extends GameHost {
    @Test
    public void playEveryJob() throws Exception {
        PushTokenServer server = new PushTokenServer();
        System.out.println("1. Firebase token");
        FirebaseUnity.Init(activity);
        FirebaseUnity.GetFirebaseToken();
        System.out.println("2. uid: \"\" then player-42");
        // The empty uid comes first and "player-42" after it, so the printed preferences below end
        // up holding "player-42".
        FirebaseUnity.saveUidToLocal("");
        FirebaseUnity.saveUidToLocal("player-42");
        System.out.println("3. push-token server url");
        FirebaseUnity.savePushTokenServerUrl(server.url() + "/push_token?");
        // Idling before reading lets any posted saves land in xgoogle.xml.
        idle();
        System.out.println("   xgoogle.xml holds " + stored().getAll());
        System.out.println("4. Firebase refreshes the token");
        refreshToken();
        // The request is taken only so the server has answered before it stops; the server already
        // prints what it got.
        server.requests.poll(10, TimeUnit.SECONDS);
        server.stop();
        System.out.println("5. Google sign-in with a web client id; the user picks ann");
        // Setting path-style object names changes the Unity lines below; GameHost resets both
        // names before each test.
        GoogleSignInFragment.UnityGameObjectName = "/Root/GoogleSignIn";
        GoogleSignInFragment.SignIn(activity, "1234-web.apps.example.com");
        pick(account("ann"));
        System.out.println("7. silent sign-in");
        GoogleSignInFragment.Silient(activity);
        idle();
        System.out.println("6. sign-out");
        GoogleSignInFragment.SignOut(activity);
        idle();
        System.out.println("8. Play Games sign-in; the user picks bob");
        XGameServiceFragment.UnityGameObjectName = "/Root/PlayGames";
        XGameServiceFragment.SignIn(activity);
        pick(account("bob"));
        System.out.println("9. Play Games sign-out");
        // Clearing the log leaves only this sign-out's lines for the filter below.
        ShadowLog.clear();
        XGameServiceFragment.SignOut(activity);
        idle();
        ShadowLog.getLogsForTag("Unity").stream().filter(log -> log.msg.startsWith("signOut"))
                .forEach(log -> System.out.println("   log: " + log.msg));
    }
}
