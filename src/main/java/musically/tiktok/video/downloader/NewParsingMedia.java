/*
 * An Android screen that reads a shared link from the clipboard, downloads that page's HTML, and
 * pulls a video address, thumbnail and title out of it with Jsoup. The clipboard check runs in
 * onCreate and again from the link menu item, and starts the asynchronous page request. A
 * successful parse shows the result and wires the download and thumbnail buttons. A download first
 * tries to show an interstitial ad, and dismissing the ad starts the DownloadManager request. A
 * native banner ad loads on its own and is inflated into a container once it arrives.
 */
package musically.tiktok.video.downloader;

import cz.msebera.android.httpclient.Header;

import android.Manifest;
import android.app.DownloadManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.util.Patterns;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.CacheFlag;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.File;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.EnumSet;
import java.util.List;
import java.util.regex.Matcher;

import musically.tiktok.video.downloader.util.SessionHelper;
import musically.tiktok.video.downloader.util.SiteDomains;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * The fields hold the state that the parse callback writes and that the click handlers read later,
 * so videoUrl and thumbnailUrl are only meaningful after a successful parse.
 */
public class NewParsingMedia extends AppCompatActivity {
    ProgressBar progressBar;
    ImageView thumbnailView,playButton;
    AsyncHttpClient httpClient;
    TextView usernameView;
    RelativeLayout mainLayout,adContainer;
    Button downloadButton;
    /**
     * Holds the first link taken from the clipboard; it starts empty and is replaced on each
     * clipboard check that finds a matching domain.
     */
    String url = "";
    String thumbnailUrl,videoUrl,title,caption;
    private LinearLayout nativeAdView;
    private DownloadManager downloadManager = null;
    /**
     * Stays -1 until a DownloadManager enqueue succeeds, then holds the returned id.
     */
    private long downloadId = -1;
    private InterstitialAd interstitialAd;
    private NativeBannerAd nativeBannerAd;
    private final String adLogTag = "Native ad ";

    /**
     * Called only from onAdLoaded for the current ad. Any earlier view registration is dropped
     * before a fresh layout is inflated and appended to adContainer. Only the title and the
     * call-to-action button are registered as clickable, while the icon is passed as the ad's
     * media view.
     */
    private void renderNativeAd(NativeBannerAd nativeBannerAd) {
        nativeBannerAd.unregisterView();
        nativeAdView = (LinearLayout)LayoutInflater.from(NewParsingMedia.this)
                .inflate(R.layout.nativebannerview, adContainer, false);
        adContainer.addView(nativeAdView);

        RelativeLayout adChoicesContainer = (RelativeLayout)nativeAdView
                .findViewById(R.id.ad_choices_container);

        // The ad choices view goes at index 0 so it sits before any other child of its container.
        AdChoicesView adChoicesView = new AdChoicesView(
                NewParsingMedia.this, nativeBannerAd, true);
        adChoicesContainer.addView(adChoicesView, 0);

        TextView nativeAdTitle = (TextView)nativeAdView.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = (TextView)nativeAdView
                .findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = (TextView)nativeAdView
                .findViewById(R.id.native_ad_sponsored_label);
        AdIconView nativeAdIcon = (AdIconView)nativeAdView.findViewById(R.id.native_icon_view);
        Button nativeAdCallToAction = (Button)nativeAdView
                .findViewById(R.id.native_ad_call_to_action);

        nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
        // INVISIBLE rather than GONE keeps the button's space in the layout when the ad has no
        // call to action.
        nativeAdCallToAction.setVisibility(
                nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
        sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());

        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);

