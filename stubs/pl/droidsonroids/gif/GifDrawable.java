/*
 * Stand-in for android-gif-drawable's GifDrawable, whose native decoder is built for Android alone
 * and can't load here: it shows the gif's first frame and keeps whether the animation runs.
 */
package pl.droidsonroids.gif;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.BitmapDrawable;

import java.io.IOException;

public class GifDrawable extends BitmapDrawable implements Animatable {
    /** Like the real one, it plays as soon as it is made. */
    private boolean running = true;

    public GifDrawable(Resources res, int id) throws IOException {
        super(res, decode(res, id));
    }

    private static Bitmap decode(Resources res, int id) throws IOException {
        Bitmap frame = BitmapFactory.decodeResource(res, id);
        if (frame == null) {
            throw new IOException("Not an image: " + res.getResourceName(id));
        }
        return frame;
    }

    @Override
    public void start() {
        // Unlike the library, which goes back to decoding and drawing the next frames, start here
        // only sets the flag and redraws the same first frame.
        running = true;
        invalidateSelf();
    }

    @Override
    public void stop() {
        running = false;
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    /** Only the first frame is shown, so every position draws it. */
    public void seekTo(int position) {
        invalidateSelf();
    }
}
