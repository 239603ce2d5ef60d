/*
 * Bridges a Unity game to Google Play Games sign-in and sign-out through a headless fragment. The
 * static entry points add a new fragment whose "action" argument onCreateView reads to pick the
 * flow. Sign-in checks Play services, then uses a cached account or launches the sign-in screen,
 * whose result arrives in onActivityResult. onConnected then fetches the current player, turns it
 * into JSON and sends it with UnitySendMessage to the object named by UnityGameObjectName;
 * failures go to the error callback instead. Both the success and the error callback remove the
 * fragment afterwards.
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
import com.google.android.gms.games.Games;
import com.google.android.gms.games.Player;
import com.google.android.gms.games.PlayersClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

public class XGameServiceFragment extends Fragment {

    /**
     * Request code that lets onActivityResult pick out the result of the sign-in screen from other
     * activity results.
     */
    private static final int RC_SIGN_IN = 200;
    /**
     * Used both when adding the fragment and when hideFragment looks it up, so the two must stay
     * the same.
     */
    private static final String Tag = "XPlayGameService";
    /**
     * Names of the methods on the Unity object that receive the player JSON or the error message.
     */
    private static final String UnitySuccessCallbackName = "XPlayGameServiceSuccessCallback";
    private static final String UnityErrorCallbackName = "XPlayGameServiceInErrorCallback";
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
    /**
     * Shared by every instance and read on each callback, so the caller must set it before any
     * sign-in result arrives.
     */
    public static String UnityGameObjectName;



    // Client variables
    private GoogleSignInClient mGoogleSignInClient;
    /**
     * Set in onConnected from the signed-in account and used there to fetch the current player.
     */
    private PlayersClient mPlayersClient;


    /**
     * The fragment has no view, because onCreateView returns null, and its work starts when the
     * manager calls onCreateView. commitAllowingStateLoss lets this run after the activity has
     * saved its state, where commit would throw.
     */
    public static void SignIn(Activity activity) {
        Log.d("Unity", "XPlayGameService sign " );
        FragmentTransaction transaction = activity.getFragmentManager().beginTransaction();
        XGameServiceFragment fragment = new XGameServiceFragment();
        Bundle bundle = new Bundle();
        bundle.putString("action", "sign_in");
        fragment.setArguments(bundle);
        transaction.add(fragment, Tag);
        transaction.commitAllowingStateLoss();

    }


    /**
     * Same setup as SignIn but with the "sign_out" action, so a fresh fragment without an earlier
     * client handles it.
     */
    public static void SignOut(Activity activity) {
        Log.d("Unity", "XPlayGameService sign out " );
        FragmentTransaction transaction = activity.getFragmentManager().beginTransaction();
        XGameServiceFragment fragment = new XGameServiceFragment();
        Bundle bundle = new Bundle();
        bundle.putString("action", "sign_out");
        fragment.setArguments(bundle);
        transaction.add(fragment, Tag);
        transaction.commitAllowingStateLoss();
    }

    /**
     * Returns true only for SUCCESS. On a user-resolvable error the dialog is shown and the
     * fragment stays; otherwise the fragment is removed. Either way false stops the sign-in and no
     * Unity callback is sent.
     */
    private boolean checkPlayServices() {
        GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
        int resultCode = apiAvailability.isGooglePlayServicesAvailable(getActivity());

        if (resultCode != ConnectionResult.SUCCESS) {
            if (apiAvailability.isUserResolvableError(resultCode)) {
                apiAvailability.getErrorDialog(getActivity(), resultCode,
                        PLAY_SERVICES_RESOLUTION_REQUEST).show();
            }
            else
            {
                Log.i("Unity", "This device is not supported.");
                hideFragment();
            }

            return false;
        }
        return true;
    }

    /**
     * Handle generic exceptions
     * @param exception Exception to be shown
     * @param details Friendly message for user
     */
    private void handleException(Exception exception, String details) {
        // Stays 0 unless the exception carries a status code from ApiException.
        int status = 0;

        if (exception instanceof ApiException) {
            ApiException apiException = (ApiException) exception;
            status = apiException.getStatusCode();
        }

        // Formats the resource string with the friendly text, the status code and the exception's
        // text, in that order.
        String errorString = getString(R.string.status_exception_error, details, status, exception);
        new AlertDialog.Builder(getActivity())
                .setMessage(errorString)
                .setNeutralButton(android.R.string.ok, null)
                .show();
    }


    /**
     * Looks the fragment up by Tag rather than using this. When the lookup finds nothing, only a
     * log line is written.
     */
    private void hideFragment() {
        Fragment fragment = getFragmentManager().findFragmentByTag(Tag);
        if (fragment != null) {
            getFragmentManager().beginTransaction()
                    .remove(fragment)
                    .commit();
        }
        else
        {
            Log.d("Unity", "XPlayGameService hideFragment null " );
        }
    }
    private void onDisconnected() {
        Log.d("Unity", "onDisconnected()");
    }
    /**
     * The message goes out before the fragment is removed, so Unity gets the player even if the
     * removal fails.
     */
    private void sendPlayerToUnity(Player player){

        UnityPlayer.UnitySendMessage(UnityGameObjectName, UnitySuccessCallbackName, serializePlayer(player));
        hideFragment();
    }

    /**
     * Called from onCreateView for the "sign_in" action, so it runs while the fragment is being
     * attached.
     */
    public void __SignIn() {
        Log.d("Unity", "XPlayGameService onStart");
        super.onStart();

        // Check for existing Google Sign In account, if the user is already signed in
        // the GoogleSignInAccount will be non-null.

        if (checkPlayServices()) {


            // Returns null when no account is cached on the device, which forces the interactive
            // path below.
            GoogleSignInAccount lastSignedInAccount = GoogleSignIn.getLastSignedInAccount(getActivity());
            // An account cached from an earlier sign-in skips the sign-in screen. The fragment
            // stays until onConnected has the player's result.
            if(lastSignedInAccount!=null)
            {
                Log.d("Unity", "XPlayGameService sign  already");
                onConnected(lastSignedInAccount);
            }
            else
            {
                // Builds games sign-in options and stores the client, because startSignInIntent
                // reads it from the field.
                GoogleSignInOptions opt = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN).build();
                mGoogleSignInClient = GoogleSignIn.getClient(this.getActivity(), opt);
                startSignInIntent();

            }
        }

    }

    /**
     * Runs for the "silient" action. On success it continues like an interactive sign-in through
     * onConnected. On failure it only logs, so Unity gets no callback and the fragment stays
     * attached.
     */
    private void signInSilently() {
        Log.d("Unity", "signInSilently()");
        // The activity-scoped listener is removed when the activity stops, so the callback does
        // not fire after that.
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

    public void __signOut() {
        Log.d("Unity", "signOut()");

        // A sign-out runs in a new fragment, so it makes its own client with the games options.
        if (mGoogleSignInClient == null) {
            mGoogleSignInClient = GoogleSignIn.getClient(this.getActivity(), GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN);
        }
        mGoogleSignInClient.signOut().addOnCompleteListener(this.getActivity(),
                new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        if (task.isSuccessful()) {
                            Log.d("Unity", "signOut(): success");
                        } else {
                            handleException(task.getException(), "signOut() failed!");
                        }

                        // Runs whether or not the sign-out succeeded. Nothing is sent to Unity,
                        // and the fragment removes itself.
                        onDisconnected();
                        getFragmentManager().beginTransaction().remove(XGameServiceFragment.this).commit();
                    }
                });
    }
    /**
     * Acts as the dispatcher for the action set by the static entry points. Any other action
     * string does nothing. Returning null keeps the fragment without a UI.
     */
    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d("Unity", "onCreateView ");
        if (container == null)
        {
            Log.d("Unity", "null ");
        }
        String action = getArguments().getString("action");
        Log.d("Unity", "action "+ action);
        if ("sign_in".equals(action))
        {

           this.__SignIn();

        }
        else if("sign_out".equals(action))
        {
            this.__signOut();
        }
        else if("silient".equals(action))
        {
            this.signInSilently();
        }

        return null;
    }

    /**
     * Start a sign in activity. The result is handled in this fragment's onActivityResult.
     */
    public void startSignInIntent() {

        // Opens the Google sign-in screen; the outcome comes back to onActivityResult with
        // RC_SIGN_IN.
        startActivityForResult(mGoogleSignInClient.getSignInIntent(), RC_SIGN_IN);
    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other request code, including PLAY_SERVICES_RESOLUTION_REQUEST from the availability
        // dialog, is ignored here.
        if (requestCode == RC_SIGN_IN) {
            Log.d("Unity", "XPlayGameService onActivityResult" +requestCode +","+ resultCode );
            // The Task returned from this call is always completed, no need to attach
            // a listener.
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            try {

                // getResult throws ApiException when sign-in failed, for example when the user
                // backs out, and the catch below reports it.
                onConnected(task.getResult(ApiException.class));
            } catch (ApiException apiException) {

                    String message = apiException.getMessage();

                    // Falls back to a resource string so Unity never receives a null or empty
                    // message.
                    if (message == null || message.isEmpty()) {
                        message = getString(R.string.signin_other_error);
                    }
                Log.d("Unity", "XPlayGameService error" +message +","+ apiException.getStatusCode() );
                    onDisconnected();

                    // Sends the text to the error callback, which also removes the fragment.
                    sendErrorToUnity(message);
            }
        }
    }

    /**
     * On success, the player is sent to Unity and the fragment removes itself. On failure, a
     * dialog is shown, Unity gets the error callback and the fragment removes itself.
     */
    public void onConnected(GoogleSignInAccount googleSignInAccount) {
        Log.d("Unity", "XPlayGameService onConnected " +googleSignInAccount.getId() +","+ googleSignInAccount.getDisplayName() +","+googleSignInAccount.getEmail() );
        // The client is bound to this account, so the player fetched below belongs to the account
        // just signed in.
        mPlayersClient = Games.getPlayersClient(this.getActivity(), googleSignInAccount);

        mPlayersClient.getCurrentPlayer()
                .addOnCompleteListener(new OnCompleteListener<Player>() {
                    @Override
                    public void onComplete(@NonNull Task<Player> task) {

                        if (task.isSuccessful()) {
                            // Good to go
                            Player player = task.getResult();
                            sendPlayerToUnity(player);
                        } else {
                            // Handle an error fetching player
                            Exception exception = task.getException();
                            // Shows the dialog with details, then sends only the friendly string
                            // to Unity.
                            handleException(exception, getString(R.string.players_exception));
                            sendErrorToUnity(getString(R.string.players_exception));
                        }
                    }
                });
    }

    private void sendErrorToUnity(String message) {
        UnityPlayer.UnitySendMessage(UnityGameObjectName, UnityErrorCallbackName, message);
        hideFragment();
    }

    /**
     * Produces an object with Id, DisplayName and PhotoUrl. A null player or a JSONException
     * yields "{}". For example, a player without an icon gets "PhotoUrl":"".
     */
    private static String serializePlayer(Player player) {
        String result = "{}";
        try {

            Log.d("Unity", "XPlayGameService sign ret " + player);
            if (player == null) {
                return result;
            }

            JSONObject obj = new JSONObject();
            obj.put("Id", player.getPlayerId());


            obj.put("DisplayName", player.getDisplayName());
            // Uses an empty string instead of omitting the key, so Unity can always read the
            // field.
            obj.put("PhotoUrl", player.hasIconImage() ? player.getIconImageUri().toString() : "");
            result = obj.toString();

        } catch (JSONException ex) {

        }
        return result;
    }
}
