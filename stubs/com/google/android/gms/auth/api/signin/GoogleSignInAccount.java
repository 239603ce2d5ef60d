// Stand-in for Google Sign-In (not to be had here): a signed-in account, held as its named fields.
package com.google.android.gms.auth.api.signin;

import android.net.Uri;

import java.util.Map;

public class GoogleSignInAccount {
    /** id, idToken, displayName, email, familyName, photoUrl and games; a missing one is null. */
    final Map<String, String> fields;

    GoogleSignInAccount(Map<String, String> fields) {
        this.fields = fields;
    }

    public String getId() {
        return fields.get("id");
    }

    public String getIdToken() {
        return fields.get("idToken");
    }

    public String getDisplayName() {
        return fields.get("displayName");
    }

    public String getEmail() {
        return fields.get("email");
    }

    public String getFamilyName() {
        return fields.get("familyName");
    }

    public Uri getPhotoUrl() {
        String url = fields.get("photoUrl");
        return url == null ? null : Uri.parse(url);
    }

    /** True when the account was signed in with the Play Games options. */
    public boolean isGames() {
        return "true".equals(fields.get("games"));
    }
}
