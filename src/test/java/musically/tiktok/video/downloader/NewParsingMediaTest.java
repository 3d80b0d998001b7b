/*
 * Robolectric tests for the screen that reads a copied link, fetches the page and shows its title,
 * picture and video. A local HTTP server on a free port answers every request with the current
 * value of page, so each test sets page before opening the activity. open() copies text to the
 * clipboard, builds the activity and idles the main looper until the progress bar hides or five
 * seconds pass. The tests then check the views shown, the URL handed to the player, the error
 * toasts, the queued downloads, the size of the help dialog's picture and the rating prompt on
 * back.
 */
package musically.tiktok.video.downloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.text.format.DateUtils;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NewParsingMediaTest {
    private HttpServer server;
    /**
     * Read on every request, so setting it between opens changes what the next fetch receives.
     */
    private String page = "";
    private String base;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system choose a free port, and base is read back from the bound address.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // Every path gets the same body with status 200, including the picture and clip URLs
            // that the page itself names.
            byte[] body = page.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /**
     * Builds a head with og:title and og:image, and each test adds its own video tags; the page
     * without og:image is written out by hand in its own test.
     */
    private String ogPage(String videoTags) {
        return "<html><head><meta property=\"og:title\" content=\"A sample clip\">"
                + "<meta property=\"og:image\" content=\"" + base + "/picture.png\">"
                + videoTags + "</head><body></body></html>";
    }

    /** Copies the text, opens the app and waits until the page has been read. */
    private NewParsingMedia open(String copied) throws InterruptedException {
        ((ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE))
                .setPrimaryClip(ClipData.newPlainText("link", copied));
        NewParsingMedia activity = Robolectric.buildActivity(NewParsingMedia.class).setup().get();
        long end = System.currentTimeMillis() + 5000;
        // Idling runs the results the background fetch has posted to the main thread. The sleep
        // gives that fetch time, and the deadline keeps a test from hanging if the bar never
        // hides.
        while (activity.findViewById(R.id.pbHeaderProgress).isShown() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return activity;
    }

    private String link() {
        // The link sits inside other text, and a listed domain appears only in the query, so the
        // copied text names a known site while the URL points at the local server.
        return "look at this " + base + "/video/1?from=vm.tiktok.com";
    }

    /** The video URL that tapping the picture hands to the player. */
    private String playedUrl(NewParsingMedia activity) {
        // Tapping the picture starts the player, and its media extra is the video URL the screen
        // picked.
        activity.findViewById(R.id.thumbnail).performClick();
        return shadowOf(activity).getNextStartedActivity().getStringExtra("media");
    }

    @Test
    public void copiedLinkShowsTitlePictureAndPlayIcon() throws Exception {
        page = ogPage("<meta property=\"og:video:url\" content=\"" + base + "/clip.mp4\">");
        NewParsingMedia activity = open(link());

        // The title text comes from og:title.
        assertEquals("A sample clip", ((TextView) activity.findViewById(R.id.username)).getText().toString());
        assertTrue(activity.findViewById(R.id.main_layout).isShown());
        assertTrue(activity.findViewById(R.id.playrefresh).isShown());
        assertTrue(activity.findViewById(R.id.downloadvideo).isShown());
        assertFalse(activity.findViewById(R.id.pbHeaderProgress).isShown());
        assertEquals(base + "/clip.mp4", playedUrl(activity));
    }

    @Test
    public void videoUrlFallsBackInOrder() throws Exception {
        // Each page carries only one source of the video URL: og:video here, then video and source
        // tags, then a player-container data-src, then a protocol-relative og:video:url.
        page = ogPage("<meta property=\"og:video\" content=\"" + base + "/og.mp4\">");
        assertEquals(base + "/og.mp4", playedUrl(open(link())));

        page = ogPage("").replace("<body>", "<body><video src=\"" + base + "/first.mp4\"></video>"
                + "<img src=\"" + base + "/x.png\"><source src=\"" + base + "/last.mp4\">");
        // With a video tag and a source tag, the source tag's URL is the one expected, and the img
        // between them is not taken.
        assertEquals(base + "/last.mp4", playedUrl(open(link())));

        page = ogPage("").replace("<body>", "<body><div class=\"player-container\" data-src=\""
                + base + "/player.mp4\"></div>");
        assertEquals(base + "/player.mp4", playedUrl(open(link())));

        page = ogPage("<meta property=\"og:video:url\" content=\"//cdn.example.org/clip.mp4\">");
        // A URL starting with // is expected to get https: put in front.
        assertEquals("https://cdn.example.org/clip.mp4", playedUrl(open(link())));
    }

    @Test
    public void domainWithoutLinkAsksForTheUrl() throws Exception {
        // Text that names a domain but holds no link is expected to give a toast asking for the
        // URL.
        open("shared from tiktok.com");
        assertEquals("Please copy url from selected application", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unreachableServerShowsNetworkError() throws Exception {
        int port;
        // Binding port 0 and closing the socket at once gives a port nothing listens on, so the
        // fetch fails to connect.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        NewParsingMedia activity = open("http://127.0.0.1:" + port + "/v/1?from=tiktok.com");
        assertEquals("Network error please reload again.", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.findViewById(R.id.pbHeaderProgress).isShown());
    }

    @Test
    public void pageWithoutPictureShowsParsingError() throws Exception {
        // A page with a video URL but no og:image is expected to count as a parsing error, and the
        // progress bar still hides.
        page = "<html><head><meta property=\"og:video:url\" content=\"" + base + "/clip.mp4\"></head></html>";
        NewParsingMedia activity = open(link());
        assertEquals("Parsing error please reload again.", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.findViewById(R.id.pbHeaderProgress).isShown());
    }

    private DownloadManager tapDownloadAndGrant(NewParsingMedia activity) {
        activity.findViewById(R.id.downloadvideo).performClick();
        // Tapping download must first ask for the storage permission with this request code; the
        // grant is then fed back by hand.
        assertEquals(786, shadowOf(activity).getLastRequestedPermission().requestCode);
        activity.onRequestPermissionsResult(786, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        return (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
    }

    @Test
    public void downloadQueuesTheVideoIntoTheFolder() throws Exception {
        // Storage reported as mounted lets the download go ahead.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        page = ogPage("<meta property=\"og:video:url\" content=\"" + base + "/clip.mp4\">");
        NewParsingMedia activity = open(link());
        DownloadManager downloads = tapDownloadAndGrant(activity);

        assertEquals(1, shadowOf(downloads).getRequestCount());
        DownloadManager.Request request = shadowOf(downloads).getRequest(0);
        assertEquals(base + "/clip.mp4", shadowOf(request).getUri().toString());
        File destination = new File(shadowOf(request).getDestination().getPath());
        // The file lands in treesave under external storage, named with fourteen digits followed
        // by .mp4.
        assertEquals(new File(Environment.getExternalStorageDirectory(), "treesave"), destination.getParentFile());
        assertTrue(destination.getName(), destination.getName().matches("\\d{14}\\.mp4"));
        List<Intent> broadcasts = shadowOf(activity.getApplication()).getBroadcastIntents();
        // The last broadcast carries the destination as its data.
        assertEquals(shadowOf(request).getDestination(), broadcasts.get(broadcasts.size() - 1).getData());
        assertEquals(activity.getString(R.string.donwloadinfotxt), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void downloadQueuesNothingWithoutVideoOrStorage() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // A video URL without a scheme queues nothing and shows the onleyVideo message.
        page = ogPage("<meta property=\"og:video:url\" content=\"clip.mp4\">");
        NewParsingMedia activity = open(link());
        assertEquals(0, shadowOf(tapDownloadAndGrant(activity)).getRequestCount());
        assertEquals(activity.getString(R.string.onleyVideo), ShadowToast.getTextOfLatestToast());

        // With storage unmounted, even a good video URL queues nothing.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        page = ogPage("<meta property=\"og:video:url\" content=\"" + base + "/clip.mp4\">");
        assertEquals(0, shadowOf(tapDownloadAndGrant(open(link()))).getRequestCount());
    }

    @Test
    public void helpShowsThePictureAtTheDialogsWidth() throws Exception {
        // Empty clipboard text, so only the menu is exercised.
        NewParsingMedia activity = open("");
        shadowOf(activity).clickMenuItem(R.id.helpv);
        shadowOf(Looper.getMainLooper()).idle();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ImageView picture = dialog.findViewById(R.id.goProDialogImage);
        ViewGroup.LayoutParams size = picture.getLayoutParams();
        assertTrue(picture.getWidth() > 0);
        // The picture takes the dialog's width and a height scaled by 450/300; for example, a
        // width of 300 pixels gives 450 and a width of 400 gives 600.
        assertEquals(picture.getWidth(), size.width);
        assertEquals(Math.round(picture.getWidth() * 450f / 300f), size.height);
    }

    @Test
    public void backClosesTheAppUntilTheRatingIsDue() throws Exception {
        NewParsingMedia activity = open("");
        // On the first open the rating prompt is not due, so back simply finishes.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());

        // The test writes the same keys SessionHelper reads; moving the first session two days
        // back passes a one-day wait such as SessionHelper's default config, which needs zero
        // sessions.
        long twoDaysAgo = System.currentTimeMillis() - 2 * DateUtils.DAY_IN_MILLIS;
        activity.getSharedPreferences("session_helper", Context.MODE_PRIVATE).edit()
                .putLong("first_session", twoDaysAgo).commit();
        activity = open("");
        activity.onBackPressed();
        // Back now shows the prompt instead of finishing.
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(prompt.isShowing());
        assertFalse(activity.isFinishing());

        // No thanks marks the prompt done. Showing the prompt had reset the first session to now,
        // so it is pushed back again to show that the done flag alone keeps the prompt away and
        // lets back finish.
        prompt.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        activity.getSharedPreferences("session_helper", Context.MODE_PRIVATE).edit()
                .putLong("first_session", twoDaysAgo).commit();
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
