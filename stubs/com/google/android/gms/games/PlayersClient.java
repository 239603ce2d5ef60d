// Stand-in for Play Games (not to be had here): the current player is the signed-in account's,
// and only an account signed in with the Play Games options has one.
package com.google.android.gms.games;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public class PlayersClient {
    /** Google's status code for a call that needs a signed-in account. */
    private static final int SIGN_IN_REQUIRED = 4;

    private final GoogleSignInAccount account;

    PlayersClient(GoogleSignInAccount account) {
        this.account = account;
    }

    public Task<Player> getCurrentPlayer() {
        if (!account.isGames()) {
            return Task.forException(new ApiException(SIGN_IN_REQUIRED, "4: the account is not signed in to Play Games"));
        }
        return Task.forResult(new Player(account));
    }
}
