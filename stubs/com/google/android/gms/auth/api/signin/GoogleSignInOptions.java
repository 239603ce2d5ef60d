// Stand-in for Google Sign-In (not to be had here): what a sign-in asks for.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInOptions {
    public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions(false, false, null);
    public static final GoogleSignInOptions DEFAULT_GAMES_SIGN_IN = new GoogleSignInOptions(true, false, null);

    /** An account signed in with these options may play Play Games. */
    final boolean games;
    final boolean email;
    /** The web client id that an ID token is asked for, or null for none. */
    final String serverClientId;

    private GoogleSignInOptions(boolean games, boolean email, String serverClientId) {
        this.games = games;
        this.email = email;
        this.serverClientId = serverClientId;
    }

    public static final class Builder {
        private final boolean games;
        private boolean email;
        private String serverClientId;

        public Builder(GoogleSignInOptions options) {
            games = options.games;
            email = options.email;
            serverClientId = options.serverClientId;
        }

        /** The id and the profile are part of every sign-in. */
        public Builder requestId() {
            return this;
        }

        public Builder requestProfile() {
            return this;
        }

        public Builder requestEmail() {
            email = true;
            return this;
        }

        public Builder requestIdToken(String serverClientId) {
            this.serverClientId = serverClientId;
            return this;
        }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions(games, email, serverClientId);
        }
    }
}
