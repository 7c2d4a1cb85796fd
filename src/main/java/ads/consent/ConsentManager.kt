/*
 * Decides at construction how ad consent is obtained before any ad loads. A stored PERSONALIZED
 * status loads ads at once. Otherwise, with a network, a call takes the web_ip string and an
 * AdLoadCallback built on this manager. Without a network, permissions are requested with
 * PermissionCallback(1, this). The age gate and consent dialogs write the status into AppData and
 * then call requestPermissions, whose callback loads ads through the AdsManager read from
 * MainActivity. showLoadingDialog keeps its one dialog in the dialog field and its pending
 * coroutine in loadingJob.
 */
package ads.consent

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.ConnectivityManager
import android.os.Build
import android.text.Html
import android.text.method.LinkMovementMethod
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.karumi.dexter.Dexter

import effect.sound.meme.button.lol.MainActivity
import effect.sound.meme.button.lol.R

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class ConsentManager (
    val activity: Activity,
    val consentPrefs: AppData
){
    /** The activity, as the Java callers read it. */
    @JvmField val context: Context = activity
    /**
     * Holds the loading dialog while it is up. showLoadingDialog builds a new one only while this
     * is null, and its delayed coroutine sets it back to null after dismissing.
     */
    var dialog: AlertDialog? = null
    /**
     * The cast throws ClassCastException unless the activity is a MainActivity. The next line
     * reads adsManager from it, so MainActivity must set that property before building this
     * manager.
     */
    val mainActivity: MainActivity = activity as MainActivity
    var loadingJob: Job? = null
    val adsManager:AdsManager = mainActivity.adsManager

    /**
     * This block sits after all property initializers, so context, mainActivity and adsManager are
     * already set when initConsent reads them. Moving it above them would let initConsent see
     * uninitialized properties.
     */
    init {
        initConsent()
    }

    private fun initConsent() {
        // Only the exact text PERSONALIZED skips the consent flow. UNKNOWN, NON_PERSONALIZED or
        // any other value goes through the network check below.
        if ( consentPrefs.getConsentStatus().equals("PERSONALIZED")) {
            adsManager.loadAds()
        } else {
            try {
                // The !! throws if no connectivity service is returned. The outer catch swallows
                // that and any other exception, and then no dialog is shown and no ad load starts.
                val connectivityManager = mainActivity.getSystemService(Context.CONNECTIVITY_SERVICE)!! as ConnectivityManager
                // A null network info counts the same as a disconnected one.
                val activeNetwork = connectivityManager.activeNetworkInfo

                if (activeNetwork != null && activeNetwork.isConnected) {
                    try {
                        // The result arrives through AdLoadCallback, which holds this manager. An
                        // exception thrown synchronously by this call goes to
                        // chooseFromStoredState.
                        j.b.a.a.a.b_3.a(activity.getString(R.string.web_ip), null).o(AdLoadCallback(this))
                    } catch (ignored: Exception) {
                        // If the call above throws, the choice rests on stored state.
                        chooseFromStoredState()
                    }

                } else {
                    // When offline, no dialog is shown here. The permission request runs with a
                    // PermissionCallback given mode 1 and this manager.
                    requestPermissions(PermissionCallback(1, this))
                }
            } catch (ignored: Exception) {
            }

        }
    }

    /**
     * The choice when the lookup can't tell or the device is in the EU: attempts reset to 0 and
     * the notice is marked as shown.
     */
    fun chooseFromStoredState() {
        // Attempts go to 0 first. The limit-reached branch then overwrites them with 2 through
        // showAgeGate.
        consentPrefs.setConsentAttempts(0)
        consentPrefs.setHasShownBefore(true)
        // A reached limit takes priority over the stored status. Mode 2 gives the 13+ gate, and
        // its Yes button then opens the consent dialog.
        if (consentPrefs.getLimitReached()) {
            showAgeGate(2)
        } else if (consentPrefs.getConsentStatus()
                .equals("UNKNOWN") || consentPrefs.getConsentStatus()
                .equals("NON_PERSONALIZED")
        ) {
            // UNKNOWN and NON_PERSONALIZED are asked again. Any other status goes straight to
            // permissions with mode 0.
            showConsentDialog()
        } else {
            requestPermissions(PermissionCallback(0, this))
        }
    }

    /**
     * Shows a non-cancelable, transparent dialog with the load image. After 1000 ms it shows the
     * interstitial, and 700 ms later it dismisses the dialog, clears the field and calls
     * initMedia, about 1.7 s in all. While dialog is non-null, a call builds the image and builder
     * but shows nothing.
     */
    fun showLoadingDialog() {
        val imageView = ImageView(mainActivity)
        imageView.setImageResource(R.drawable.load)

        val dialogBuilder = AlertDialog.Builder(mainActivity)
        dialogBuilder.setView(imageView)
        if(dialog == null) {
            dialog = dialogBuilder.show()
            dialog!!.setCancelable(false)
            dialog!!.window!!.setBackgroundDrawableResource(android.R.color.transparent)

            // layoutParams are assigned when show() adds the view to the dialog, so they are read
            // only after the builder has shown it.
            val imgParam = imageView.layoutParams
            val dm = DisplayMetrics()
            val wm = mainActivity.windowManager
            wm.defaultDisplay.getMetrics(dm)

            // Converts 200 dp to pixels with the display density. For example, a density of 2.0
            // gives 400 px.
            imgParam.height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                200f, dm).toInt()
            // The inner launch runs in GlobalScope, not as a child of loadingJob. Cancelling
            // loadingJob after the first delay therefore does not stop the dismissal and initMedia.
            if(loadingJob != null)
                loadingJob!!.cancel()
            // Dispatchers.Main keeps the interstitial, the dismissal and initMedia on the UI
            // thread.
            loadingJob = GlobalScope.launch(Dispatchers.Main) {
                delay(1000)
                adsManager.showInterstitial()
                GlobalScope.launch(Dispatchers.Main) {
                    delay(700)
                    // Dismisses whatever dialog the field holds when the delay ends. Resetting the
                    // field to null lets the next showLoadingDialog call build a fresh dialog.
                    dialog!!.dismiss()
                    dialog = null
                    mainActivity.initMedia()
                }
            }
        }
    }
    fun showSuccessToast(msg: String){
        // The check icon is passed together with the value read from j.g.a.a.a.a.f, which is given
        // twice to j.g.a.a.a.b.s and once directly.
        val icon = ContextCompat.getDrawable(activity, R.drawable.ic_check_white_24dp)
        val color = j.g.a.a.a.a.f
        (j.g.a.a.a.a.a(activity, msg, icon, j.g.a.a.a.b.s(color, color), j.g.a.a.a.a.f, 1) as j.g.a.a.a.c.a).a.show()
    }
    /**
     * Mirrors showSuccessToast, except that it uses the error icon and reads g in place of f.
     */
    fun showErrorToast(msg: String){
        val icon = ContextCompat.getDrawable(activity, R.drawable.ic_error_white_24dp)
        val color = j.g.a.a.a.a.g
        (j.g.a.a.a.a.a(activity, msg, icon, j.g.a.a.a.b.s(color, color), j.g.a.a.a.a.g, 1) as j.g.a.a.a.c.a).a.show()
    }
    /**
     * Stores mode as the attempt count and shows a non-cancelable yes/no dialog. Modes 0 and 2 ask
     * about age 13, and any other mode asks about 16, so mode 1 shows "Are you 16+ ?". Yes stores
     * false under the consent key plus PERSONALIZED; then mode 0 requests permissions and loads
     * ads, while other modes open the consent dialog. No stores true plus NON_PERSONALIZED, then
     * requests permissions and loads ads.
     */
    fun showAgeGate(mode : Int){
        consentPrefs.setConsentAttempts(mode)
        val age: Int = when(mode){
            0 -> 13
            2 -> 13
            else -> 16
        }
        val ageDialog = Dialog(activity, R.style.PopTheme)
        ageDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        ageDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        ageDialog.setCancelable(false)
        ageDialog.setContentView(R.layout.consentlayout)
        val tvTitle = ageDialog.findViewById<TextView>(R.id.title)
        val tvMessage = ageDialog.findViewById<TextView>(R.id.message)
        val ivIcon = ageDialog.findViewById<ImageView>(R.id.icon)
        val btnNegative = ageDialog.findViewById<Button>(R.id.negativeBtn)
        val btnPositive = ageDialog.findViewById<Button>(R.id.positiveBtn)
        ivIcon.setImageResource(R.drawable.securegreen)
        tvTitle.text = "Are you "+age+"+ ?"
        tvMessage.text = "Are you at least "+age+"+ years old?"
        btnNegative.text = "No, I'm under "+age
        btnPositive.text = "Yes, I'm over "+age
        btnPositive.setOnClickListener(View.OnClickListener {
            // getPrefs()!! throws if AppData returns no preferences. apply() writes to disk
            // asynchronously.
            val editor = consentPrefs.getPrefs()!!.edit()
            editor.putBoolean(consentPrefs.getConsentKey(), false)
            editor.apply()
            consentPrefs.setConsentStatus("PERSONALIZED")
            if(mode == 0){
                // The lambda ignores the Boolean it receives, so loadAds runs whenever
                // PermissionListener invokes it, whatever value is passed.
                requestPermissions(
                    {
                        adsManager.loadAds()
                    })
            }else{
                showConsentDialog()
            }
            // This gate is dismissed only after showConsentDialog has been called, so in non-zero
            // modes the next dialog is already showing when this one closes.
            ageDialog.dismiss()
        })
        btnNegative.setOnClickListener(View.OnClickListener {
            val editor = consentPrefs.getPrefs()!!.edit()
            editor.putBoolean(consentPrefs.getConsentKey(), true)
            editor.apply()
            consentPrefs.setConsentStatus("NON_PERSONALIZED")
            requestPermissions(
                {
                    adsManager.loadAds()
                })
            ageDialog.dismiss()
        })
        ageDialog.show()
    }

    // Runtime permissions exist from API 23 on; older versions grant them at install time
    fun requestPermissions(callback: (Boolean) -> Unit){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // check() starts the request, and the results arrive later through the listener. On
            // this path the method therefore returns before the callback runs.
            Dexter.withActivity(activity)
                .withPermissions(
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_NETWORK_STATE,
                    Manifest.permission.VIBRATE,
                    Manifest.permission.ACCESS_WIFI_STATE,
                    Manifest.permission.CHANGE_WIFI_STATE,
                    Manifest.permission.BLUETOOTH,
                    Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.BLUETOOTH
                )
                .withListener(PermissionListener(
                    callback
                ))
                .withErrorListener(PermissionErrorListener)
                .check()
        }else{
            // Below API 23 the callback gets true synchronously, before this method returns.
            callback(true)
        }
    }

    /**
     * Shows the non-cancelable consent notice. Yes stores PERSONALIZED; No opens a confirmation
     * dialog where Agree stores NON_PERSONALIZED and Back reopens this notice. The user can loop
     * between the two dialogs, and the status is written only on a final choice. Both accepting
     * paths request permissions and then load ads.
     */
    fun showConsentDialog(){
        val consentDialog = Dialog(activity, R.style.PopTheme)
        consentDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        consentDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        consentDialog.setCancelable(false)
        consentDialog.setContentView(R.layout.consentlayout)
        val tvTitle = consentDialog.findViewById<TextView>(R.id.title)
        val tvMessage = consentDialog.findViewById<TextView>(R.id.message)
        val ivIcon = consentDialog.findViewById<ImageView>(R.id.icon)
        val btnNegative = consentDialog.findViewById<Button>(R.id.negativeBtn)
        val btnPositive = consentDialog.findViewById<Button>(R.id.positiveBtn)
        ivIcon.setImageResource(R.drawable.securegreen)
        // Without LinkMovementMethod, links from the consent_link string would render but not
        // respond to taps.
        tvMessage.movementMethod = LinkMovementMethod.getInstance()
        tvTitle.visibility = View.GONE
        // The HTML parser treats the newlines as plain whitespace, so the visible breaks come from
        // the h1 and h2 tags.
        tvMessage.setText(
            Html.fromHtml(
                "<h1>CONSENT NOTICE</h1>\n"
                        + "<h2>Could we keep fetching your data to customize ads for you?</h2>\n"
                        + "We are concerned about your data security and privacy. This app is free because of showing ads.\n"
                        + "Do you give us your consent to tailor ads for you?\n"
                        + "You will be able to switch your selection anytime in the app set. Our associates will gather data using a unique identifier on your device to implement personalized ads. Check how we and our partners collect your data " + activity.getString(R.string.consent_link)
            )
        )
        btnPositive.setText("Yes, continue relevant ads")
        btnNegative.setText("No, continue less relevant ads")
        btnPositive.setOnClickListener(View.OnClickListener {
            // The status is stored before the dialog is dismissed and before permissions are
            // requested, so it persists even if the permission callback never runs.
            consentPrefs.setConsentStatus("PERSONALIZED")
            consentDialog.dismiss()
            requestPermissions(
                {
                    adsManager.loadAds()
                })
        })
        btnNegative.setOnClickListener(View.OnClickListener {
            consentDialog.dismiss()
            // A new confirmation dialog is built on every No tap. It reuses consentlayout, with
            // local names that shadow the outer views.
            val fDialog = Dialog(activity, R.style.PopTheme)
            fDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            fDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            fDialog.setCancelable(false)
            fDialog.setContentView(R.layout.consentlayout)
            val tvTitle = fDialog.findViewById<TextView>(R.id.title)
            val tvMessage = fDialog.findViewById<TextView>(R.id.message)
            val ivIcon = fDialog.findViewById<ImageView>(R.id.icon)
            val btnNegative = fDialog.findViewById<Button>(R.id.negativeBtn)
            val btnPositive = fDialog.findViewById<Button>(R.id.positiveBtn)
            ivIcon.setImageResource(R.drawable.securegreen)
            tvMessage.movementMethod = LinkMovementMethod.getInstance()
            tvTitle.visibility = View.GONE
            tvMessage.isClickable = true
            tvMessage.setLinksClickable(true)
            tvMessage.text =
                Html.fromHtml("We’ll work with IronSource, using a unique identifier on your device to respect your data usage choice. You can modify your decision at any time.")
            btnPositive.text =  "Agree"
            btnNegative.text =  "Back"
            btnPositive.setOnClickListener {
                fDialog.dismiss()
                consentPrefs.setConsentStatus("NON_PERSONALIZED")
                requestPermissions(
                    {
                        adsManager.loadAds()
                    })

            }
            btnNegative.setOnClickListener {
                fDialog.dismiss()
                // The consent dialog was already dismissed, so Back builds a new one by calling
                // this method again.
                showConsentDialog()
            }
            fDialog.show()

        })
        consentDialog.show()
    }
}
