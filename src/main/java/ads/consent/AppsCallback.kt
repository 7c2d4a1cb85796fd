/*
 * Retrofit callback for the apps list. With a body, it fills the drawer's ListView with the app
 * names and opens the matching link when a row is tapped; on failure it only logs.
 */
package ads.consent

import android.content.Intent
import android.net.Uri
import android.util.Log
import android.widget.ArrayAdapter
import android.widget.ListView

import effect.sound.meme.button.lol.AppJSONResponse
import effect.sound.meme.button.lol.MainActivity
import effect.sound.meme.button.lol.R

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/** Lists the maker's other apps in the drawer; tapping one opens its link. */
class AppsCallback(
    val activity: MainActivity
) : Callback<AppJSONResponse> {
    override fun onResponse(call: Call<AppJSONResponse>, response: Response<AppJSONResponse>) {
        // Retrofit gives a null body for a non-2xx answer. That, or a missing ey list, returns
        // early and leaves the drawer untouched.
        val apps = response.body()?.ey ?: return
        // Retrofit answers on the main thread on Android alone.
        activity.runOnUiThread {
            val list = activity.findCachedView(R.id.apps) as ListView
            list.adapter = ArrayAdapter(activity, android.R.layout.simple_list_item_1, apps.map { it.name })
            // The tapped position indexes apps directly, because the adapter holds the names in
            // the same order.
            list.setOnItemClickListener { _, _, position, _ ->
                activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(apps[position].link)))
            }
        }
    }

    /** A failed call leaves the list as it is. */
    override fun onFailure(call: Call<AppJSONResponse>, t: Throwable) {
        Log.w("AppsCallback", "The apps could not be fetched", t)
    }
}
