/*
 * Handles a speed-dial tap by finding the matching entry in activity.features, storing its action
 * as featureFunction and stopping media. Entries that need a reward show a dialog whose buttons
 * use RewardDialogListener with codes 0 and 1. Other entries run the action and restart media at
 * once.
 */
package ads.consent

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Window
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import com.leinardi.android.speeddial.SpeedDialActionItem
import com.leinardi.android.speeddial.SpeedDialView

import effect.sound.meme.button.lol.MainActivity
import effect.sound.meme.button.lol.R

class SpeedDialActionListener(
    val activity : MainActivity
): SpeedDialView.OnActionSelectedListener{
    override fun onActionSelected(actionItem: SpeedDialActionItem): Boolean {
        // Defaults to the first feature, so an unmatched id runs features[0], and when several
        // entries match, the last one wins. An empty list throws here.
        var item  = activity.features.get(0)
        for(f in activity.features){
            if(f.id == actionItem.id ){
                item = f
            }
        }
        // The cast checks only that action is a Function0. featureFunction is stored before either
        // branch, so RewardDialogListener can run it later.
        activity.featureFunction = item.action as () -> Unit
        activity.stopMedia()
        if(item.requiresReward){
            // Features behind a reward video ask before starting it
            val alertManager = activity.alertManager
            val rewardDialog = Dialog(alertManager.activity, R.style.PopTheme)
            rewardDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            rewardDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            rewardDialog.setCancelable(false)
            rewardDialog.setContentView(R.layout.dialoglayout)
            val tvTitle = rewardDialog.findViewById<TextView>(R.id.title)
            val tvMessage = rewardDialog.findViewById<TextView>(R.id.message)
            val ivIcon = rewardDialog.findViewById<ImageView>(R.id.icon)
            val btnNegative = rewardDialog.findViewById<Button>(R.id.negativeBtn)
            val btnPositive = rewardDialog.findViewById<Button>(R.id.positiveBtn)
            ivIcon.setImageResource(R.drawable.video)
            tvTitle.text = "Free Feature"
            tvMessage.text = "Watching a reward video is needed for using\u00a0this functionality free"
            btnNegative.text = "CANCEL"
            btnPositive.text = "CONTINUE"
            btnPositive.setOnClickListener(RewardDialogListener(0, alertManager, rewardDialog))
            btnNegative.setOnClickListener(RewardDialogListener(1, alertManager, rewardDialog))
            rewardDialog.show()
        }else{
            activity.featureFunction.invoke()
            activity.initMedia()
        }
        // Returning false lets the speed dial close after the action is selected.
        return false
    }
}
