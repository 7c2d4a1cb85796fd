/* Stand-in for the ad network SDK's logger (obfuscated j.e.d.a2): writes to the Android log. */
package j.e.d.a2;

import android.util.Log;

public final class d {
    public enum a { API }

    /** The level is the SDK's own verbosity; the stand-in logs every level. */
    public void a(a tag, String message, int level) {
        Log.i(tag.name(), message);
    }

    public void b(a tag, String message, Throwable error) {
        Log.e(tag.name(), message, error);
    }
}
