/*
 * Base activity for the main screens. A subclass must call initialize before super.onCreate,
 * because onCreate hands this screen, the identifier and the API URL to the shared app controller.
 * The subclass binds the container fields in its own onCreate. onPostCreate then fills the
 * template with the URL and loads the result into a new WebView in the main content layout. The
 * class also gives the controller the push overlay and offers helpers for the debug flag, the SDK
 * level and the default shared preferences.
 */
package com.telbero.android.lib.view;

import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.telbero.android.app12250.R;
import com.telbero.android.lib.controller.Interface.SGMainLayoutInterface;
import com.telbero.android.lib.controller.SGAppController;
import com.telbero.android.lib.controller.SGErrorReporter;
import com.telbero.android.lib.view.custom.container.SGPushOverlayContainer;
import com.telbero.android.lib.view.custom.container.SGSplashScreenContainer;

/**
 * Base of the main screens: holds the containers a subclass binds and shows the web content.
 */
public abstract class SGActivityAbstract extends FragmentActivity implements SGMainLayoutInterface {

    protected String tag;
    protected Thread.UncaughtExceptionHandler crashHandler;
    protected SGErrorReporter errorReporter;
    protected SGAppController appController;
    protected FrameLayout mainContentLayout, navigationBarLayout, menuBarLayout;
    protected ViewGroup navigationBarAndContentContainer;
    protected SGSplashScreenContainer splashScreenContainer;
    protected SGPushOverlayContainer pushOverlayContainer;

    private String telberoUrl, mobileWebTemplate, appIdentifier, apiUrl;

    protected void initialize(String telberoUrl, String mobileWebTemplate, String version, boolean debug,
            boolean isTablet, String appIdentifier, String apiUrl) {
        this.telberoUrl = telberoUrl;
        this.mobileWebTemplate = mobileWebTemplate;
        this.appIdentifier = appIdentifier;
        this.apiUrl = apiUrl;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tag = getClass().getSimpleName();
        appController = SGAppController.getInstance(this);
        // Makes this screen the controller's main screen, replacing any earlier one; the values
        // are null if initialize has not run.
        appController.initialize(this, appIdentifier, apiUrl);
    }

    /** Runs once the subclass's onCreate has bound the containers. */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        WebView content = new WebView(this);
        // Literal percent signs in the template must be written as %% for String.format. Example:
        // width=100%% becomes width=100%, and %s becomes telberoUrl.
        content.loadDataWithBaseURL(null, String.format(mobileWebTemplate, telberoUrl), "text/html", "utf-8", null);
        // mainContentLayout must already be bound by the subclass, or this line throws a
        // NullPointerException.
        mainContentLayout.addView(content);
    }

    @Override
    public SGPushOverlayContainer getPushOverlayContainer() {
        return pushOverlayContainer;
    }

    protected boolean isDebugMode() {
        return getResources().getBoolean(R.bool.debug);
    }

    public static boolean isSdkVersionAtLeast(int version) {
        return Build.VERSION.SDK_INT >= version;
    }

    /**
     * Both settings helpers read the default shared preferences, the same store the server config
     * dialog writes to.
     */
    protected int getIntSetting(String key, int defaultValue) {
        return PreferenceManager.getDefaultSharedPreferences(this).getInt(key, defaultValue);
    }

    protected String getStringSetting(String key) {
        return PreferenceManager.getDefaultSharedPreferences(this).getString(key, null);
    }
}
