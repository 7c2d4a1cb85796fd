/*
 * An immutable name and link pair: AppsCallback shows the name in the drawer and opens the link on
 * a tap. @Keep stops code shrinking from renaming the fields that the JSON mapping fills.
 */
package effect.sound.meme.button.lol;

import androidx.annotation.Keep;

/**
 * One of the maker's other apps, as the apps API lists it.
 */
@Keep
public final class App {
    // The field names match the JSON keys.
    private final String name;
    private final String link;

    public App(String name, String link) {
        this.name = name;
        this.link = link;
    }

    public final String getName() {
        return this.name;
    }

    public final String getLink() {
        return this.link;
    }
}
