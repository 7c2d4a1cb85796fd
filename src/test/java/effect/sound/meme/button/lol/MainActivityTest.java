package effect.sound.meme.button.lol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.leinardi.android.speeddial.SpeedDialActionItem;
import com.leinardi.android.speeddial.SpeedDialView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import pl.droidsonroids.gif.GifImageView;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Rule
    public final AppTestRule app = new AppTestRule();

    @Test
    public void startShowsGifAndSpeedDialItemsInOrder() {
        AppTestRule.storeConsent("PERSONALIZED");
        MainActivity activity = app.launch();

        GifImageView gif = activity.findViewById(R.id.gif);
        assertNotNull(gif.getDrawable());
        List<String> labels = new ArrayList<>();
        for (SpeedDialActionItem item : ((SpeedDialView) activity.findViewById(R.id.speedDial)).getActionItems()) {
            labels.add(item.getLabel(activity));
        }
        assertEquals(List.of("SHARE THE APP", "SHARE THE SOUND", "DOWNLAOD SOUND", "OPEN LIBRARIES"), labels);
    }
}
