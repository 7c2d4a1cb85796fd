/*
 * One listener per button, told apart by mode. It dismisses the dialog first, so the dialog is
 * gone before the rewarded video or the rebuilt media takes over.
 */
package ads.consent

import android.app.Dialog
import android.view.View

/**
 * The reward dialog's buttons: mode 0 (CONTINUE) shows the rewarded video, mode 1 (CANCEL) rebuilds
 * the media that was stopped before the dialog.
 */
class RewardDialogListener(
    val mode: Int,
    val consentManager: ConsentManager,
    val dialog: Dialog
) : View.OnClickListener {
    override fun onClick(v: View) {
        dialog.dismiss()
        if (mode == 0) {
            consentManager.adsManager.showRewardedVideo()
        } else {
            consentManager.mainActivity.initMedia()
        }
    }
}
