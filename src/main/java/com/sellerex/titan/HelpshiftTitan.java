/*
 * Static bridge that gathers support metadata, tags and a contact-us setting in shared static
 * fields, then hands each request to a runnable posted through GameApp.runOnUiThread. Setters only
 * change these fields. The show methods snapshot them into a config map through buildConfig at
 * call time. start runs its initialisation runnable at most once, and requestNotificationCount
 * does nothing until start has been called; onResume uses resumePending to make one such request
 * per marking.
 */
package com.sellerex.titan;

import android.os.Handler;

import com.helpshift.ee;
import com.helpshift.ei;

import java.util.HashMap;

public class HelpshiftTitan {
    /**
     * buildConfig copies this map on each call, so later setMetadata or clearMetadata calls do not
     * change configs already built.
     */
    static final HashMap<String, String> metadata = new HashMap<String, String>();
    static Handler handler;
    static boolean resumePending;

    /**
     * Set once by start and never cleared, so start has effect only once per process.
     */
    private static boolean started;

    /**
     * clearMetadata resets only metadataTags, while tags keeps the last split result.
     */
    static String[] metadataTags = new String[0];
    static String[] tags = new String[0];
    static int notificationCount;

    private static boolean contactUsEnabled = true;

    static void registerSdkCallback() {
        ee.a(new HelpshiftMetadataProvider());
    }

    // The argument is ignored; the flag is always set.
    static boolean markResumePending(boolean value) {
        // onResume clears this flag, so each marking yields at most one notification-count
        // request.
        resumePending = true;
        return true;
    }

    public static void setNameAndEmail(String strName, String strEmail) {
        final GameApp gameApp = GameApp.getInstance();
        gameApp.runOnUiThread(new HelpshiftKeyValueRunnable(strName, strEmail));
    }

    public static void setUserIdentifier(String strUserId) {
        final GameApp gameApp = GameApp.getInstance();
        gameApp.runOnUiThread(new HelpshiftStringRunnable(strUserId));
    }

    public static void clearMetadata() {
        metadata.clear();
        metadataTags = new String[0];
    }

    public static void setMetadata(String strKey, String strValue) {
        metadata.put(strKey, strValue);
    }

    public static void setMetadataTags(String commaSeparatedTags) {
        // Both fields get the same array, e.g. "vip,beta" gives ["vip","beta"]; an empty string
        // gives [""], length 1, so buildConfig would still add hs-tags.
        tags = (metadataTags = commaSeparatedTags.split(","));
    }

    public static void setPushNotificationToken(String token) {
        GameApp gameApp = GameApp.getInstance();
        gameApp.runOnUiThread(new HelpshiftAppValueRunnable(gameApp, token));
    }

    public static void setMetadataCallback() {
        final GameApp gameApp = GameApp.getInstance();
        gameApp.runOnUiThread(new HelpshiftFlushRunnable());
    }

    private static final HashMap<String, Object> buildConfig() {
        final HashMap<String, Object> meta = new HashMap<String, Object>(metadata);
        // Tags are put under hs-tags only when at least one entry exists, and they sit inside the
        // custom metadata map.
        if (metadataTags.length > 0) {
            meta.put("hs-tags", metadataTags);
        }

        final HashMap<String, Object> config = new HashMap<String, Object>(1);
        config.put("hs-custom-metadata", meta);
        config.put("gotoConversationAfterContactUs", false);

        // contactUsEnabled defaults to true, giving ALWAYS; after setEnableContactUs(false) the
        // next config uses AFTER_VIEWING_FAQS.
        if (contactUsEnabled) {
            config.put("enableContactUs", ei.ALWAYS);
        } else {
            config.put("enableContactUs", ei.AFTER_VIEWING_FAQS);
        }

        return config;
    }


    public static void showConversation() {
        // The config is built on the caller's thread before posting, so it reflects the state at
        // call time, not at run time.
        final HashMap<String, Object> config = buildConfig();
        final GameApp gameApp = GameApp.getInstance();
        gameApp.runOnUiThread(new HelpshiftMapRunnable(config));
    }

    public static void showFAQ() {
        final HashMap<String, Object> config = buildConfig();
        final GameApp gameApp = GameApp.getInstance();
        gameApp.runOnUiThread(new HelpshiftMapUpdateRunnable(config));
    }

    public static void showSingleFAQ(String publishId) {
        final HashMap<String, Object> config = buildConfig();
        final GameApp gameApp = GameApp.getInstance();
        gameApp.runOnUiThread(new HelpshiftEventMapRunnable(publishId, config));
    }

    public static void showFAQSection(String sectionId) {
        final HashMap<String, Object> config = buildConfig();
        final GameApp gameApp = GameApp.getInstance();
        gameApp.runOnUiThread(new HelpshiftEventWithDataRunnable(sectionId, config));
    }

    public static void handlePushNotification(String bundle) {

    }

    public static int getNotificationCount() {
        return notificationCount;
    }

    public static void requestNotificationCount() {
        // Calls made before start are dropped, not queued.
        if (started) {
            final GameApp gameApp = GameApp.getInstance();
            gameApp.runOnUiThread(new HelpshiftInitHandlerRunnable());
        }
    }

    public static void start(String apiKey, String domain, String appId) {
        // A second call with different keys is ignored because the flag is already set.
        if (!started) {
            started = true;

            final GameApp gameApp = GameApp.getInstance();
            gameApp.runOnUiThread(new HelpshiftInitRunnable(apiKey, domain, appId));
        }
    }

    public static void onResume() {
        // Resetting the flag first makes this one-shot even if requestNotificationCount is skipped
        // because start has not run.
        if (resumePending) {
            resumePending = false;
            requestNotificationCount();
        }
    }

    public static void setSDKLanguage(String language) {
        final GameApp gameApp = GameApp.getInstance();
        gameApp.runOnUiThread(new HelpshiftTextRunnable(language));
    }

    public static void setEnableContactUs(boolean enabled) {
        // Only configs built after this call see the new value.
        contactUsEnabled = enabled;
    }

    public static void leaveBreadcrumb(String message) {
        final GameApp gameApp = GameApp.getInstance();
        gameApp.runOnUiThread(new HelpshiftValueRunnable(message));
    }
}
