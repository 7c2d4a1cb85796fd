/*
 * Runs a single screen that plays a sound clip with a GIF animation on each tap, and offers share,
 * save and library-list actions through a speed-dial menu. The constructor builds the feature list
 * first. onCreate then sets up the layout, data, consent and ad helpers, and calls initMedia to
 * load the GIF, player and REST client. It fetches the app list asynchronously and adds one menu
 * item per feature. Main-button taps go through playUapo, which counts taps and may show a dialog
 * instead of playing, while lifecycle callbacks stop media, rebuild it in onRestart and pass pause
 * and resume on to the ad code.
 */
package effect.sound.meme.button.lol;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.karumi.dexter.Dexter;
import com.leinardi.android.speeddial.SpeedDialActionItem;
import com.leinardi.android.speeddial.SpeedDialView;

import j.e.d.a2.d;
import j.e.d.k0;
import j.e.d.m_2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Objects;

import ads.consent.AdsManager;
import ads.consent.AppData;
import ads.consent.AppsCallback;
import ads.consent.ConsentManager;
import ads.consent.GifStopper;
import ads.consent.PermissionErrorListener;
import ads.consent.PermissionListener;
import ads.consent.SpeedDialActionListener;
import ads.consent.SpeedDialFeatures;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.IntRange;
import kotlin.text.StringsKt;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;
import kotlinx.coroutines.Job;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public final class MainActivity extends AppCompatActivity {
    /**
     * Created lazily by findCachedView; maps a view id to the view looked up for it.
     */
    public HashMap<Integer, View> viewCache;
    /**
     * Created by initMedia from the raw effect resource; null until the first initMedia call.
     */
    public MediaPlayer player;
    /**
     * Clip length in milliseconds plus a margin, set in initMedia and handed to each tap's job as
     * its delay.
     */
    public int duration;
    /**
     * Job launched by the latest playUapo; each new tap cancels and replaces it, so this field
     * holds at most one pending job.
     */
    public Job soundJob;
    public AdsManager adsManager;
    public GifDrawable gifDrawable;
    public ConsentManager alertManager;
    public AppData appData;
    public Rest rest;
    public int clickCount;
    /**
     * Built in the constructor, so it already exists when onCreate iterates it to add menu items.
     */
    public List<SpeedDialFeatures.Feature> features;
    /**
     * Read through getFeatureFunction, which throws while this field is unset.
     */
    public Function0<Unit> featureFunction;

    public final void abrirMenuDesplegable(View v) {
        Intrinsics.checkNotNullParameter(v, "v");
        // Gravity.START opens the drawer on the start edge, and true animates it.
        DrawerLayout layout = (DrawerLayout) this.findCachedView(R.id.drawer_layout);
        layout.openDrawer(Gravity.START, true);
    }

    @Override
    public void onBackPressed() {
        SpeedDialView speedDial = (SpeedDialView) this.findCachedView(R.id.speedDial);
        Intrinsics.checkNotNullExpressionValue(speedDial, "speedDial");
        // An open speed dial takes the back press by closing. Only when it is already closed does
        // the default back handling run.
        if (speedDial.isOpen()) {
            ((SpeedDialView) this.findCachedView(R.id.speedDial)).close();
        } else {
            super.onBackPressed();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before any findCachedView call, because findViewById finds nothing before the
        // content view is set.
        this.setContentView(R.layout.activity_main);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // appData must exist before the ConsentManager is built from it a few steps below.
        this.appData = new AppData(this);
        this.adsManager = new AdsManager(this);
        AppData data = this.appData;
        if (data == null) {
            Intrinsics.throwUninitializedPropertyAccessException("data");
        }

        this.alertManager = new ConsentManager(this, data);
        // initMedia is what creates rest, so it must run before rest.getApps() below.
        this.initMedia();
        Rest rest = this.rest;
        Intrinsics.checkNotNull(rest);
        // enqueue runs the request asynchronously and AppsCallback gets the result later, so
        // nothing below waits for it.
        rest.getApps().enqueue(new AppsCallback(this));
        SpeedDialView speedDial = (SpeedDialView) this.findCachedView(R.id.speedDial);
        Intrinsics.checkNotNullExpressionValue(speedDial, "speedDial");
        // The closed and open states use the same colour, so the main button keeps its colour when
        // toggled.
        speedDial.setMainFabClosedBackgroundColor(this.getResources().getColor(R.color.butMenu));
        speedDial = (SpeedDialView) this.findCachedView(R.id.speedDial);
        Intrinsics.checkNotNullExpressionValue(speedDial, "speedDial");
        speedDial.setMainFabOpenedBackgroundColor(this.getResources().getColor(R.color.butMenu));
        // Adds one action item per feature in list order, then installs the selection listener and
        // leaves onCreate.
        Iterator<SpeedDialFeatures.Feature> iterator = this.features.iterator();

        while (true) {
            // The listener is set only after every item has been added.
            if (!iterator.hasNext()) {
                ((SpeedDialView) this.findCachedView(R.id.speedDial)).setOnActionSelectedListener(new SpeedDialActionListener(this));
                return;
            }

            SpeedDialFeatures.Feature feature = iterator.next();
            String label = feature.label;
            int icon = feature.icon;
            int id = feature.id;
            SpeedDialView dialView = (SpeedDialView) this.findCachedView(R.id.speedDial);
            // The item id is the feature's id from the constructor list, for example R.id.fab_save
            // for the save action.
            SpeedDialActionItem.Builder builder = new SpeedDialActionItem.Builder(id, icon);
            builder.setFabSize(FloatingActionButton.SIZE_NORMAL);
            builder.setLabel(label);
            builder.setLabelColor(Color.BLACK);
            builder.setFabBackgroundColor(this.getResources().getColor(R.color.butMenuInside));
            builder.setLabelBackgroundColor(Color.WHITE);
            // Inserting at the current item count appends, so the first feature goes to index 0
            // and the fourth to index 3, keeping list order; true animates the insertion.
            dialView.addActionItem(builder.create(), dialView.getActionItems().size(), true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        GifDrawable gif = this.gifDrawable;
        if (gif == null) {
            Intrinsics.throwUninitializedPropertyAccessException("gifDrawable");
        }

        // Unlike onStop, onDestroy also releases the player, freeing its native resources.
        gif.stop();
        MediaPlayer mediaPlayer = this.player;
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
        }

        AdsManager manager = this.adsManager;
        if (manager == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adsManager");
        }

        Objects.requireNonNull(manager);
        System.out.println("Me destruyo");
    }

    @Override
    public void onPause() {
        super.onPause();
        AdsManager manager = this.adsManager;
        if (manager == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adsManager");
        }

        // Forwards the pause to the ad SDK and its registered listeners.
        MainActivity activity = manager.activity;
        // k0.m() supplies the object whose f field logs this call and whose e_3 field, when
        // non-null, has its k flag cleared below.
        k0 sdk = k0.m();
        Objects.requireNonNull(sdk);
        d.a tag = d.a.API;
        // One try wraps every step, so any Throwable from logging or a listener is handed to
        // sdk.f.b with the tag and method name instead of escaping the lifecycle callback.
        try {
            sdk.f.a(tag, "onPause()", 1);
            j.e.d.g2.c provider = j.e.d.g2.c.b();
            Objects.requireNonNull(provider);
            // Listeners are told only when the manager holds an activity; with a null activity
            // only the flag update runs.
            if (activity != null) {
                for (j.e.d.g2.c.a listener : provider.b.values()) {
                    listener.onPause(activity);
                }
            }
            m_2 state = sdk.e_3;
            if (state != null) {
                // Mirrors onResume, which sets the same flag to TRUE.
                state.k = Boolean.FALSE;
            }
        } catch (Throwable e) {
            sdk.f.b(tag, "onPause()", e);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        AdsManager manager = this.adsManager;
        if (manager == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adsManager");
        }

        // Forwards the resume to the ad SDK and its registered listeners.
        MainActivity activity = manager.activity;
        k0 sdk = k0.m();
        Objects.requireNonNull(sdk);
        d.a tag = d.a.API;
        try {
            // Stored before the null check, so a null activity is recorded here too.
            sdk.r = activity;
            sdk.f.a(tag, "onResume()", 1);
            j.e.d.g2.c provider = j.e.d.g2.c.b();
            Objects.requireNonNull(provider);
            if (activity != null) {
                // provider.a is set first and then passed to every listener, so all of them
                // receive the same activity.
                provider.a = activity;
                for (j.e.d.g2.c.a listener : provider.b.values()) {
                    listener.onResume(provider.a);
                }
            }
            m_2 state = sdk.e_3;
            if (state != null) {
                state.k = Boolean.TRUE;
            }
        } catch (Throwable e) {
            sdk.f.b(tag, "onResume()", e);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        AdsManager manager = this.adsManager;
        if (manager == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adsManager");
        }

        Objects.requireNonNull(manager);
    }

    @Override
    public void onStop() {
        super.onStop();
        GifDrawable gif = this.gifDrawable;
        if (gif == null) {
            Intrinsics.throwUninitializedPropertyAccessException("gifDrawable");
        }

        // Stops without releasing. A stopped MediaPlayer cannot start again until it is prepared,
        // so onRestart replaces it with a new one through initMedia.
        gif.stop();
        MediaPlayer mediaPlayer = this.player;
        if (mediaPlayer != null) {
            mediaPlayer.stop();
        }

        AdsManager manager = this.adsManager;
        if (manager == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adsManager");
        }

        Objects.requireNonNull(manager);
    }

    public final void playUapo(View v) {
        Intrinsics.checkNotNullParameter(v, "v");
        // Incremented before the ad check and rolled back in the else branch when no ad is ready,
        // so only taps made while an ad is ready are counted.
        ++this.clickCount;
        AdsManager manager = this.adsManager;
        if (manager == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adsManager");
        }

        // Shows the alert on the second tap, then at random on taps after the third.
        if (manager.isAdReady()) {
            int count = this.clickCount;
            // Exactly the second counted tap shows the loading dialog and returns without playing;
            // the third counted tap always plays.
            if (count == 2) {
                this.stopMedia();
                ConsentManager consent = this.alertManager;
                if (consent == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("alertManager");
                }

                consent.showLoadingDialog();
                return;
            }

            if (count > 3) {
                // The eight values 1 to 8 are shuffled, and the last one equals 4 with probability
                // 1/8. From the fourth counted tap on, each tap therefore has a one-in-eight
                // chance of showing the dialog instead of playing.
                List<Integer> shuffled = CollectionsKt.toMutableList(new IntRange(1, 8));
                Collections.shuffle(shuffled);
                if (shuffled.isEmpty()) {
                    throw new NoSuchElementException("List is empty.");
                }

                if (shuffled.get(shuffled.size() - 1).intValue() == 4) {
                    // Media stops before the dialog, so sound and animation do not keep running
                    // behind it.
                    this.stopMedia();
                    ConsentManager consent = this.alertManager;
                    if (consent == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("alertManager");
                    }

                    consent.showLoadingDialog();
                    return;
                }
            }
        } else {
            --this.clickCount;
        }

        // Without a player the tap plays nothing, though the counting and dialog logic above have
        // already run.
        if (this.player != null) {
            int delay = this.duration;
            GifDrawable gif = this.gifDrawable;
            if (gif == null) {
                Intrinsics.throwUninitializedPropertyAccessException("gifDrawable");
            }

            // Rewinds the GIF so each tap plays the animation from its first frame.
            gif.seekTo(0);
            gif.start();
            Job job = this.soundJob;
            if (job != null) {
                // Cancelling the previous tap's job means rapid taps leave only one pending job,
                // timed from the latest tap.
                job.cancel(null);
            }

            // Launched in GlobalScope on the main dispatcher, so it is not tied to the activity's
            // lifecycle. GifStopper receives this activity and the delay captured above.
            this.soundJob = BuildersKt.launch(GlobalScope.INSTANCE, Dispatchers.getMain(), CoroutineStart.DEFAULT, new GifStopper(this, delay));
            MediaPlayer mediaPlayer = this.player;
            Intrinsics.checkNotNull(mediaPlayer);
            // A clip that is still playing is rewound, so a fast repeat tap restarts the sound
            // from the beginning.
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.seekTo(0);
            }

            mediaPlayer.start();
        }

    }

    /**
     * Memoizes findViewById per id and creates the map on first use. A null result is stored but
     * reads back as null, so a missing view is searched again on every call.
     */
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap<>();
        }

        View view = this.viewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }

    /**
     * Runs before onCreate and builds the four menu features. Each wraps an action as a Function0
     * whose receiver is this activity.
     */
    public MainActivity() {
        final class ShareAppAction extends FunctionReferenceImpl implements Function0 {
            @Override
            public Unit invoke() {
                // receiver is the activity passed to the FunctionReferenceImpl super constructor
                // below.
                Activity activity = (MainActivity) this.receiver;
                Objects.requireNonNull(activity);
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                // The text holds the app name plus a store link that ends in this package name, so
                // the link always names the installed app's own package.
                intent.putExtra(Intent.EXTRA_TEXT,
                        new StringBuilder("Download the ")
                        .append(activity.getString(R.string.app_name))
                        .append(" in Google play Apps. https://play.google.com/store/apps/details?id=")
                        .append(activity.getPackageName()).toString());
                activity.startActivity(Intent.createChooser(intent, "Share app"));
                return Unit.INSTANCE;
            }

            public ShareAppAction(MainActivity activity) {
                super(0, activity, MainActivity.class, "shareApp", "shareApp()V", 0);
            }
        }
        final class ShareSoundAction extends FunctionReferenceImpl implements Function0 {
            @Override
            public Unit invoke() {
                try {
                    MainActivity activity = (MainActivity) this.receiver;
                    String appName = activity.getString(R.string.app_name);
                    Intrinsics.checkNotNullExpressionValue(appName, "this.getString(R.string.app_name)");
                    // For example, an app name "Lol Effect" becomes "lol_effect". The file has no
                    // extension, and FileOutputStream overwrites it on each share.
                    String fileName = StringsKt.replace(appName, " ", "_", false).toLowerCase();
                    Intrinsics.checkNotNullExpressionValue(fileName, "(this as java.lang.String).toLowerCase()");
                    File file = new File(activity.getCacheDir(), fileName);
                    FileOutputStream output = new FileOutputStream(file);
                    InputStream input = activity.getResources().openRawResource(R.raw.effect);
                    Intrinsics.checkNotNullExpressionValue(input, "this.resources.openRawResource(R.raw.effect)");
                    // Copies the raw sound into the cache so it can be shared.
                    try {
                        // Copies in 1024-byte chunks. read returns -1 at the end of the stream,
                        // and only the count actually read is written, so the last partial chunk
                        // is not padded.
                        byte[] buffer = new byte[1024];
                        while (true) {
                            int read = input.read(buffer, 0, buffer.length);
                            if (read == -1) {
                                break;
                            }
                            output.write(buffer, 0, read);
                        }
                        output.flush();
                    } catch (IOException e) {
                        // On a copy failure the user sees a toast and nothing is shared; the
                        // finally block still closes both streams.
                        activity.getAlertManager().showErrorToast("The sound could not be shared");
                        return Unit.INSTANCE;
                    } finally {
                        input.close();
                        output.close();
                    }
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("audio/mp3");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra(Intent.EXTRA_STREAM,
                            FileProvider.getUriForFile(activity, activity.getPackageName() + ".provide", file));
                    // Lets the receiving app read the content URI.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    activity.startActivity(Intent.createChooser(intent, "Share sound"));
                    return Unit.INSTANCE;
                } catch (Throwable e) {
                    // Any other Throwable, such as a FileNotFoundException from opening the output
                    // file, leaves invoke unchanged, because invoke cannot declare checked
                    // exceptions.
                    throw sneakyThrow(e);
                }
            }

            public ShareSoundAction(MainActivity activity) {
                super(0, activity, MainActivity.class, "shareSound", "shareSound()V", 0);
            }

            // Rethrows a checked exception without declaring it.
            @SuppressWarnings("unchecked")
            private <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
                // Erasure makes the cast unchecked at run time, so the original throwable is
                // thrown as it is. The RuntimeException return type only lets callers write throw.
                throw (T) thrown;
            }
        }
        final class SaveSoundAction extends FunctionReferenceImpl implements Function0 {
            @Override
            public Unit invoke() {
                MainActivity activity = (MainActivity) this.receiver;
                Objects.requireNonNull(activity);
                // Asks for WRITE_EXTERNAL_STORAGE through Dexter. The grant or denial goes to a
                // PermissionListener for this activity and request errors go to
                // PermissionErrorListener; this method itself writes no file.
                Dexter.withActivity(activity).withPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .withListener(new PermissionListener(activity)).withErrorListener(PermissionErrorListener.INSTANCE).check();
                return Unit.INSTANCE;
            }

            public SaveSoundAction(MainActivity activity) {
                super(0, activity, MainActivity.class, "saveSound", "saveSound()V", 0);
            }
        }
        final class ReadmeLibraryAction extends FunctionReferenceImpl implements Function0 {
            @Override
            public Unit invoke() {
                // Uses the activity's ConsentManager only for its context; this throws if
                // alertManager was never set.
                ConsentManager manager = ((MainActivity) this.receiver).alertManager;
                if (manager == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("alertManager");
                }
                TextView view = new TextView(manager.context);
                // Padding is 10 dp on the left and right and 8 dp on the top and bottom, converted
                // to pixels for the current screen.
                view.setPadding(SpeedDialFeatures.dpToPx(10, manager.context), SpeedDialFeatures.dpToPx(8, manager.context),
                        SpeedDialFeatures.dpToPx(10, manager.context), SpeedDialFeatures.dpToPx(8, manager.context));
                view.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
                view.setMovementMethod(LinkMovementMethod.getInstance());
                // The libraries string resource is parsed as HTML, so its anchors become links,
                // and LinkMovementMethod makes them respond to taps.
                view.setText(Html.fromHtml(manager.context.getString(R.string.libraries)));
                view.setBackgroundColor(Color.WHITE);
                view.setMovementMethod(LinkMovementMethod.getInstance());
                view.setClickable(true);
                view.setLinksClickable(true);
                AlertDialog.Builder builder = new AlertDialog.Builder(manager.context);
                builder.setView(view);
                // show() creates and displays the dialog, and its window is only available
                // afterwards, so the background is changed after this call.
                AlertDialog dialog = builder.show();
                Intrinsics.checkNotNullExpressionValue(dialog, "dialog");
                Window window = dialog.getWindow();
                Intrinsics.checkNotNull(window);
                // A transparent window background leaves only the white TextView visible.
                window.setBackgroundDrawableResource(android.R.color.transparent);
                return Unit.INSTANCE;
            }

            public ReadmeLibraryAction(MainActivity activity) {
                super(0, activity, MainActivity.class, "readmeLibrary", "readmeLibrary()V", 0);
            }
        }
        // The order here is the order of the menu items, since onCreate appends them in list
        // order. The boolean fourth argument is true only for the two sound actions.
        this.features = CollectionsKt.listOf(new SpeedDialFeatures.Feature[]{new SpeedDialFeatures.Feature("SHARE THE APP", R.drawable.shared, R.id.fab_shared, false, new ShareAppAction(this)), new SpeedDialFeatures.Feature("SHARE THE SOUND", R.drawable.share_sound, R.id.fab_share_sound, true, new ShareSoundAction(this)), new SpeedDialFeatures.Feature("DOWNLAOD SOUND", R.drawable.download, R.id.fab_save, true, new SaveSoundAction(this)), new SpeedDialFeatures.Feature("OPEN LIBRARIES", R.drawable.book, R.id.fab_readme, false, new ReadmeLibraryAction(this))});
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // Rebuilds appData and the consent manager, then calls initMedia to replace the GIF, the
        // player stopped in onStop, and the REST client.
        this.appData = new AppData(this);
        AppData data = this.appData;
        if (data == null) {
            Intrinsics.throwUninitializedPropertyAccessException("data");
        }

        this.alertManager = new ConsentManager(this, data);
        this.initMedia();
    }

    /**
     * Opens the consent dialog, and throws an uninitialized-property exception if alertManager is
     * not set yet.
     */
    public final void consentTocoOus(View v) {
        Intrinsics.checkNotNullParameter(v, "v");
        ConsentManager consent = this.alertManager;
        if (consent == null) {
            Intrinsics.throwUninitializedPropertyAccessException("alertManager");
        }

        consent.showConsentDialog();
    }

    public final void initMedia() {
        // A new Rest is created on every call, so onRestart also gets a fresh client.
        this.rest = new Rest();
        try {
            this.gifDrawable = new GifDrawable(this.getResources(), R.drawable.marciano);
        } catch (IOException e) {
            // A failure to read the bundled GIF is rethrown unchecked, which ends setup.
            throw new IllegalStateException(e);
        }
        GifImageView gifView = (GifImageView) this.findCachedView(R.id.gif);
        Intrinsics.checkNotNull(gifView);
        GifDrawable gif = this.gifDrawable;
        if (gif == null) {
            Intrinsics.throwUninitializedPropertyAccessException("gifDrawable");
        }

        gifView.setImageDrawable(gif);
        // The drawable is shown but paused, so its first frame stays visible until a tap starts
        // it.
        gif.stop();

        try {
            // On the first call player is null, so checkNotNull throws a NullPointerException that
            // the empty catch absorbs; later calls release the previous player. Either way,
            // finally puts a new player in the field.
            MediaPlayer oldPlayer = this.player;
            Intrinsics.checkNotNull(oldPlayer);
            oldPlayer.release();
        } catch (NullPointerException e) {
        } finally {
            this.player = null;
            // MediaPlayer.create returns a prepared player, so playUapo can call start without
            // calling prepare.
            this.player = MediaPlayer.create(this, R.raw.effect);
        }

        MediaPlayer newPlayer = this.player;
        Intrinsics.checkNotNull(newPlayer);
        // Adds a 100 ms margin; for example, a 1500 ms clip gives 1600.
        this.duration = newPlayer.getDuration() + 100;
    }

    /**
     * ShareSoundAction uses this to show its error toast; it throws while alertManager is unset.
     */
    public final ConsentManager getAlertManager() {
        ConsentManager consent = this.alertManager;
        if (consent == null) {
            Intrinsics.throwUninitializedPropertyAccessException("alertManager");
        }

        return consent;
    }

    public final Function0<Unit> getFeatureFunction() {
        Function0<Unit> function = this.featureFunction;
        if (function == null) {
            Intrinsics.throwUninitializedPropertyAccessException("featureFunction");
        }

        return function;
    }

    /**
     * Stops the GIF and the player without rewinding; playUapo rewinds the GIF itself on the next
     * tap.
     */
    public final void stopMedia() {
        GifDrawable gif = this.gifDrawable;
        if (gif == null) {
            Intrinsics.throwUninitializedPropertyAccessException("gifDrawable");
        }

        gif.stop();
        MediaPlayer mediaPlayer = this.player;
        if (mediaPlayer != null) {
            mediaPlayer.stop();
        }

    }
}
