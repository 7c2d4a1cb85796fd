/* Stand-in for the toast library's holder of a made toast (obfuscated j.g.a.a.a.c). */
package j.g.a.a.a.c;

import android.widget.Toast;

public final class a {
    public final Toast a;

    public a(Toast toast) {
        this.a = toast;
    }
}
