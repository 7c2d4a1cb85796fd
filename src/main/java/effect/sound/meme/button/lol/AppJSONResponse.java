/*
 * Holds the list of App entries parsed from the response body; the constructor rejects a null list
 * with a Kotlin null-check exception.
 */
package effect.sound.meme.button.lol;

import androidx.annotation.Keep;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

@Keep
public final class AppJSONResponse {
    // The field name matches the JSON key.
    private final List<App> ey;

    public AppJSONResponse(List<App> ey) {
        Intrinsics.checkNotNullParameter(ey, "ey");
        this.ey = ey;
    }

    public final List<App> getEy() {
        return this.ey;
    }
}
