/*
 * Holds in one process-wide instance the current main screen, API server URL, app identifier and
 * an optional version. A screen sets the first three through initialize, and the server dialog may
 * later replace the URL and identifier. openPushNotification builds a page URL from these values
 * and shows it in a new WebView inside the screen's push overlay.
 */
package com.telbero.android.lib.controller;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;

import com.telbero.android.lib.controller.Interface.SGMainLayoutInterface;
import com.telbero.android.lib.view.custom.container.SGPushOverlayContainer;

/** One per process: the current main screen and what its requests use. */
public class SGAppController {

    private static SGAppController instance;

    private SGMainLayoutInterface mainScreen;
    private String appIdentifier;
    private String apiUrl;
    private String appVersion;

    /**
     * Synchronized so that two threads asking at once cannot create two instances.
     */
    public static synchronized SGAppController getInstance(Context context) {
        if (instance == null) {
            instance = new SGAppController();
        }
        return instance;
    }

    public void initialize(SGMainLayoutInterface mainScreen, String appIdentifier, String apiUrl) {
        this.mainScreen = mainScreen;
        this.appIdentifier = appIdentifier;
        this.apiUrl = apiUrl;
    }

    /**
     * Because of the comparison, releasing a screen that initialize has already replaced leaves
     * the newer screen in place.
     */
    public void releaseMainScreen(SGMainLayoutInterface screen) {
        if (mainScreen == screen) {
            mainScreen = null;
        }
    }

    public String getApiUrl() {
        return apiUrl;
    }

    public void setApiUrl(String apiUrl) {
        this.apiUrl = apiUrl;
    }

    public String getAppIdentifier() {
        return appIdentifier;
    }

    public void setAppIdentifier(String appIdentifier) {
        this.appIdentifier = appIdentifier;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    /** Shows the notification's page in the main screen's push overlay. */
    public void openPushNotification(String notificationId) {
        Uri.Builder page = Uri.parse(apiUrl).buildUpon().appendPath("apps").appendPath(appIdentifier)
                .appendPath("notifications").appendPath(notificationId);
        if (appVersion != null) {
            page.appendQueryParameter("version", appVersion);
        }
        // This needs a current main screen, so call it after initialize and before that screen is
        // released.
        SGPushOverlayContainer overlay = mainScreen.getPushOverlayContainer();
        WebView view = new WebView(overlay.getContext());
        view.loadUrl(page.build().toString());
        // Earlier pages are removed first, so the overlay holds only this notification's view.
        overlay.removeAllViews();
        overlay.addView(view);
        overlay.setVisibility(View.VISIBLE);
    }
}
