package musically.tiktok.video.downloader;

import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The start: plays the phone. Copies the text given as -Dlink to the clipboard, opens the app's
 * launcher activity and prints what its screen shows once the page has been read. The normal
 * test run leaves it out (see the README).
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneStart {
    @Test
    public void start() throws InterruptedException {
        Context context = RuntimeEnvironment.getApplication();
        ((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE))
                .setPrimaryClip(ClipData.newPlainText("link", System.getProperty("link", "")));
        NewParsingMedia activity = Robolectric.buildActivity(NewParsingMedia.class).setup().get();
        long end = System.currentTimeMillis() + 5000;
        while (shown(activity, R.id.pbHeaderProgress) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        System.out.println("title: " + ((TextView) activity.findViewById(R.id.username)).getText());
        System.out.println("info panel shows: " + shown(activity, R.id.main_layout));
        System.out.println("play icon shows: " + shown(activity, R.id.playrefresh));
        System.out.println("download button shows: " + shown(activity, R.id.downloadvideo));
        System.out.println("progress bar shows: " + shown(activity, R.id.pbHeaderProgress));
        System.out.println("latest toast: " + ShadowToast.getTextOfLatestToast());
    }

    private static boolean shown(NewParsingMedia activity, int id) {
        return activity.findViewById(id).isShown();
    }
}
