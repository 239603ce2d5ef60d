// Stand-in for Google Sign-In (not to be had here). The account picker is Google's screen: its
// result data carries the picked account's fields as string extras (id, displayName, email,
// familyName, photoUrl), or an "error" extra, or nothing when the user cancelled.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Base64;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public final class GoogleSignIn {
    private static final int SIGN_IN_CANCELLED = 12501;
    private static final int SIGN_IN_FAILED = 12500;

    /** The client whose sign-in intent was handed out last. */
    static GoogleSignInClient pending;

    static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences("com.google.android.gms.signin", Context.MODE_PRIVATE);
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(activity, options);
    }

    @SuppressWarnings("unchecked")
    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        Map<String, ?> stored = preferences(context).getAll();
        return stored.isEmpty() ? null : new GoogleSignInAccount(new HashMap<>((Map<String, String>) stored));
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        String id = data == null ? null : data.getStringExtra("id");
        if (id == null) {
            String error = data == null ? null : data.getStringExtra("error");
            return Task.forException(new ApiException(error == null ? SIGN_IN_CANCELLED : SIGN_IN_FAILED, error));
        }
        GoogleSignInOptions options = pending.options;
        Map<String, String> fields = new HashMap<>();
        fields.put("id", id);
        fields.put("displayName", data.getStringExtra("displayName"));
        fields.put("familyName", data.getStringExtra("familyName"));
        fields.put("photoUrl", data.getStringExtra("photoUrl"));
        fields.put("games", String.valueOf(options.games));
        if (options.email) {
            fields.put("email", data.getStringExtra("email"));
        }
        if (options.serverClientId != null) {
            fields.put("idToken", idToken(options.serverClientId, id));
        }
        SharedPreferences.Editor editor = preferences(pending.context).edit().clear();
        for (Map.Entry<String, String> field : fields.entrySet()) {
            editor.putString(field.getKey(), field.getValue());
        }
        editor.commit();
        return Task.forResult(new GoogleSignInAccount(fields));
    }

    /** An unsigned JWT naming the web client (aud) and the account (sub). */
    private static String idToken(String serverClientId, String id) {
        int flags = Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING;
        String claims = "{\"aud\":" + JSONObject.quote(serverClientId) + ",\"sub\":" + JSONObject.quote(id) + "}";
        return Base64.encodeToString("{\"alg\":\"none\"}".getBytes(), flags) + "."
                + Base64.encodeToString(claims.getBytes(), flags) + ".";
    }
}
