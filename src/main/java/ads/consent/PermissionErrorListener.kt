/*
 * A single stateless listener for errors Dexter raises while requesting permissions. It logs each
 * one at error level and starts no other action.
 */
package ads.consent

import android.util.Log

import com.karumi.dexter.listener.DexterError
import com.karumi.dexter.listener.PermissionRequestErrorListener

object PermissionErrorListener : PermissionRequestErrorListener {
    override fun onError(error: DexterError) {
        Log.e("PermissionErrorListener", "Permission request failed: $error")
    }
}
