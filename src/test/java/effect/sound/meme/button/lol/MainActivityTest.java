/*
 * Robolectric tests of MainActivity with PERSONALIZED stored, so each launch skips the consent
 * dialog and loads the ads. The timing tests step the main looper by hand with
 * AppTestRule.idleFor. Every delayed task in the app therefore runs only when a test moves the
 * clock past it, which lets the tests check the order of effects at fixed points.
 */
package effect.sound.meme.button.lol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.Gravity;
import android.widget.ListView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.leinardi.android.speeddial.SpeedDialActionItem;
import com.leinardi.android.speeddial.SpeedDialView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

import ads.consent.AdsManager;
import ads.consent.AppData;
import ads.consent.ConsentManager;
import j.e.d.k0;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import pl.droidsonroids.gif.GifImageView;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Rule
    public final AppTestRule app = new AppTestRule();

    @Test
    public void startShowsGifAndSpeedDialItemsInOrder() {
        AppTestRule.storeConsent("PERSONALIZED");
        MainActivity activity = app.launch();

        GifImageView gif = activity.findViewById(R.id.gif);
        // A drawable on the view shows that the gif was loaded during create.
        assertNotNull(gif.getDrawable());
        List<String> labels = new ArrayList<>();
        for (SpeedDialActionItem item : ((SpeedDialView) activity.findViewById(R.id.speedDial)).getActionItems()) {
            labels.add(item.getLabel(activity));
        }
        assertEquals(List.of("SHARE THE APP", "SHARE THE SOUND", "DOWNLAOD SOUND", "OPEN LIBRARIES"), labels);
    }

    @Test
    public void playRunsGifAndSoundAndATapWhilePlayingRestartsThem() {
        AppTestRule.storeConsent("PERSONALIZED");
        MainActivity activity = app.launch();
        // A fresh AdsManager never ran loadAds, so isAdReady is false. A second tap therefore
        // restarts the sound instead of taking the ad path tested below.
        activity.adsManager = new AdsManager(activity);
        assertFalse(activity.gifDrawable.isRunning());

        activity.findViewById(R.id.play).performClick();
        assertTrue(activity.player.isPlaying());
        assertTrue(activity.gifDrawable.isRunning());

        AppTestRule.idleFor(1000);
        activity.findViewById(R.id.play).performClick();
        // idleFor(0) runs only the tasks that are already due, without moving the clock.
        AppTestRule.idleFor(0);
        assertTrue(activity.player.isPlaying());
        // A position below 100 ms, after 1000 ms of play, shows that the sound restarted from the
        // beginning and did not resume.
        assertTrue(activity.player.getCurrentPosition() < 100);
        // The first tap's GifStopper was cancelled: only the second one stops the gif.
        AppTestRule.idleFor(AppTestRule.SOUND_MILLIS + 100 - 200);
        // The check falls 1500 + 100 - 200 = 1400 ms after the second tap, which is 2400 ms after
        // the first. The gif must still run here and must stop within the next 300 ms, so the live
        // stopper fires between 1400 and 1700 ms after the second tap.
        assertTrue(activity.gifDrawable.isRunning());
        AppTestRule.idleFor(300);
        assertFalse(activity.gifDrawable.isRunning());
    }

    @Test
    public void secondTapWithAnAdReadyShowsTheAdAlertInstead() {
        AppTestRule.storeConsent("PERSONALIZED");
        // Unlike the test above, this launch loaded an interstitial, so the second tap takes the
        // ad path.
        MainActivity activity = app.launch();
        activity.findViewById(R.id.play).performClick();
        MediaPlayer first = activity.player;
        assertTrue(first.isPlaying());

        activity.findViewById(R.id.play).performClick();
        // The tap stops both the sound and the gif before any ad shows.
        assertFalse(first.isPlaying());
        assertFalse(activity.gifDrawable.isRunning());
        AlertDialog loading = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(loading.isShowing());

        // On Robolectric's main looper the delays start a few milliseconds after the tap.
        AppTestRule.idleFor(1050);
        AlertDialog ad = ShadowAlertDialog.getLatestAlertDialog();
        assertNotSame(loading, ad);
        assertEquals("Advertisement", shadowOf(ad).getTitle());
        // At 1050 ms the ad alert has replaced the loading dialog as the latest alert. The loading
        // dialog still shows, and the old player is kept.
        assertTrue(loading.isShowing());
        assertSame(first, activity.player);

        AppTestRule.idleFor(700);
        // By 1750 ms the loading dialog is gone and a new player has been built.
        assertFalse(loading.isShowing());
        assertNotSame(first, activity.player);
    }

    @Test
    public void menuButtonOpensTheStartDrawer() {
        AppTestRule.storeConsent("PERSONALIZED");
        MainActivity activity = app.launch();
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);

        activity.findViewById(R.id.menu).performClick();
        AppTestRule.idleFor(1000);
        // Robolectric draws no frames: the slide advances as a frame would advance it.
        drawer.computeScroll();
        AppTestRule.idleFor(0);

        assertTrue(drawer.isDrawerOpen(Gravity.START));
    }

    @Test
    public void drawerListsTheAppsOfTheAnswerAndOpensTheirLinks() throws Exception {
        try (MockWebServer server = new MockWebServer()) {
            server.enqueue(new MockResponse().setBody("{\"ey\":[{\"name\":\"Boing\",\"link\":\"https://apps.example/boing\"},"
                    + "{\"name\":\"Honk\",\"link\":\"https://apps.example/honk\"}]}"));
            // The app takes this property as the base address of the apps API, so Retrofit calls
            // the mock server.
            System.setProperty("apps.api.url", server.url("/").toString());
            AppTestRule.storeConsent("PERSONALIZED");
            MainActivity activity = app.launch();
            ListView list = activity.findViewById(R.id.apps);

            AppTestRule.await(() -> list.getAdapter() != null);
            // The request path shows that the client appends the app's own menu path to the base
            // address.
            assertEquals("/menu/lol-effect/", server.takeRequest().getPath());
            assertEquals(2, list.getAdapter().getCount());
            assertEquals("Boing", list.getAdapter().getItem(0));
            assertEquals("Honk", list.getAdapter().getItem(1));

            // Position 1 is the second app, so Honk's link must be the one opened.
            list.performItemClick(null, 1, 1);
            Intent opened = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, opened.getAction());
            assertEquals("https://apps.example/honk", opened.getDataString());
        } finally {
            // Cleared so that the mock server's address does not carry over to later tests.
            System.clearProperty("apps.api.url");
        }
    }

    @Test
    public void stopStopsMediaAndRestartRebuildsIt() {
        AppTestRule.storeConsent("PERSONALIZED");
        MainActivity activity = app.launch();
        activity.adsManager = new AdsManager(activity);
        activity.findViewById(R.id.play).performClick();
        AppData data = activity.appData;
        ConsentManager consent = activity.alertManager;
        MediaPlayer player = activity.player;

        // Stopping the activity must halt both the gif and the sound.
        app.controller.pause().stop();
        assertFalse(activity.gifDrawable.isRunning());
        assertFalse(player.isPlaying());

        app.controller.restart().start().resume();
        // A restart builds new AppData, ConsentManager and player instances, so nothing held from
        // before the stop is reused.
        assertNotSame(data, activity.appData);
        assertNotSame(consent, activity.alertManager);
        assertNotSame(player, activity.player);
        activity.findViewById(R.id.play).performClick();
        assertTrue(activity.player.isPlaying());
    }

    @Test
    public void backClosesAnOpenSpeedDialFirst() {
        AppTestRule.storeConsent("PERSONALIZED");
        MainActivity activity = app.launch();
        SpeedDialView speedDial = activity.findViewById(R.id.speedDial);
        speedDial.open();

        // With the speed dial open, back only closes it, and the activity keeps running.
        activity.onBackPressed();

        assertFalse(speedDial.isOpen());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void pauseAndResumeReachTheAdSdk() {
        AppTestRule.storeConsent("PERSONALIZED");
        MainActivity activity = app.launch();
        k0 sdk = k0.m();

        app.controller.pause();
        assertEquals(Boolean.FALSE, sdk.e_3.k);
        // Clearing the field first proves that resume sets it again and that it was not simply
        // left over from launch.
        sdk.r = null;
        app.controller.resume();
        assertEquals(Boolean.TRUE, sdk.e_3.k);
        assertSame(activity, sdk.r);
        assertSame(activity, j.e.d.g2.c.b().a);
    }
}
