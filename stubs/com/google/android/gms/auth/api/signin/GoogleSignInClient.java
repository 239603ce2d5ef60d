// Stand-in for Google Sign-In (not to be had here): the app's last signed-in account is kept in
// the app's own preferences, so every client and fragment of the app sees it.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public class GoogleSignInClient {
    /** Google's status code for a call that needs a signed-in account. */
    static final int SIGN_IN_REQUIRED = 4;

    final Context context;
    final GoogleSignInOptions options;

    GoogleSignInClient(Context context, GoogleSignInOptions options) {
        this.context = context.getApplicationContext();
        this.options = options;
    }

    /** Opens Google's account picker; its result goes to GoogleSignIn.getSignedInAccountFromIntent. */
    public Intent getSignInIntent() {
        GoogleSignIn.pending = this;
        return new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN").setPackage("com.google.android.gms");
    }

    public Task<GoogleSignInAccount> silentSignIn() {
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(context);
        if (account == null) {
            return Task.forException(new ApiException(SIGN_IN_REQUIRED, "4: no account is signed in"));
        }
        return Task.forResult(account);
    }

    public Task<Void> signOut() {
        GoogleSignIn.preferences(context).edit().clear().commit();
        return Task.forResult(null);
    }
}
