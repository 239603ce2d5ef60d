/*
 * Checks that the plug-in's Firebase entry points deliver the instance token to Unity, keep the
 * uid and the push-token server URL in the xgoogle.xml preferences, and report a refreshed token
 * to a local HTTP server. Before each test a fresh PushTokenServer is started and
 * FirebaseUnity.Init is called, and the server is stopped after each test. The tests call sent()
 * after the saves so that work posted to the UI thread has run before the preferences are read.
 */
package com.gardenix.xgoogle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.firebase.iid.FirebaseInstanceId;

import gameserver.PushTokenServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class FirebaseUnityTest extends GameHost {
    private PushTokenServer server;

    @Before
    public void startServer() throws Exception {
        server = new PushTokenServer();
        // JUnit runs GameHost's @Before first, so activity already exists when Init is given it.
        FirebaseUnity.Init(activity);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void tokenReachesUnity() {
        FirebaseUnity.GetFirebaseToken();
        String token = FirebaseInstanceId.getInstance().getToken();
        assertFalse(token.isEmpty());
        // The expected line ends in a newline because UnitySendMessage prints with println.
        assertTrue(sent().contains("UnitySendMessage /Root/Sdk onGetFirebaseToken " + token + "\n"));
    }

    @Test
    public void uidIsStoredAndAnEmptyOneKeepsIt() {
        FirebaseUnity.saveUidToLocal("42");
        FirebaseUnity.saveUidToLocal("");
        FirebaseUnity.saveUidToLocal(null);
        // Idling the main looper here runs any posted save, so the read below sees every save,
        // including the empty and null ones.
        sent();
        assertEquals("42", stored().getString("uid", null));
    }

    @Test
    public void urlIsStoredAndAnEmptyOneKeepsIt() {
        FirebaseUnity.savePushTokenServerUrl("http://127.0.0.1/push?");
        FirebaseUnity.savePushTokenServerUrl("");
        FirebaseUnity.savePushTokenServerUrl(null);
        sent();
        assertEquals("http://127.0.0.1/push?", stored().getString("firebase_refresh_url", null));
    }

    @Test
    public void refreshedTokenReachesThePushTokenServer() throws Exception {
        FirebaseUnity.saveUidToLocal("player 42");
        FirebaseUnity.savePushTokenServerUrl(server.url() + "/push?");
        sent();
        // The uid "player 42" is expected form-encoded as "player+42", appended directly after the
        // stored URL, which already ends in "?".
        refreshToken();
        // The server records requests on its own thread, so the test waits up to 10 seconds for
        // one to arrive.
        assertEquals("/push?uid=player+42&android_device_token=" + FirebaseInstanceId.getInstance().getToken(),
                server.requests.poll(10, TimeUnit.SECONDS));
    }

    @Test
    public void tokenRefreshWithoutUidOrUrlSendsNothing() throws Exception {
        FirebaseUnity.savePushTokenServerUrl(server.url() + "/push?");
        sent();
        refreshToken();
        // The first refresh had a URL but no uid. Removing the URL straight from the preferences
        // gives the second refresh a uid but no URL.
        stored().edit().remove("firebase_refresh_url").commit();
        FirebaseUnity.saveUidToLocal("42");
        sent();
        refreshToken();
        // A null after a 2-second wait shows that neither refresh reached the server.
        assertNull(server.requests.poll(2, TimeUnit.SECONDS));
    }
}
