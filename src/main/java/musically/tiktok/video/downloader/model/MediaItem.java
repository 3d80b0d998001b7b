package musically.tiktok.video.downloader.model;

/**
 * One downloaded file in the list of DownloadedMedia. Only the path is read back.
 */
public class MediaItem {
    private final String path;

    public MediaItem(String name, String thumbnail, String path, String duration) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
