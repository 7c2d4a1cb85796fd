/* Stand-in for the toast library's background maker (obfuscated j.g.a.a.a): a rounded shape. */
package j.g.a.a.a;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

public final class b {
    public static Drawable s(int fill, int stroke) {
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(fill);
        shape.setStroke(2, stroke);
        shape.setCornerRadius(24);
        return shape;
    }
}
