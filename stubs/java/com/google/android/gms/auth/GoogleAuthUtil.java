// Stand-in for GoogleAuthUtil (play-services-auth), as google-api-client-android's real
// GoogleAccountCredential calls it: getToken gives each Drive request its bearer token, and
// clearToken is called when a server answers 401. No Play services: the token is
// "stand-in-token-" followed by the account name, so a local server can tell the account.
package com.google.android.gms.auth;

import android.content.Context;

import java.io.IOException;

public final class GoogleAuthUtil {

    private GoogleAuthUtil() {
    }

    public static String getToken(Context context, String accountName, String scope) throws IOException, GoogleAuthException {
        return "stand-in-token-" + accountName;
    }

    public static void clearToken(Context context, String token) throws IOException, GoogleAuthException {
    }
}
