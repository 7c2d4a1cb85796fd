/*
 * Robolectric tests of the speed-dial items, each run on a fresh launch with PERSONALIZED stored.
 * Items behind a reward go through the reward dialog: CONTINUE shows the rewarded video, and the
 * feature's effects can be checked once that video's alert is dismissed. Results are read back
 * from the intents the activity started, from the file written to Downloads, and from the latest
 * toast.
 */
package effect.sound.meme.button.lol;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.widget.TextView;

import com.karumi.dexter.DexterActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class SpeedDialTest {
    private static final String STORAGE = "android.permission.WRITE_EXTERNAL_STORAGE";

    @Rule
    public final AppTestRule app = new AppTestRule();

    private MainActivity activity;
    /**
     * The place where PermissionListener writes the sound. This name must match the one it derives
     * from the app name.
     */
    private final File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "lol_effect.mp3");

    @Before
    public void start() {
        AppTestRule.storeConsent("PERSONALIZED");
        activity = app.launch();
    }

    private byte[] sound() throws Exception {
        try (InputStream raw = activity.getResources().openRawResource(R.raw.effect)) {
            // The raw sound's bytes, used as the reference for the shared and saved copies.
            return raw.readAllBytes();
        }
    }

    /** Taps a feature behind a reward video, CONTINUE, and closes the video. */
    private void tapAndWatchReward(int id) {
        AppTestRule.tapSpeedDial(activity, id);
        Dialog reward = AppTestRule.latestDialog();
        assertEquals("Free Feature", ((TextView) reward.findViewById(R.id.title)).getText().toString());
        AppTestRule.click(reward, R.id.positiveBtn);
        // The dialog is dismissed before the video is shown.
        assertFalse(reward.isShowing());
        // The latest AlertDialog is the rewarded video, and dismissing it closes the video.
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        AppTestRule.idleFor(0);
    }

    private static Intent shared(Intent chooser, String title) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(title, chooser.getCharSequenceExtra(Intent.EXTRA_TITLE));
        // The chooser wraps the actual share intent in EXTRA_INTENT.
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    private static String toastText() {
        return ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
    }

    @Test
    public void shareTheAppSharesTheStoreLink() {
        AppTestRule.tapSpeedDial(activity, R.id.fab_shared);

        Intent share = shared(shadowOf(activity).getNextStartedActivity(), "Share app");
        assertEquals("Download the Lol Effect in Google play Apps. "
                + "https://play.google.com/store/apps/details?id=effect.sound.meme.button.lol", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void shareTheSoundAfterTheRewardSharesTheRawSound() throws Exception {
        MediaPlayer before = activity.player;
        tapAndWatchReward(R.id.fab_share_sound);

        Intent share = shared(shadowOf(activity).getNextStartedActivity(), "Share sound");
        assertEquals("audio/mp3", share.getType());
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // The sound is shared through a content Uri of the app's own provider and is read back
        // here byte for byte.
        assertEquals("effect.sound.meme.button.lol.provide", stream.getAuthority());
        try (InputStream file = activity.getContentResolver().openInputStream(stream)) {
            assertArrayEquals(sound(), file.readAllBytes());
        }
        // The reward path rebuilds the media, so the player is a new instance.
        assertNotSame(before, activity.player);
    }

    @Test
    public void cancelOnTheRewardDialogRunsNothingAndRebuildsMedia() {
        MediaPlayer before = activity.player;
        AppTestRule.tapSpeedDial(activity, R.id.fab_share_sound);

        AppTestRule.click(AppTestRule.latestDialog(), R.id.negativeBtn);

        assertFalse(AppTestRule.latestDialog().isShowing());
        // Cancel starts no activity, because the feature never ran.
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Cancel still rebuilds the media that was stopped before the dialog.
        assertNotSame(before, activity.player);
    }

    @Test
    public void downloadWithPermissionSavesTheSoundInDownloads() throws Exception {
        tapAndWatchReward(R.id.fab_save);

        // The rule already granted storage, so Dexter answers without asking and the file is
        // written at once.
        assertArrayEquals(sound(), Files.readAllBytes(saved.toPath()));
        assertEquals("Sound saved in Downloads", toastText());
    }

    @Test
    public void downloadWithPermissionDeniedSaysSoAndSavesNothing() {
        // Revokes the grant the rule made, so Dexter has to ask.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).denyPermissions(STORAGE);
        tapAndWatchReward(R.id.fab_save);

        // Android asks the user through Dexter's activity; the user denies.
        Intent request = shadowOf(activity).getNextStartedActivity();
        DexterActivity dexter = Robolectric.buildActivity(DexterActivity.class, request).setup().get();
        // The denial is delivered to Dexter's activity as the system's result, and Dexter passes
        // it on to onPermissionDenied.
        dexter.onRequestPermissionsResult(42, new String[]{STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        AppTestRule.idleFor(0);

        assertEquals("Storage permission is needed to save the sound", toastText());
        // A denial must leave Downloads without the file.
        assertFalse(saved.exists());
    }

    @Test
    public void openLibrariesShowsTheLibrariesWithLinks() {
        AppTestRule.tapSpeedDial(activity, R.id.fab_readme);

        // The libraries item needs no reward, so its dialog opens directly.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        TextView libraries = (TextView) shadowOf(dialog).getView();
        assertTrue(libraries.getText().toString().contains("Retrofit"));
        Spanned text = (Spanned) libraries.getText();
        // URL spans in the text show that the library names carry links rather than plain text.
        assertTrue(text.getSpans(0, text.length(), URLSpan.class).length > 0);
    }
}
