/*
 * Runs Google sign-in, silent sign-in and sign-out for Unity by adding a headless fragment to the
 * activity. Each static entry point adds a new fragment tagged "GoogleSingInTag" whose arguments
 * carry an action. onCreateView reads that action, starts the matching flow and returns no view.
 * Results go back through UnitySendMessage to the object named in UnityGameObjectName, as a JSON
 * account, an error string or a JSON sign-out status, and the fragment then removes itself. The
 * client, web client id and target object name are static and shared by every fragment, so
 * UnityGameObjectName should be set before any flow starts.
 */
package com.gardenix.xgoogle;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

public class GoogleSignInFragment  extends Fragment
{

    /**
     * Static, so it is shared by all instances. Until a sign-in sets it, sign-out and silent
     * sign-in make one with default options.
     */
    private static GoogleSignInClient mGoogleSignInClient;
    /**
     * When non-empty, sign-in also requests an ID token for this client id; otherwise no ID token
     * is requested.
     */
    public static String WebClientId;
    /**
     * Name of the Unity object that receives every callback. It is read at each send, so a change
     * applies to flows already running.
     */
    public static String UnityGameObjectName;
    private static final String Tag = "GoogleSingInTag";
    private static final String UnityErrorCallbackName = "UnityGoogleSignInErrorCallback";
    private static final String UnitySuccessCallbackName = "UnityGoogleSignInSuccessCallback";
    private static final String UnitySignOutCallbackName = "UnityGoogleSignOutCallback";

    /**
     * Request code that onActivityResult matches to pick out the result of the sign-in intent.
     */
    private static final int RC_SIGN_IN = 100;
    /**
     * Passed to the Play services error dialog; onActivityResult only checks RC_SIGN_IN, so
     * results under this code are ignored.
     */
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;

    /**
     * Adds a fragment with action "sign_in"; the flow runs once the fragment's view is created.
     * commitAllowingStateLoss lets the add go through even after the activity has saved its state.
     */
    public static void SignIn(Activity activity) {
        Log.d("Unity","sign in"+WebClientId);
        FragmentTransaction transaction =  activity.getFragmentManager().beginTransaction();
        GoogleSignInFragment signInFragment = new GoogleSignInFragment();
        Bundle arguments = new Bundle();
        arguments.putString("action", "sign_in");
        signInFragment.setArguments(arguments);
        transaction.add(signInFragment, Tag);
        transaction.commitAllowingStateLoss();
    }
    /**
     * Stores ClientId in the shared WebClientId first, so it also applies to later calls of the
     * one-argument SignIn.
     */
    public static void SignIn(Activity activity,String ClientId) {
        WebClientId=ClientId;
        SignIn(activity);
    }

    /**
     * Same pattern with action "sign_out"; the outcome arrives on the sign-out callback.
     */
    public static void SignOut(Activity activity) {
        Log.d("Unity","SignOut");
        FragmentTransaction transaction =  activity.getFragmentManager().beginTransaction();
        GoogleSignInFragment signInFragment = new GoogleSignInFragment();
        Bundle arguments = new Bundle();
        arguments.putString("action", "sign_out");
        signInFragment.setArguments(arguments);
        transaction.add(signInFragment, Tag);
        transaction.commitAllowingStateLoss();
    }

    /**
     * Same pattern with action "silient", the exact string onCreateView compares against.
     */
    public static void Silient(Activity activity){
        Log.d("Unity","sign Silient");
        FragmentTransaction transaction =  activity.getFragmentManager().beginTransaction();
        GoogleSignInFragment signInFragment = new GoogleSignInFragment();
        Bundle arguments = new Bundle();
        arguments.putString("action", "silient");
        signInFragment.setArguments(arguments);
        transaction.add(signInFragment, Tag);
        transaction.commitAllowingStateLoss();
    }



