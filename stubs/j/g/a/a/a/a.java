/*
 * Stand-in for the toast library that the app calls under the obfuscated package j.g.a.a.a: a real
 * Toast whose view shows the icon beside the message in white on the given background.
 */
package j.g.a.a.a;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.widget.TextView;
import android.widget.Toast;

public final class a {
    /** The success colour. */
    public static final int f = 0xFF388E3C;
    /** The error colour. */
    public static final int g = 0xFFD32F2F;

    /** Gives a c.a holding the toast; the colour fills the toast where no background is given. */
    public static Object a(Context context, String message, Drawable icon, Drawable background, int colour, int duration) {
        TextView view = new TextView(context);
        view.setText(message);
        view.setTextColor(Color.WHITE);
        view.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
        view.setCompoundDrawablePadding(16);
        view.setPadding(32, 24, 32, 24);
        if (background != null) {
            view.setBackground(background);
        } else {
            view.setBackgroundColor(colour);
        }
        Toast toast = new Toast(context);
        toast.setView(view);
        toast.setDuration(duration);
        return new j.g.a.a.a.c.a(toast);
    }
}
