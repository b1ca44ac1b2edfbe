// Stand-in for UserRecoverableAuthException (play-services-auth): caught by the real
// GoogleAccountCredential around GoogleAuthUtil.getToken, so the class must exist; never thrown here.
package com.google.android.gms.auth;

public class UserRecoverableAuthException extends GoogleAuthException {
}
