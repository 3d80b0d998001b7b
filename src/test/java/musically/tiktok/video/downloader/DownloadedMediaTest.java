/*
 * Robolectric tests for the screen that lists downloaded videos and for the player it opens. Each
 * test fills a folder under a fixed storage root with two .mp4 files and a text file. It then
 * opens DownloadedMedia through a permission result and taps the first row's picture to pick an
 * option from its dialog. Going by what each test then checks, option 0 plays, 1 shares, 2 reposts
 * and 3 deletes. The main looper is idled after each step so queued work finishes before the
 * asserts.
 */
package musically.tiktok.video.downloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.VideoView;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowVideoView;

@RunWith(RobolectricTestRunner.class)
public class DownloadedMediaTest {
    /** A phone's storage stays in one place, and FileProvider keeps its root for the whole run. */
    private static final File STORAGE = new File("target/phone-storage").getAbsoluteFile();
    private File folder;

    @Before
    public void twoVideosAndANote() throws Exception {
        // Points external storage at the fixed folder before the activity reads it, so the test
        // and the activity see the same files.
        ShadowEnvironment.setExternalStorageDirectory(STORAGE.toPath());
        folder = new File(STORAGE, "treesave");
        folder.mkdirs();
        // The folder stays on disk across tests and runs, so leftovers are removed first;
        // otherwise a deleted or extra file would change the counts below.
        for (File old : folder.listFiles()) {
            old.delete();
        }
        // The text file is there to show that only the two .mp4 files become rows, as the count of
        // 2 below expects.
        for (String name : new String[]{"20260101120000.mp4", "20260102120000.mp4", "notes.txt"}) {
            new File(folder, name).createNewFile();
        }
    }

    private DownloadedMedia open(int permissionResult) {
        DownloadedMedia activity = Robolectric.buildActivity(DownloadedMedia.class).setup().get();
        // Hands the activity the permission answer directly, with the request code
        // NewParsingMediaTest checks the app asks with, then idles so the list gets built.
        activity.onRequestPermissionsResult(786, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{permissionResult});
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private RecyclerView list(DownloadedMedia activity) {
        return activity.findViewById(R.id.recycler_view);
    }

    /** Taps the first row and picks an option of its dialog. */
    private void choose(DownloadedMedia activity, int option) {
        // Row 0 is the first laid-out child; its thumbnail2 view opens the options dialog, and
        // clickOnItem picks an option by position.
        list(activity).getChildAt(0).findViewById(R.id.thumbnail2).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(option);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void listsTheVideosAndPlaysAndSharesOne() {
        DownloadedMedia activity = open(PackageManager.PERMISSION_GRANTED);
        assertEquals(2, list(activity).getAdapter().getItemCount());
        // The child count checks that both rows were laid out, not only counted by the adapter.
        assertEquals(2, list(activity).getChildCount());

        choose(activity, 0);
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(MediaViewPLay.class.getName(), play.getComponent().getClassName());
        String path = play.getStringExtra("media");
        // The player gets a plain file path under the folder in the media extra.
        assertTrue(path, path.startsWith(folder.getAbsolutePath()) && path.endsWith(".mp4"));

        choose(activity, 1);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("video/mp4", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // Sharing hands out a content URI under the app's provider authority rather than a file
        // path.
        assertEquals("content", stream.getScheme());
        assertEquals("musically.tiktok.video.downloader.provider", stream.getAuthority());
    }

    @Test
    public void repostGoesToInstagramOrItsStorePage() {
        DownloadedMedia activity = open(PackageManager.PERMISSION_GRANTED);
        // With the package not installed, repost is expected to open that package's store page and
        // finish the activity.
        choose(activity, 2);
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=com.instagram.android", store.getDataString());
        assertTrue(activity.isFinishing());

        PackageInfo instagram = new PackageInfo();
        instagram.packageName = "com.instagram.android";
        // Once the package is installed, a fresh activity must send straight to it and stay open.
        shadowOf(activity.getPackageManager()).installPackage(instagram);
        activity = open(PackageManager.PERMISSION_GRANTED);
        choose(activity, 2);
        Intent send = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("com.instagram.android", send.getPackage());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void deleteRemovesTheFileAndItsRow() {
        DownloadedMedia activity = open(PackageManager.PERMISSION_GRANTED);
        choose(activity, 3);
        // Deletion is checked both on disk and in the adapter: one .mp4 of the two is left, and
        // one row.
        assertEquals(1, folder.list((dir, name) -> name.endsWith(".mp4")).length);
        assertEquals(1, list(activity).getAdapter().getItemCount());
    }

    @Test
    public void deniedPermissionListsNothing() {
        // A denied permission leaves the list without any adapter.
        assertNull(list(open(PackageManager.PERMISSION_DENIED)).getAdapter());
    }

    @Test
    public void playerPlaysAVideoAndShowsAPicture() {
        String video = new File(folder, "20260101120000.mp4").getAbsolutePath();
        MediaViewPLay player = Robolectric.buildActivity(MediaViewPLay.class,
                new Intent().putExtra("media", video)).setup().get();
        // The shadow records the path given to the VideoView and whether it was started.
        ShadowVideoView shadowVideo = shadowOf((VideoView) player.findViewById(R.id.videoid));
        assertEquals(video, shadowVideo.getVideoPath());
        assertEquals(ShadowVideoView.START, shadowVideo.getCurrentVideoState());
        assertFalse(player.findViewById(R.id.imageButton1).isShown());
        // Calling the completion listener by hand plays the part of the end of playback, after
        // which the player is expected to close.
        shadowVideo.getOnCompletionListener().onCompletion(null);
        assertTrue(player.isFinishing());

        // A .png path takes the picture branch: imageButton1 shows and the VideoView gets no path.
        player = Robolectric.buildActivity(MediaViewPLay.class,
                new Intent().putExtra("media", "/sdcard/picture.png")).setup().get();
        assertTrue(player.findViewById(R.id.imageButton1).isShown());
        assertNull(shadowOf((VideoView) player.findViewById(R.id.videoid)).getVideoPath());
    }
}
