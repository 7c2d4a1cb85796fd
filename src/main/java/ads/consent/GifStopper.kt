/*
 * A suspend block for launch that waits millis milliseconds, then stops the activity's
 * gifDrawable.
 */
package ads.consent

import effect.sound.meme.button.lol.MainActivity

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

class GifStopper(
    val activity: MainActivity,
    val millis: Int
) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        delay(millis.toLong())
        activity.gifDrawable.stop()
    }
}
