// Stand-in for GoogleAuthException (play-services-auth): the real GoogleAccountCredential catches
// it around GoogleAuthUtil calls, so the class must exist; the stand-in GoogleAuthUtil never throws it.
package com.google.android.gms.auth;

public class GoogleAuthException extends Exception {
}
