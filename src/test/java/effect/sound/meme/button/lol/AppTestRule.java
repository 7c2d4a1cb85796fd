/*
 * JUnit rule that runs before each test. It makes every media source report SOUND_MILLIS and
 * grants the permissions the app asks for, so no permission request interrupts a flow. The static
 * helpers drive the Robolectric main looper by hand: posted work, dialog clicks and delayed tasks
 * run only when a test idles it. launch keeps the controller so tests can step the lifecycle
 * afterwards.
 */
package effect.sound.meme.button.lol;

import static org.robolectric.Shadows.shadowOf;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.leinardi.android.speeddial.FabWithLabelView;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Plays Android's part for the tests: the sound's media info, granted permissions and the launcher intent. */
public class AppTestRule extends ExternalResource {
    /** The length that Android's media framework reports for the raw sound. */
    public static final int SOUND_MILLIS = 1500;

    public ActivityController<MainActivity> controller;

    @Override
    protected void before() {
        // Without a media info entry, Robolectric's MediaPlayer has no data for the raw sound.
        // This provider answers every source with 1500 ms and no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo(SOUND_MILLIS, 0));
        grantAllPermissions();
    }

    public static void grantAllPermissions() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions("android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION",
                "android.permission.ACCESS_NETWORK_STATE", "android.permission.VIBRATE", "android.permission.ACCESS_WIFI_STATE",
                "android.permission.CHANGE_WIFI_STATE", "android.permission.BLUETOOTH", "android.permission.READ_PHONE_STATE",
                "android.permission.WRITE_EXTERNAL_STORAGE");
    }

    public static void storeConsent(String status) {
        // commit writes synchronously, so the status is stored before launch makes AppData read
        // the same file and key.
        RuntimeEnvironment.getApplication().getSharedPreferences("consent", Context.MODE_PRIVATE)
                .edit().putString("consent_status", status).commit();
    }

    /** Runs the main looper until an answer from another thread makes the condition true. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        // Runs at most 500 rounds of 10 ms, about 5 s in all. Each round idles the main looper so
        // that answers posted from network threads can run; a condition that is still false at the
        // end fails the test.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    public static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    public static void click(Dialog dialog, int button) {
        dialog.findViewById(button).performClick();
        // Idling after the click runs whatever the click posted, such as the next dialog.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps a speed-dial item as a person does: opens the menu, then taps the item's button. */
    public static void tapSpeedDial(MainActivity activity, int id) {
        activity.<com.leinardi.android.speeddial.SpeedDialView>findViewById(R.id.speedDial).open();
        ((FabWithLabelView) activity.findViewById(id)).getFab().performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts MainActivity as the launcher does. */
    public MainActivity launch() {
        Context context = RuntimeEnvironment.getApplication();
        // Uses the manifest's launcher intent, so the activity starts with the same action and
        // category as it does from the home screen.
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        controller = Robolectric.buildActivity(MainActivity.class, launcher).setup();
        return controller.get();
    }

    public static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
