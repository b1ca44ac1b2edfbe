// Stand-in for Google Sign-In's GoogleSignInAccount (play-services-auth): the signed-in account,
// of which the app reads the android.accounts.Account.
package com.google.android.gms.auth.api.signin;

import android.accounts.Account;

public class GoogleSignInAccount {

    private final Account account;

    GoogleSignInAccount(Account account) {
        this.account = account;
    }

    public Account getAccount() {
        return account;
    }
}
