/*
 * Robolectric tests of the consent flow from a cold start. Each test seeds the consent
 * preferences, launches through AppTestRule, and then checks three things: which dialog shows,
 * which status AppData holds, and whether AdsManager reports a loaded interstitial. That flag is
 * the proof that loadAds ran.
 */
package effect.sound.meme.button.lol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ads.consent.AppData;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
public class ConsentTest {
    @Rule
    public final AppTestRule app = new AppTestRule();

    /**
     * Reads the same preferences the app writes, so the assertions see the stored status and
     * flags.
     */
    private final AppData data = new AppData(RuntimeEnvironment.getApplication());

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** Starts the app with the location lookup failing, and waits for the dialog it leads to. */
    private MainActivity launchAndAwaitDialog() throws InterruptedException {
        MainActivity activity = app.launch();
        // The dialog appears only after the failed lookup's answer reaches the main thread, so the
        // test polls for it instead of checking once.
        AppTestRule.await(() -> AppTestRule.latestDialog() != null && AppTestRule.latestDialog().isShowing());
        return activity;
    }

    @Test
    public void storedPersonalizedLoadsAdsWithoutAsking() {
        AppTestRule.storeConsent("PERSONALIZED");
        MainActivity activity = app.launch();

        // No await is needed here: with PERSONALIZED stored, the ads are ready when launch returns
        // and no dialog was ever created.
        assertTrue(activity.adsManager.isAdReady());
        assertNull(AppTestRule.latestDialog());
    }

    @Test
    public void failedLookupAsksConsentAndYesStoresPersonalizedThenLoadsAds() throws Exception {
        MainActivity activity = launchAndAwaitDialog();
        Dialog consent = AppTestRule.latestDialog();
        assertTrue(text(consent, R.id.message).contains("CONSENT NOTICE"));
        // The ads stay unloaded while the consent dialog waits for an answer.
        assertFalse(activity.adsManager.isAdReady());

        AppTestRule.click(consent, R.id.positiveBtn);

        assertEquals("PERSONALIZED", data.getConsentStatus());
        assertTrue(activity.adsManager.isAdReady());
    }

    @Test
    public void noLeadsToTheNoticeWhereBackAsksAgainAndAgreeStoresNonPersonalized() throws Exception {
        MainActivity activity = launchAndAwaitDialog();
        AppTestRule.click(AppTestRule.latestDialog(), R.id.negativeBtn);
        Dialog notice = AppTestRule.latestDialog();
        // The notice is told apart from the consent dialog by its negative button, which reads
        // Back.
        assertEquals("Back", text(notice, R.id.negativeBtn));

        AppTestRule.click(notice, R.id.negativeBtn);
        Dialog again = AppTestRule.latestDialog();
        // Back builds a new consent dialog instead of reshowing the old one, and it stores nothing
        // yet.
        assertNotSame(notice, again);
        assertTrue(again.isShowing());
        assertTrue(text(again, R.id.message).contains("CONSENT NOTICE"));
        assertEquals("UNKNOWN", data.getConsentStatus());

        // No leads to the notice again, and its positive button agrees to non-personalized ads.
        AppTestRule.click(again, R.id.negativeBtn);
        AppTestRule.click(AppTestRule.latestDialog(), R.id.positiveBtn);
        assertEquals("NON_PERSONALIZED", data.getConsentStatus());
        assertTrue(activity.adsManager.isAdReady());
    }

    @Test
    public void lookupAnsweringOutsideTheEuGoesStraightToAds() throws Exception {
        try (MockWebServer lookup = new MockWebServer()) {
            lookup.enqueue(new MockResponse().setBody("{\"in_eu\":false}"));
            // The lookup's server stands in as the HTTP proxy, so the string's own host is never called.
            System.setProperty("http.proxyPort", String.valueOf(lookup.getPort()));
            MainActivity activity = app.launch();

            AppTestRule.await(() -> activity.adsManager.isAdReady());
            // The proxy sees the full URL in the request line, which proves that the lookup went
            // to the web_ip address.
            assertTrue(lookup.takeRequest().getRequestLine().contains(activity.getString(R.string.web_ip)));
            assertNull(AppTestRule.latestDialog());
        } finally {
            // Puts the proxy port back, so later tests do not try to reach this test's closed
            // server.
            System.setProperty("http.proxyPort", "9");
        }
    }

    @Test
    public void ageGateYesStoresOverAgeAndAsksConsent() throws Exception {
        // With limit_reached set, the age gate shows before the consent dialog.
        data.getPrefs().edit().putBoolean("limit_reached", true).commit();
        MainActivity activity = launchAndAwaitDialog();
        Dialog gate = AppTestRule.latestDialog();
        assertEquals("Are you 13+ ?", text(gate, R.id.title));

        AppTestRule.click(gate, R.id.positiveBtn);

        // The default is true, so this assertion passes only if under_age was written as false.
        assertFalse(data.getPrefs().getBoolean(data.getConsentKey(), true));
        assertEquals("PERSONALIZED", data.getConsentStatus());
        assertTrue(text(AppTestRule.latestDialog(), R.id.message).contains("CONSENT NOTICE"));
        // A user over the age still has to answer the consent dialog before the ads load.
        assertFalse(activity.adsManager.isAdReady());
    }

    @Test
    public void ageGateNoStoresUnderAgeAndLoadsAds() throws Exception {
        data.getPrefs().edit().putBoolean("limit_reached", true).commit();
        MainActivity activity = launchAndAwaitDialog();

        AppTestRule.click(AppTestRule.latestDialog(), R.id.negativeBtn);

        // The default is false, so this passes only if under_age was written as true. For a user
        // under the age, the status is fixed without asking and the ads load at once.
        assertTrue(data.getPrefs().getBoolean(data.getConsentKey(), false));
        assertEquals("NON_PERSONALIZED", data.getConsentStatus());
        assertTrue(activity.adsManager.isAdReady());
    }

    @Test
    public void consentButtonShowsTheConsentDialog() {
        AppTestRule.storeConsent("PERSONALIZED");
        MainActivity activity = app.launch();

        // A stored choice does not stop the consent button from asking again.
        activity.findViewById(R.id.consent).performClick();

        Dialog consent = AppTestRule.latestDialog();
        assertTrue(consent.isShowing());
        assertTrue(text(consent, R.id.message).contains("CONSENT NOTICE"));
    }
}
