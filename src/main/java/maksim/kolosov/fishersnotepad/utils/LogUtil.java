/*
 * Writes a message to the Android log at info level under the tag "test".
 */
package maksim.kolosov.fishersnotepad.utils;

import android.util.Log;

public class LogUtil {

    public static void test(String message) {
        Log.i("test", message);
    }
}
