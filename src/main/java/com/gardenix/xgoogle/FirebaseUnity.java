/*
 * Connects Unity with Firebase push setup on Android. Init stores the activity in a static field;
 * the two save methods then use it to write a user id and a server URL into the private
 * "xgoogle.xml" preferences on the UI thread, where UnityFirebaseInstanceIDService reads them
 * back. GetFirebaseToken sends the current instance ID token to a Unity object. Init must run
 * before either save method, because both use the stored activity.
 */
package com.gardenix.xgoogle;

import android.app.Activity;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.unity3d.player.UnityPlayer;

public class FirebaseUnity
{
    private static String TAG = "Firebase";
    private static Activity mContext=null;

    public static void Init(Activity context)
	{
		mContext=context;
	}

   
    static public void GetFirebaseToken() {
        String token= FirebaseInstanceId.getInstance().getToken();
        if(token==null){
            // A null token becomes an empty string, so Unity always receives a string argument.
            token="";
        }
        Log.d(TAG, "token: "+token);
        UnityPlayer.UnitySendMessage("/Root/Sdk","onGetFirebaseToken",token);
    }

    public static void saveUidToLocal(String uid){
        final String nuid=uid;
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Null or empty ids are logged and dropped, which leaves any uid saved earlier in
                // place.
                if(nuid==null || nuid.equals("")){
                    Log.e(TAG,"error uid is null or nil");
                    return;
                }

                SharedPreferences sp= mContext.getSharedPreferences("xgoogle.xml",Activity.MODE_PRIVATE);
                // commit writes synchronously, under the "uid" key that the token-refresh service
                // reads.
                sp.edit().putString("uid",nuid).commit();
            }
        });
    }

    public static void savePushTokenServerUrl(String url){
        final String nurl=url;
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(nurl==null || nurl.equals("")){
                    Log.e(TAG,"error url is null or nil");
                    return;
                }

                SharedPreferences sp= mContext.getSharedPreferences("xgoogle.xml",Activity.MODE_PRIVATE);
                // The "firebase_refresh_url" key is the base URL that the refresh service sends
                // its GET request to.
                sp.edit().putString("firebase_refresh_url",nurl).commit();
            }
        });
    }
}
