package musically.tiktok.video.downloader.util;

/**
 * The domains whose links the app reads from the clipboard: the web and short-link domains of
 * the two video services.
 */
public final class SiteDomains {
    public static final String DOMAIN_1 = "tiktok.com";
    public static final String DOMAIN_2 = "www.tiktok.com";
    public static final String DOMAIN_3 = "m.tiktok.com";
    public static final String DOMAIN_4 = "vm.tiktok.com";
    public static final String DOMAIN_5 = "vt.tiktok.com";
    public static final String DOMAIN_6 = "musical.ly";
    public static final String DOMAIN_7 = "www.musical.ly";
    public static final String DOMAIN_8 = "m.musical.ly";
    public static final String DOMAIN_9 = "vm.musical.ly";

    private SiteDomains() {
    }
}