        nativeBannerAd.registerViewForInteraction(nativeAdView, nativeAdIcon, clickableViews);
    }
    public static String[] extractLinks(String text)
    {
        List<String> links = new ArrayList<String>();
        Matcher m = Patterns.WEB_URL.matcher(text);
        while (m.find())
        {
            String url = m.group();
            System.out.println(" extractLinksfromString : " + url);
            if (URLUtil.isValidUrl(url)) {
                links.add(url);
            }
        }

        return links.toArray(new String[links.size()]);
    }
    /**
     * A new client is built on every call, and the handler callbacks touch views directly. The
     * video address is searched in a fixed order, and each later source is tried only while
     * videoUrl is still empty.
     */
    private void parseMediaPage(String url) {

        System.out.println("media url : " + url);
        httpClient = new AsyncHttpClient();
        // Redirects are followed, so a shortened share link ends at the final page whose HTML is
        // parsed.
        httpClient.setEnableRedirects(true);
        String USER_AGENT = "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_10_4) AppleWebKit/600.7.12 (KHTML, like Gecko) Version/8.0.7 Safari/600.7.12";
        // Sends a fixed browser-style User-Agent header with every request from this client.
        httpClient.addHeader("User-Agent", USER_AGENT);
        httpClient.get(url, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String html=new String(responseBody);
                Document doc=Jsoup.parse(html);
                videoUrl = doc.select("meta[property=og:video:url]").attr("content");
                // Jsoup's attr on an empty selection returns an empty string, which is why isEmpty
                // is the fallback test here rather than a null check.
                if (videoUrl.isEmpty()) {
                    videoUrl = doc.select("meta[property=og:video]").attr("content");
                }
                if (videoUrl.isEmpty()) {
                    // Every element with a src attribute is checked, and a later match overwrites
                    // an earlier one, so the last element whose markup mentions .mp4 wins.
                    for (Element el : doc.select("[src]")) {
                        if (el.toString().contains(".mp4")) {
                            videoUrl = el.attr("src");
                        }
                    }
                }
                if (videoUrl.isEmpty()) {
                    Elements el = doc.select("div[class=player-container]");
                    videoUrl = el.attr("data-src");
                }
                if (!videoUrl.contains("http")) {
                    videoUrl = "https:" + videoUrl;
                }
                // The caption is read here, but only title reaches the screen, through
                // showMediaInfo.
                thumbnailUrl = doc.select("meta[property=og:image]").attr("content");
                Elements el = doc.select("p[id=caption]");
                caption = el.text();

                el = doc.select("p[style=font-size: 14px;]");
                title = el.text();
                // If no paragraph with that exact inline style exists, the og:title meta content
                // is used as the title instead.
                if (title.isEmpty()) {
                    title = doc.select("meta[property=og:title]").attr("content");
                }

                // A thumbnail address longer than 20 characters counts as a successful parse. In
                // that case the play icon is shown only if the video address is also longer than
                // 20 characters; otherwise the spinner is hidden and a parse error toast is shown.
                if (thumbnailUrl.length() > 20) {
                    playButton.setVisibility(View.VISIBLE);
                    if (videoUrl.length() > 20) {
                        playButton.setImageResource(R.drawable.play);
                    } else {
                        playButton.setVisibility(View.GONE);
                    }
                    showMediaInfo();
                } else {
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(NewParsingMedia.this, "Parsing error please reload again.", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

                progressBar.setVisibility(View.GONE);
                Toast.makeText(NewParsingMedia.this, "Network error please reload again.", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onProgress(long bytesWritten, long totalBytes) {
                super.onProgress(bytesWritten, totalBytes);
                // Converts bytes received into a percentage, for example 512 of 2048 bytes gives
                // (100*512)/2048 = 25.
                int progress = (int) ((100 * bytesWritten) / totalBytes);
                progressBar.setProgress(progress);

            }

        });

    }

    /**
     * Formats the current time as yyyy-MM-dd HH:mm:ss in the default locale and time zone. It
     * returns null only if formatting throws, and startDownload then falls back to a Timestamp
     * string.
     */
    public static String getCurrentTimestamp() {
        String currentTimeStamp = null;
        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat(
                    "yyyy-MM-dd HH:mm:ss");
            currentTimeStamp = dateFormat.format(new Date());

        } catch (Exception e) {
            e.printStackTrace();
        }
        return currentTimeStamp;
    }


    /**
     * Must run before checkClipboard, because that method toggles progressBar and mainLayout right
     * away.
     */
    private void bindViews() {
        thumbnailView = (ImageView) findViewById(R.id.thumbnail);
        downloadButton = (Button) findViewById(R.id.downloadvideo);
        usernameView = (TextView) findViewById(R.id.username);
        progressBar = (ProgressBar) findViewById(R.id.pbHeaderProgress);
        mainLayout = (RelativeLayout) findViewById(R.id.main_layout);
        playButton = (ImageView) findViewById(R.id.playrefresh);
        adContainer = (RelativeLayout) findViewById(R.id.ad_view);

    }

    /**
     * The ad is created and starts loading during onCreate, so interstitialAd is set before any
     * download click can reach downloadVideo.
     */
    private void loadInterstitialAd() {

        interstitialAd = new InterstitialAd(this, getResources().getString(R.string.ad_id_intestila));
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {

            }

            // After the user closes the ad, the next ad is requested and only then does the
            // download begin, so the download is deferred until the ad is gone.
            @Override
            public void onInterstitialDismissed(Ad ad) {
                interstitialAd.loadAd(EnumSet.of(CacheFlag.VIDEO));
                startDownload();

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onAdLoaded(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });


        interstitialAd.loadAd(EnumSet.of(CacheFlag.VIDEO));

    }

    /**
     * Clipboard text is used only when it contains one of the SiteDomains values. If no domain
     * matches, nothing is requested and the progress bar and layout keep their current visibility.
     * An empty clipboard, a null clip or empty text shows the layout and hides the spinner.
     */
    private void checkClipboard() {
        ClipboardManager clipboard = (ClipboardManager)
                getSystemService(Context.CLIPBOARD_SERVICE);
        if (!clipboard.hasPrimaryClip()) {
            progressBar.setVisibility(View.GONE);
            mainLayout.setVisibility(View.VISIBLE);

        } else {

            ClipData clip = clipboard.getPrimaryClip();
            if (clip == null) {
                progressBar.setVisibility(View.GONE);
                mainLayout.setVisibility(View.VISIBLE);
            } else {
                // Only the first clip item is read, and getText can be null for non-text clips,
                // which leads to the empty-text branch.
                CharSequence clipText = clip.getItemAt(0).getText();
                String text = clipText != null ? clipText.toString() : null;
                if (text != null && !text.isEmpty()) {
                    if (text.contains(SiteDomains.DOMAIN_1)||text.contains(SiteDomains.DOMAIN_2)
                            ||text.contains(SiteDomains.DOMAIN_3)||text.contains(SiteDomains.DOMAIN_4)
                            ||text.contains(SiteDomains.DOMAIN_5)||text.contains(SiteDomains.DOMAIN_6)
                            ||text.contains(SiteDomains.DOMAIN_7)||text.contains(SiteDomains.DOMAIN_8)|| text.contains(SiteDomains.DOMAIN_9)) {
                        System.out.println("all set url : " + text);
                        String[] links = extractLinks(text);

                        System.out.println("url size :" + links.length);

                        // Takes the first valid link when the text holds several, for example a
                        // caption followed by the share address.
                        url = links.length > 0 ? links[0] : "";
                        if (url == null || url.isEmpty()) {
                            Toast.makeText(this, "Please copy url from selected application", Toast.LENGTH_LONG).show();
                            progressBar.setVisibility(View.GONE);
                            mainLayout.setVisibility(View.VISIBLE);

                        }else {

                            // The whole extracted link must match the URL pattern, not just
                            // contain one, before the page request is made.
                            if (Patterns.WEB_URL.matcher(url).matches()) {
                                // With no network the layout stays as it is and no request is
                                // sent; a toast says so.
                                if (isNetworkAvailable()) {

                                    mainLayout.setVisibility(View.GONE);
                                    progressBar.setVisibility(View.VISIBLE);
                                    parseMediaPage(url);
                                } else {
                                    Toast.makeText(this, "Network error please reload again.", Toast.LENGTH_LONG).show();
                                }
                            } else {
                                Toast.makeText(this, "Please copy url from selected application", Toast.LENGTH_LONG).show();
                                progressBar.setVisibility(View.GONE);
                                mainLayout.setVisibility(View.VISIBLE);

                            }
                        }

                    }

                } else {
                    progressBar.setVisibility(View.GONE);
                    mainLayout.setVisibility(View.VISIBLE);

                }

            }
        }
    }

    /**
     * Returns true when the system reports any active network, and this gates the page request in
     * checkClipboard.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null;
    }

    /**
     * Runs from the parse success callback, after the fields it reads have been filled. The button
     * listeners are set again each time, so they always read the latest videoUrl.
     */
    private void showMediaInfo() {
        mainLayout.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        usernameView.setText(title);

        // Both disk and memory caching are skipped, so the thumbnail is fetched fresh on every
        // parse.
        Glide.with(getApplicationContext()).load(thumbnailUrl).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(thumbnailView);

        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // On API 23 and above a click only asks for the storage permission, and the
                // download then continues in onRequestPermissionsResult under request code 786.
                // Below that the length check and download happen at once.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 786);
                } else {
                    if (videoUrl.length() > 20) {
                        downloadVideo();
                    } else {
                        Toast.makeText(NewParsingMedia.this, getResources().getString(R.string.onleyVideo), Toast.LENGTH_LONG).show();
                    }
                }
            }
        });

        thumbnailView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the parsed video address under the "media" extra to the player screen.
                Intent intent = new Intent(NewParsingMedia.this, MediaViewPLay.class);
                intent.putExtra("media", videoUrl);
                startActivity(intent);
            }
        });
    }

    /**
     * Shows the loaded interstitial if one is ready, leaving the download to its dismiss callback.
     * Otherwise it requests a new ad and downloads straight away.
     */
    private void downloadVideo() {
        if (interstitialAd != null && interstitialAd.isAdLoaded()) {
            interstitialAd.show();
        } else {
            interstitialAd.loadAd(EnumSet.of(CacheFlag.VIDEO));
            startDownload();
        }
    }

    /**
     * The file name comes from the current time with separators stripped. A value of the form
     * yyyy-MM-dd HH:mm:ss loses its dashes and colons, then its space, giving yyyyMMddHHmmss.mp4.
     * Nothing after the toast runs unless external storage is mounted.
     */
    private void startDownload() {

        Toast toast = Toast.makeText(NewParsingMedia.this, getResources().getString(R.string.donwloadinfotxt), Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();

        Boolean isSDPresent = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);

        if (isSDPresent) {
            Uri uri = Uri.parse(videoUrl);

            SharedPreferences prefs = getSharedPreferences("nameprefrence", MODE_PRIVATE);
            // The target folder name comes from shared preferences, with "treesave" as the
            // default. It is trimmed so that stray spaces do not become part of the path.
            String restoredpathfolder = prefs.getString("pathfolder", "treesave").trim();
            File directory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
            directory.mkdirs();
            File dirr = new File(Environment.getExternalStorageDirectory() + File.separator + restoredpathfolder);
            if (!dirr.isDirectory()) {
                dirr.mkdirs();
            }
            Timestamp ts = new Timestamp(System.currentTimeMillis());
            String mstime = getCurrentTimestamp();

            String MessageOnDownloadmanager;
            if (mstime != null) {
                MessageOnDownloadmanager = mstime;
            } else {
                MessageOnDownloadmanager = ts.toString();
                mstime = ts.toString();
            }

            mstime = mstime.replaceAll("[-+.^:,]", "");
            String finalpath = mstime + ".mp4";
            finalpath = finalpath.replace(" ", "");
            File file = new File(dirr, finalpath);
            DownloadManager.Request request = null;

            try {
                request = new DownloadManager.Request(uri);
                // Both Wi-Fi and mobile data are allowed, roaming included, and the notification
                // stays after completion.
                request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
                request.setAllowedOverRoaming(true);
                request.setTitle(MessageOnDownloadmanager);
                request.setDescription("Media Downloading...");
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                // The destination is the file inside the folder that the mkdirs call above
                // creates, so the user-chosen folder and the enqueue target stay in step.
                request.setDestinationUri(Uri.fromFile(file));
                downloadId = downloadManager.enqueue(request);
            } catch (Exception exception) {
                exception.printStackTrace();
                Toast.makeText(this, exception.getMessage(), Toast.LENGTH_LONG).show();
            }
            // The media scan is requested for the target path straight after the request is handed
            // over, even before the download finishes.
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri contentUri = Uri.fromFile(file);
            mediaScanIntent.setData(contentUri);
            sendBroadcast(mediaScanIntent);
        }
    }

    /**
     * Loads independently of the page parse; the listener renders the ad into adContainer when it
     * arrives and logs failures under adLogTag.
     */
    private void loadNativeBannerAd() {
        nativeBannerAd = new NativeBannerAd(this, getResources().getString(R.string.ad_id_native_banner));
        nativeBannerAd.setAdListener(new NativeAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                Log.e(adLogTag, "Native ad failed to load: " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Ignores callbacks for any ad object other than the one currently held in the
                // field.
                if (nativeBannerAd == null || nativeBannerAd != ad) {
                    return;
                }
                renderNativeAd(nativeBannerAd);
            }

            @Override
            public void onMediaDownloaded(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }

            @Override
            public void onAdClicked(Ad ad) {
            }
        });

        nativeBannerAd.loadAd();
    }

    @Override
    public void onBackPressed() {

        // The helper is configured and the session recorded on every back press. The screen closes
        // only when the helper reports that no dialog was shown.
        SessionHelper.init(new SessionHelper.Config(1,0));

        SessionHelper.recordSession(this);
        if (SessionHelper.showDialogIfNeeded(this)) {
            SessionHelper.showDialogIfNeeded(this);
        } else {
            finish();
        }
    }

    /**
     * The DownloadManager must be fetched before any download path runs, and the views are bound
     * before the clipboard check uses them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.parsingview);
        downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);


        bindViews();
        checkClipboard();
        loadInterstitialAd();
        loadNativeBannerAd();


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.mainview, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                finish();
                break;
            // Re-reads the clipboard, so a link copied after the screen opened can be parsed
            // without restarting it.
            case R.id.link:
                checkClipboard();
                break;
            case R.id.helpv:
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // this code is executed when user dismisses dialog
                    }
                });
                final AlertDialog dialog = builder.create();
                dialog.setView(getLayoutInflater().inflate(R.layout.helpview, null));
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                // The listener is attached before show(), so it runs once the dialog shows. The
                // sizing depends on the image view already having a measured width.
                dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface d) {
                        ImageView goProDialogImage = (ImageView) dialog.findViewById(R.id.goProDialogImage);
                        // resize image to width of it's container.
                        Bitmap bitmap = BitmapFactory.decodeResource(NewParsingMedia.this.getResources(), R.drawable.helppage);
                        float imageWidthInPX = goProDialogImage.getWidth();
                        // The height keeps the bitmap's aspect ratio at the view's measured width.
                        // For example, a 600 px wide view and a 1000 by 1500 bitmap give
                        // 600*1500/1000 = 900 px.
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(Math.round(imageWidthInPX), Math.round(imageWidthInPX * bitmap.getHeight() / bitmap.getWidth()));
                        goProDialogImage.setLayoutParams(layoutParams);
                    }
                });
                dialog.show();
                break;
            case R.id.video:
                startActivity(new Intent(this, DownloadedMedia.class));
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int code, String[] permissions, int[] grantResults) {
        // Only the first grant result is checked. A denial or an empty result does nothing, and
        // the download follows the same length rule as the button path.
        if (code == 786) {
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (videoUrl.length() > 20) {
                    downloadVideo();
                } else {
                    Toast.makeText(NewParsingMedia.this, getResources().getString(R.string.onleyVideo), Toast.LENGTH_LONG).show();
                }
            }
        }
    }
}
