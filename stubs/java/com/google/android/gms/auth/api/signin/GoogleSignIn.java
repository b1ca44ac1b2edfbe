// Stand-in for Google Sign-In's GoogleSignIn (play-services-auth), with no Play services and no
// real sign-in. The client's sign-in intent has the action ACTION_SIGN_IN and nothing answers it
// by itself: whoever runs the app (a test, the start) gives the activity its result. RESULT_OK
// with the extra EXTRA_ACCOUNT_NAME (a String, e.g. "user@example.com") signs that account in
// (an android.accounts.Account of type "com.google"); RESULT_OK without it gives a failed Task
// (ApiException, status RESULT_CANCELED); any other result code is the app's own failure path.
package com.google.android.gms.auth.api.signin;

import android.accounts.Account;
import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class GoogleSignIn {

    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.api.signin.STAND_IN_SIGN_IN";
    public static final String EXTRA_ACCOUNT_NAME = "accountName";

    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient();
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        String accountName = data == null ? null : data.getStringExtra(EXTRA_ACCOUNT_NAME);
        if (accountName == null) return Tasks.forException(new ApiException(Status.RESULT_CANCELED));
        return Tasks.forResult(new GoogleSignInAccount(new Account(accountName, "com.google")));
    }
}
