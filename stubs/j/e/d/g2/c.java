/*
 * Stand-in for the ad network SDK's lifecycle provider (obfuscated j.e.d.g2): holds the current
 * activity and the listeners that the SDK's parts register for pause and resume.
 */
package j.e.d.g2;

import android.app.Activity;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class c {
    private static final c instance = new c();

    public Activity a;
    public final Map<String, a> b = new ConcurrentHashMap<>();

    public interface a {
        void onPause(Activity activity);

        void onResume(Activity activity);
    }

    public static c b() {
        return instance;
    }
}
