/*
 * Stand-in for the ad network SDK that the app calls under the obfuscated package j.e.d (its main
 * object). The network is not rebuilt: loading succeeds at once, and showing an ad puts up a plain
 * dialog that says it is an ad; closing it is what the network reports when an ad is closed.
 */
package j.e.d;

import android.app.Activity;
import android.app.AlertDialog;

import j.e.d.a2.d;

public final class k0 {
    private static k0 instance;

    /** The SDK's logger. */
    public final d f = new d();
    /** The activity the SDK shows its ads on. */
    public Activity r;
    /** The session state, opened by init. */
    public m_2 e_3;

    public static synchronized k0 m() {
        if (instance == null) {
            instance = new k0();
        }
        return instance;
    }

    public void init(Activity activity) {
        r = activity;
        e_3 = new m_2();
        f.a(d.a.API, "init()", 1);
    }

    public void loadAd(String placement, Runnable onLoaded) {
        f.a(d.a.API, "loadAd(" + placement + ")", 1);
        onLoaded.run();
    }

    public void showAd(String placement, Runnable onClosed) {
        f.a(d.a.API, "showAd(" + placement + ")", 1);
        new AlertDialog.Builder(r)
                .setTitle("Advertisement")
                .setMessage("The ad network's " + placement + " ad shows here.")
                .setPositiveButton("Close", null)
                .setOnDismissListener(dialog -> onClosed.run())
                .show();
    }
}
