package musically.tiktok.video.downloader.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.format.DateUtils;

/**
 * Asks the user to rate the app once the configured number of days since the first recorded
 * session and the configured number of sessions are both reached. The counts live in the app's
 * SharedPreferences.
 */
public final class SessionHelper {
    private static final String PREFS = "session_helper";
    private static final String FIRST_SESSION = "first_session";
    private static final String SESSIONS = "sessions";
    private static final String DONE = "done";

    private static Config config = new Config(1, 0);

    public static class Config {
        final int days;
        final int sessions;

        public Config(int days, int sessions) {
            this.days = days;
            this.sessions = sessions;
        }
    }

    private SessionHelper() {
    }

    public static void init(Config newConfig) {
        config = newConfig;
    }

    public static void recordSession(Context context) {
        SharedPreferences prefs = prefs(context);
        SharedPreferences.Editor editor = prefs.edit().putInt(SESSIONS, prefs.getInt(SESSIONS, 0) + 1);
        if (!prefs.contains(FIRST_SESSION)) {
            editor.putLong(FIRST_SESSION, System.currentTimeMillis());
        }
        editor.apply();
    }

    /**
     * Shows the prompt and returns true when it is due; showing it starts the wait again.
     */
    public static boolean showDialogIfNeeded(final Activity activity) {
        final SharedPreferences prefs = prefs(activity);
        long waited = System.currentTimeMillis() - prefs.getLong(FIRST_SESSION, System.currentTimeMillis());
        if (prefs.getBoolean(DONE, false) || waited < config.days * DateUtils.DAY_IN_MILLIS
                || prefs.getInt(SESSIONS, 0) < config.sessions) {
            return false;
        }
        prefs.edit().putLong(FIRST_SESSION, System.currentTimeMillis()).putInt(SESSIONS, 0).apply();
        // Rate and no thanks both end the prompts; rate also opens the store page.
        DialogInterface.OnClickListener answer = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                prefs.edit().putBoolean(DONE, true).apply();
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + activity.getPackageName())));
                }
            }
        };
        new AlertDialog.Builder(activity)
                .setTitle("Rate this app")
                .setMessage("If you enjoy this app, please take a moment to rate it.")
                .setPositiveButton("Rate", answer)
                .setNeutralButton("Later", null)
                .setNegativeButton("No thanks", answer)
                .show();
        return true;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
