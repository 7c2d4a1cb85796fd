/*
 * Holds the speed-dial item model and a pixel helper. The helper scales dp by the screen density
 * and rounds to the nearest pixel, with ties going up: 5 dp at density 1.5 gives 7.5, which
 * becomes 8 px.
 */
package ads.consent

import android.content.Context

import kotlin.math.roundToInt

object SpeedDialFeatures {
    /** One speed-dial item: its label, icon and id, and the action it runs, behind a reward video or not. */
    class Feature(
        @JvmField val label: String,
        @JvmField val icon: Int,
        @JvmField val id: Int,
        val requiresReward: Boolean,
        val action: Function<Unit>
    )

    /** For example 10 dp at density 2.0 gives 20 px. */
    @JvmStatic
    fun dpToPx(dp: Int, context: Context): Int =
        (dp * context.resources.displayMetrics.density).roundToInt()
}
