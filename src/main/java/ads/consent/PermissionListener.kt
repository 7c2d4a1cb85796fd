/*
 * One class serves two Dexter uses, chosen by the public constructor that built it: with a
 * callback it answers a multiple-permission request, and with an activity it answers a
 * single-permission request for storage. Each path dereferences only its own field with !!, so a
 * listener must be passed only to the matching kind of request, or it throws a
 * NullPointerException.
 */
package ads.consent

import android.os.Environment

import com.karumi.dexter.MultiplePermissionsReport
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionDeniedResponse
import com.karumi.dexter.listener.PermissionGrantedResponse
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.multi.MultiplePermissionsListener

import effect.sound.meme.button.lol.MainActivity
import effect.sound.meme.button.lol.R

import java.io.File
import java.io.IOException

/**
 * Dexter's answer for the consent flow's permissions, calling back with whether all were granted,
 * and for the activity's WRITE_EXTERNAL_STORAGE request, saving the sound into Downloads.
 */
class PermissionListener private constructor(
    private val activity: MainActivity?,
    private val callback: ((Boolean) -> Unit)?
) : com.karumi.dexter.listener.single.PermissionListener, MultiplePermissionsListener {
    constructor(callback: (Boolean) -> Unit) : this(null, callback)
    constructor(activity: MainActivity) : this(activity, null)

    override fun onPermissionsChecked(report: MultiplePermissionsReport) {
        callback!!(report.areAllPermissionsGranted())
    }

    /**
     * Continuing without showing a rationale lets the system dialog appear at once. The
     * single-permission variant below does the same.
     */
    override fun onPermissionRationaleShouldBeShown(permissions: List<PermissionRequest>, token: PermissionToken) {
        token.continuePermissionRequest()
    }

    override fun onPermissionRationaleShouldBeShown(permission: PermissionRequest, token: PermissionToken) {
        token.continuePermissionRequest()
    }

    /** Saves the sound as an .mp3 named like ShareSoundAction's cache file, e.g. lol_effect.mp3. */
    override fun onPermissionGranted(response: PermissionGrantedResponse) {
        val activity = activity!!
        val name = activity.getString(R.string.app_name).replace(" ", "_").lowercase() + ".mp3"
        val downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
        try {
            // mkdirs returns false when Downloads already exists, and that result is ignored. If
            // the file still cannot be opened, outputStream throws FileNotFoundException, which is
            // an IOException and is caught below.
            downloads.mkdirs()
            // use closes both streams on success and on failure. A file of the same name that
            // already exists is truncated and overwritten.
            activity.resources.openRawResource(R.raw.effect).use { input ->
                File(downloads, name).outputStream().use { input.copyTo(it) }
            }
            activity.alertManager.showSuccessToast("Sound saved in Downloads")
        } catch (e: IOException) {
            activity.alertManager.showErrorToast("The sound could not be saved")
        }
    }

    override fun onPermissionDenied(response: PermissionDeniedResponse) {
        activity!!.alertManager.showErrorToast("Storage permission is needed to save the sound")
    }
}
