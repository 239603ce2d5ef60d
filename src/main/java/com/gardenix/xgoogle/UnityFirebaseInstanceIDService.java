/*
 * Reports a refreshed Firebase instance ID token to a server. On refresh it reads the uid that
 * FirebaseUnity saved in "xgoogle.xml". When a uid is present, a background thread builds a query
 * of uid and token and sends it by HTTP GET to the URL saved under "firebase_refresh_url". Nothing
 * is sent until both values have been stored, and failures are only logged.
 */
package com.gardenix.xgoogle;

import android.app.Activity;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;

public class UnityFirebaseInstanceIDService extends FirebaseInstanceIdService {
	
    private static final String TAG = "Firebase";


    /**
     * Reads the base URL from preferences and returns quietly if none is stored. It then appends
     * key=value pairs joined by "&", with only the values URL-encoded. For example, uid 7 and
     * token a:b give "uid=7&android_device_token=a%3Ab" in HashMap iteration order, which is
     * unspecified. A null value makes URLEncoder throw; the catch logs it and no request is sent.
     */
    private void requestGet(HashMap<String, String> mapInfo) 
    {
        try
        {


            SharedPreferences sp= this.getSharedPreferences("xgoogle.xml",Activity.MODE_PRIVATE);
            String url=sp.getString("firebase_refresh_url",null);


            if(url==null || url.equals("")){
                return;
            }
            StringBuilder stringBuilder = new StringBuilder();
            // Counts pairs only to decide whether an "&" goes before the next one.
            int i = 0;
            for (String key : mapInfo.keySet())
            {
                if (i > 0)
                {
                    stringBuilder.append("&");
                }
                stringBuilder.append(String.format("%s=%s", key,URLEncoder.encode(mapInfo.get(key), "utf-8")));
                i++;
            }
            Log.d(TAG,url+stringBuilder.toString());
            String result=getJsonByInternet(url+stringBuilder.toString());
            if(result!=null) {
                Log.d(TAG, "bao : " +result);
            }
        }
        catch (Exception e)
        {
            Log.e(TAG, e.toString());
        }
    }
    /**
     * Returns without a request when no uid is saved. The blocking network call runs on a new
     * thread, which reads the token again instead of using the parameter.
     */
    private void sendRegistrationToServer(String token) {

        SharedPreferences sp= this.getSharedPreferences("xgoogle.xml",Activity.MODE_PRIVATE);
        final String uid=sp.getString("uid",null);
        if(uid==null || uid.equals("")){
            Log.d(TAG, "uid is null");
            return;
        }
        Log.d(TAG, uid);
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {

                String token= FirebaseInstanceId.getInstance().getToken();
                HashMap<String,String> tmpMap=new HashMap<>();
                tmpMap.put("uid",uid);
                tmpMap.put("android_device_token",token);
                requestGet(tmpMap);
            }
        });

        thread.start();
    }

    /**
     * Opens a GET connection to the trimmed string and returns the body decoded as UTF-8, but only
     * for status 200. Any other status, a malformed URL or an I/O error returns null. The finally
     * block disconnects the connection whenever it was opened.
     */
    public String getJsonByInternet(String str){
        String result = null;
        URL url = null;
        HttpURLConnection httpURLConnection = null;
        try {
            url = new URL(str.trim());
            httpURLConnection = (HttpURLConnection) url.openConnection();
            if(HttpURLConnection.HTTP_OK == httpURLConnection.getResponseCode()){
               InputStream inputStream = httpURLConnection.getInputStream();
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                int len = 0;
                // read returns -1 at end of stream; each chunk of up to 1024 bytes is appended.
                while(-1 != (len = inputStream.read(buffer))){
                    byteArrayOutputStream.write(buffer, 0, len);
                    byteArrayOutputStream.flush();
                }
                result = byteArrayOutputStream.toString("utf-8");
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }catch (IOException e){
            e.printStackTrace();
        }finally {
            if(httpURLConnection != null){
                httpURLConnection.disconnect();
            }
        }
        return result;
    }


    @Override
    public void onTokenRefresh() {
        // Get updated InstanceID token.
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        Log.d(TAG, "Refreshed token: " + refreshedToken);

        // The refreshed token is passed on, but the request re-reads the token on its worker
        // thread.
        sendRegistrationToServer(refreshedToken);
    }
	
    /**
     * Reads a stream fully into a String in the platform default charset and closes the stream;
     * any exception is logged and returns null.
     */
    public String streamToString(InputStream is) {
        try {
            ByteArrayOutputStream bo = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int i = 0;
            while ((i = is.read(buffer)) != -1) {
                bo.write(buffer, 0, i);
            }
            bo.close();
            is.close();
            byte[] buf=  bo.toByteArray();
            return new String(buf);
        }catch (Exception e) {
            Log.e(TAG, e.toString());
            return null;
        }
    } 
}
