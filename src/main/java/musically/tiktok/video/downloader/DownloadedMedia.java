/*
 * Lists the .mp4 files found in a fixed folder on external storage as a three-column grid of
 * thumbnails, and offers actions for each one. On M and later the grid is filled only after the
 * storage permission request comes back granted; older versions load it at once. loadMedia
 * rebuilds the shared mediaItems list and creates a fresh adapter, and the adapter reads that list
 * by position. Tapping a cell opens a dialog: play the file in MediaViewPLay, send it through a
 * share chooser or to one fixed app package, or delete it and rescan the folder.
 */
package musically.tiktok.video.downloader;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;

import musically.tiktok.video.downloader.model.MediaItem;

public class DownloadedMedia extends AppCompatActivity {

    RecyclerView recyclerView;
    MediaAdapter adapter;
    File mediaDir;
    File[] mediaFiles;
    String folderPath;
    /**
     * Stays null until loadMedia runs. The adapter is only created there, after the list is
     * assigned, so getItemCount never reads it unset.
     */
    private ArrayList<MediaItem> mediaItems;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.meda_list);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        // The scan folder is the external storage root plus a fixed subfolder name, and loadMedia
        // lists it each time it runs.
        folderPath = Environment.getExternalStorageDirectory() + "/treesave";


        // Request code 786 must match the check in onRequestPermissionsResult. If the user denies
        // the request, loadMedia never runs and the RecyclerView gets no adapter.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 786);
        } else {
            loadMedia();
        }
    }

    /**
     * The MIME type depends only on whether ".mp4" appears anywhere in the path. For example,
     * "/x/clip.mp4" gives "video/mp4", and any other path keeps the gif type.
     */
    private void shareMedia(String path) {
        String title = "Share Video via " + getResources().getString(R.string.app_name);
        String mediaType = "image/.gif";
        if (path.contains(".mp4")) {
            mediaType = "video/mp4";
        }
        Intent share = new Intent(android.content.Intent.ACTION_SEND);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(DownloadedMedia.this, getPackageName() + ".provider", new File(path));
        } else {
            uri = Uri.fromFile(new File(path));
        }
        share.setType(mediaType);
        share.putExtra(Intent.EXTRA_STREAM, uri);
        startActivity(Intent.createChooser(share, title));
    }


    /**
     * The order of the items array must match the switch cases: 0 play, 1 share, 2 repost, 3
     * delete, 4 cancel. position was captured at bind time and is looked up in the current
     * mediaItems only when an option is clicked.
     */
    private void showOptionsDialog(final int position) {
        final CharSequence[] items = new CharSequence[]{"Play", "Share", "Repost", "Delete", "Cancel"};
        AlertDialog.Builder builder = new AlertDialog.Builder(DownloadedMedia.this);
        builder.setIcon(R.mipmap.ic_launcher);

        builder.setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                switch (item) {
                    case 0:
                        dialog.cancel();
                        // The path goes to the player under the extra key "media", which is the
                        // key MediaViewPLay reads back.
                        String filePath = mediaItems.get(position).getPath();
                        Intent intent = new Intent(DownloadedMedia.this, MediaViewPLay.class);
                        intent.putExtra("media", filePath);
                        startActivity(intent);
                        break;
                    case 1:
                        dialog.cancel();
                        String videoPath = mediaItems.get(position).getPath();
                        shareMedia(videoPath);
                        break;
                    case 2:
                        dialog.cancel();
                        String path = mediaItems.get(position).getPath();
                        shareToInstagram(path);
                        break;
                    case 3:
                        dialog.cancel();
                        deleteMedia(position);
                        break;
                    case 4:
                        dialog.cancel();
                        break;
                }
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * If the fixed target package is installed, setPackage sends the file straight to it without a
     * chooser. Otherwise the store details page for that package opens and this screen finishes.
     * The MIME and Uri choice follows the same rules as shareMedia.
     */
    private void shareToInstagram(String videoPath) {

        if (isAppInstalled("com.instagram.android")) {
            String title = getResources().getString(R.string.app_name);
            String mediaType = "image/.gif";
            File media = new File(videoPath);
            if (videoPath.contains(".mp4")) {
                mediaType = "video/mp4";
            }
            Intent share = new Intent(android.content.Intent.ACTION_SEND);
            Uri uri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(DownloadedMedia.this, getPackageName() + ".provider", media);
            } else {

                uri = Uri.fromFile(media);
            }
            share.setType(mediaType);
            share.putExtra(Intent.EXTRA_STREAM, uri);
            share.setPackage("com.instagram.android");
            share.putExtra(Intent.EXTRA_TITLE, title);
            startActivity(share);

        } else {
            String appUri = "market://details?id=com.instagram.android";
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(appUri));
            startActivity(intent);
            finish();
        }
    }

    /**
     * After the file is deleted, loadMedia rescans the folder and installs a new adapter, so the
     * grid shows the removal. The result of delete is not checked, so a file that could not be
     * removed appears again after the rescan.
     */
    private void deleteMedia(int position) {
        File file = new File(mediaItems.get(position).getPath());
        file.delete();
        adapter.notifyDataSetChanged();
        loadMedia();
    }

    /**
     * The only signal used is whether getPackageInfo throws NameNotFoundException; any lookup that
     * returns counts as installed.
     */
    private boolean isAppInstalled(String packagename) {
        PackageManager pm = getPackageManager();
        boolean installed = false;
        try {
            pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        return installed;
    }

    /**
     * Only names containing ".mp4" are kept, so "a.mp4" and "b.mp4.tmp" both pass and "c.gif" does
     * not. listFiles returns null when the folder is missing or unreadable, which gives an empty
     * grid rather than an error. Each item is built with null in its second and fourth constructor
     * arguments.
     */
    private void loadMedia() {

        mediaItems = new ArrayList<>();
        mediaDir = new File(folderPath);
        mediaFiles = mediaDir.listFiles();
        if (mediaFiles != null && mediaFiles.length > 0) {
            for (int i = 0; i < mediaFiles.length; i++) {
                String mediaName = mediaFiles[i].getName();
                String mediaPath = mediaFiles[i].getAbsolutePath();
                if (mediaName.contains(".mp4")) {
                    mediaItems.add(new MediaItem(mediaName, null, mediaPath, null));
                }
            }
        }
        // Each call installs a brand-new adapter and layout manager instead of notifying the old
        // adapter.
        adapter = new MediaAdapter();
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 786) {
            // grantResults can be empty when the request is interrupted, so the length is checked
            // before index 0 is read.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                loadMedia();
            }
        }
    }


    /**
     * The adapter keeps no copy of its own; every count and bind reads the outer mediaItems field,
     * so replacing that list affects it straight away.
     */
    public class MediaAdapter extends RecyclerView.Adapter<MediaAdapter.MediaViewHolder> {

        @Override
        public MediaAdapter.MediaViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return createMediaHolder(viewGroup, i);
        }

        @Override
        public void onBindViewHolder(MediaAdapter.MediaViewHolder holder, int position) {
            bindMedia(holder, position);
        }

        @Override
        public int getItemCount() {
            return mediaItems.size();
        }

        public MediaAdapter.MediaViewHolder createMediaHolder(
                ViewGroup parent,
                int mediaType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(
                            R.layout.video_row, parent, false);
            return new MediaViewHolder(itemView);
        }

        /**
         * Glide draws a frame of the local video file into thumbnail. The click listener goes on
         * the separate thumbnail2 view and captures the position this holder was bound with.
         */
        public void bindMedia(final MediaAdapter.MediaViewHolder holder, final int position) {
            Glide.with(DownloadedMedia.this).load(mediaItems.get(position).getPath())
                    .into(holder.thumbnail);
            holder.clickTarget.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showOptionsDialog(position);
                }
            });
        }

        public class MediaViewHolder extends RecyclerView.ViewHolder {

            public ImageView thumbnail;
            public ImageView mediaIcon;
            public ImageView clickTarget;
            RelativeLayout mainLayout;

            public MediaViewHolder(View itemView) {
                super(itemView);
                thumbnail = (ImageView) itemView.findViewById(R.id.thumbnail);
                mediaIcon = (ImageView) itemView.findViewById(R.id.mediaicon);
                mainLayout = (RelativeLayout) itemView.findViewById(R.id.mainlay);
                clickTarget = (ImageView) itemView.findViewById(R.id.thumbnail2);

            }
        }
    }
}