    /**
     * Signs out with the shared client, building a default-options client if no sign-in has
     * created one yet. Both outcomes send a JSON object whose "error" key holds "ok" on success or
     * the exception message on failure, e.g. {"error":"ok"}.
     */
    private void __signOut(){
        Log.d("Unity", "signOut()");
        if(mGoogleSignInClient==null){
            Log.d("Unity"," client null");
            mGoogleSignInClient= GoogleSignIn.getClient(this.getActivity(),GoogleSignInOptions.DEFAULT_SIGN_IN);
        }
        // Passing the activity scopes the listener to it, so the callback is dropped if the
        // activity stops first.
        mGoogleSignInClient.signOut().addOnCompleteListener(this.getActivity(), new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
                try {
                    if (task.isSuccessful()) {
                        Log.d("Unity", "signOut(): success");
                        JSONObject retObject = new JSONObject();
                        retObject.put("error","ok");
                        UnityPlayer.UnitySendMessage(UnityGameObjectName,UnitySignOutCallbackName, retObject.toString());
                    } else {
                        Log.d("Unity", "signOut(): failure", task.getException());
                        JSONObject retObject = new JSONObject();
                        retObject.put("error",task.getException().getMessage());
                        UnityPlayer.UnitySendMessage(UnityGameObjectName,UnitySignOutCallbackName, retObject.toString());
                    }
                }catch(Exception e){
                    // A JSON or send failure is only logged, so the fragment is still removed
                    // below.
                    Log.d("Unity", e.getMessage());
                }
                // Removes this exact instance, so the sign-out fragment does not stay attached
                // after it reports.
                getFragmentManager().beginTransaction().remove(GoogleSignInFragment.this).commit();
            }
        });
    }

    /**
     * Returns true when Play services report SUCCESS. Otherwise a resolvable error shows the
     * library's dialog and an unresolvable one removes the fragment; both return false, and
     * sign-in stops without any Unity callback.
     */
    private boolean checkPlayServices() {
        GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
        int resultCode = apiAvailability.isGooglePlayServicesAvailable(this.getActivity());
        if (resultCode != ConnectionResult.SUCCESS) {
            if (apiAvailability.isUserResolvableError(resultCode)) {
                apiAvailability.getErrorDialog(this.getActivity(), resultCode,
                        PLAY_SERVICES_RESOLUTION_REQUEST).show();
            } else {
                Log.i("Unity", "This device is not supported.");
                this.hideFragment();
            }
            return false;
        }
        return true;
    }

    private void hideFragment() {
        // Removes the fragment registered under the shared tag, ending the headless flow.
        this.getFragmentManager().beginTransaction().remove(getFragmentManager().findFragmentByTag(Tag)).commit();
    }
    private void onDisconnected() {
        Log.d("Unity", "onDisconnected()");
    }

    /**
     * Turns an exception into a dialog. status is the ApiException status code, or 0 for any other
     * exception, and is formatted together with details and the exception into the
     * status_exception_error string.
     */
    private void handleException(Exception e, String details) {
        int status = 0;

        if (e instanceof ApiException) {
            ApiException apiException = (ApiException) e;
            status = apiException.getStatusCode();
        }


        String message = this.getString(R.string.status_exception_error, details, status, e);
        new AlertDialog.Builder(this.getActivity()).setMessage(message).setNeutralButton(android.R.string.ok, null).show();
    }

    /**
     * Sends the serialized account to the success callback, then removes the fragment.
     */
    private void sendAccountToUnity(GoogleSignInAccount account){
        String jsonStr = serializeSignInAccount(account);
        UnityPlayer.UnitySendMessage(UnityGameObjectName,UnitySuccessCallbackName, jsonStr);
        this.hideFragment();
    }

    /**
     * Sends the plain message, not JSON, to the error callback, then removes the fragment.
     */
    private void sendErrorToUnity(String errorContent){
        UnityPlayer.UnitySendMessage(UnityGameObjectName,UnityErrorCallbackName, errorContent);
        this.hideFragment();
    }

    /**
     * Builds the JSON sent on success. A null account yields "{}", and a JSONException is
     * swallowed and also leaves "{}". PhotoUrl becomes "" when absent, while JSONObject.put drops
     * a key whose value is null, so Token is missing when no ID token was requested.
     */
    private static String serializeSignInAccount(GoogleSignInAccount account){
        String jsonStr="{}";
        try {
            Log.d("Unity","Gsign sign ret "+account);
            if(account==null){
                return jsonStr;
            }

            JSONObject retObject = new JSONObject();
            retObject.put("Id",account.getId());
            retObject.put("Token",account.getIdToken());
            retObject.put("DisplayName",account.getDisplayName());
            retObject.put("Email",account.getEmail());
            retObject.put("FamilyName",account.getFamilyName());
            retObject.put("PhotoUrl",(account.getPhotoUrl()!=null)?account.getPhotoUrl().toString():"");
            jsonStr=retObject.toString();
        }
        catch (JSONException ex){

        }
        return jsonStr;
    }


    /**
     * Tries sign-in without UI using the shared client. Success goes through onConnected to the
     * success callback; failure is only logged and no Unity callback is sent.
     */
    private void signInSilently() {
        Log.d("Unity", "signInSilently()");
        if(mGoogleSignInClient==null){
            mGoogleSignInClient= GoogleSignIn.getClient(this.getActivity(),GoogleSignInOptions.DEFAULT_SIGN_IN);
        }

        mGoogleSignInClient.silentSignIn().addOnCompleteListener(this.getActivity(),
                new OnCompleteListener<GoogleSignInAccount>() {
                    @Override
                    public void onComplete(@NonNull Task<GoogleSignInAccount> task) {
                        if (task.isSuccessful()) {
                            Log.d("Unity", "signInSilently(): success");
                            onConnected(task.getResult());
                        } else {
                            Log.d("Unity", "signInSilently(): failure", task.getException());
                            onDisconnected();
                        }
                    }
                });
    }
    /**
     * Interactive sign-in. It stops early when Play services are unavailable and reuses a cached
     * account without showing UI. Otherwise it builds a client that requests id, email and
     * profile, plus an ID token when WebClientId is set, then launches the account chooser.
     */
    void __SignIn() {
        Log.d("Unity","Gsign __SignIn");
        if(!this.checkPlayServices()){
            return;
        }

        GoogleSignInAccount lastSignAccount=GoogleSignIn.getLastSignedInAccount(this.getActivity());
        if(lastSignAccount!=null){
            Log.d("Unity","GoogleSign sign  already");
            this.hideFragment();
            this.onConnected(lastSignAccount);
            return;
        }

        GoogleSignInOptions.Builder optionsBuilder = new GoogleSignInOptions.Builder(
            GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestId()
            .requestEmail()
            .requestProfile();

        if(WebClientId!=null && WebClientId.length() > 0){
            optionsBuilder.requestIdToken(WebClientId);
        }

        GoogleSignInOptions gso = optionsBuilder.build();
        // Replaces the shared client, so later sign-out and silent sign-in use these options.
        mGoogleSignInClient = GoogleSignIn.getClient(this.getActivity(),gso);
        startSignInIntent();
    }


    /**
     * Try to use the Google Sign In API to obtain the Account that was
     * used to sign in.
     */

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other request code, including the Play services dialog's, is ignored here.
        if (requestCode == RC_SIGN_IN) {
            Log.d("Unity","GoogleSign onActivityResult" + requestCode + ","+resultCode);
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            try {
                // getResult with ApiException.class rethrows the task's failure as that checked
                // exception, so cancellation and errors land in the catch.
                GoogleSignInAccount account = task.getResult(ApiException.class);
                onConnected(account);
            } catch (ApiException apiException) {
                String message = apiException.getMessage();
                // Falls back to the signin_other_error string when the exception carries no
                // message.
                if (message == null || message.isEmpty()) {
                    message = this.getString(R.string.signin_other_error);
                }
                Log.d("Unity","GoogleSign error" + message + "," + apiException.getStatusCode());
                onDisconnected();
                this.sendErrorToUnity(message);
            }
        }
    }


    public void startSignInIntent() {
        // mGoogleSignInClient must already be set, as __SignIn does before calling this; the
        // result returns under RC_SIGN_IN.
        startActivityForResult(mGoogleSignInClient.getSignInIntent(), RC_SIGN_IN);
    }

    /**
     * Shared success path for cached, interactive and silent sign-in. The account must be
     * non-null, because the log line reads its fields.
     */
    public void onConnected(GoogleSignInAccount googleSignInAccount) {
        Log.d("Unity", "GoogleSign onConnected " + googleSignInAccount.getId()+","+googleSignInAccount.getDisplayName()+","+googleSignInAccount.getEmail());
        this.sendAccountToUnity(googleSignInAccount);
    }

    /** Called when the fragment is first created. */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Log.d("Unity","onCreateView ");
        if(container==null){
            Log.d("Unity","null ");
        }
        // The static entry points always set arguments holding an action, and this lookup relies
        // on that.
        Bundle bundle=this.getArguments();
        String action = bundle.getString("action");
        Log.d("Unity","action "+action);
        if("sign_in".equals(action)){
            this.__SignIn();
        }
        else if("sign_out".equals(action)){
            this.__signOut();
        }else if("silient".equals(action)){
            signInSilently();
        }

        // An unknown action does nothing; returning null keeps the fragment without a view.
        return null;
    }
}
