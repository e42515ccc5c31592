/*
 * Shared base activity for the smartphone and tablet screens. On creation it sets up crash and
 * error reporting, decides whether the tablet layout applies, and passes the app settings to
 * initialize before the superclass onCreate runs. It turns a "telbero" extra in the launching or a
 * later intent into a request to the app controller to open that push notification. A static field
 * keeps the last opened id so that a redelivered intent does not open the same notification twice.
 * It also reports the package version name to the app controller on request and routes back
 * requests to the normal back handling.
 */
package com.telbero.android.view;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.telbero.android.app12250.R;
import com.telbero.android.callback.SGMainActivityCallback;
import com.telbero.android.controller.provider.SGClientContentProvider;
import com.telbero.android.lib.controller.SGAppController;
import com.telbero.android.lib.controller.SGCrashReporter;
import com.telbero.android.lib.controller.SGErrorReporter;
import com.telbero.android.lib.view.SGActivityAbstract;
import com.telbero.android.lib.view.custom.dialog.SGServerConfigDialogListener;

public class SGActivityMain extends SGActivityAbstract implements SGMainActivityCallback, SGServerConfigDialogListener{

    /**
     * Static, so every SGActivityMain instance in the process shares it, whether smartphone or
     * tablet. It stays null until the first notification is opened and lasts as long as the
     * process.
     */
    private static String openedNotificationId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The crash reporter becomes the process-wide default uncaught exception handler only
        // outside debug mode; in debug mode the existing default handler is left in place.
        if (!isDebugMode()) {
            // initialize crash reporter
            crashHandler = SGCrashReporter.getInstance(this);
            ((SGCrashReporter)crashHandler).setReportUrl("https://api.appvendor.example/applog/crash");
        	Thread.setDefaultUncaughtExceptionHandler(crashHandler);
        }
        // error reporter instance
        errorReporter = SGErrorReporter.getInstance(this);
        errorReporter.setReportUrl("https://api.appvendor.example/applog/error");
        errorReporter.setLogLevel(Log.ERROR);
        
        // Set target version dependent view and flags
        boolean isTablet = (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE 
                            && SGActivityAbstract.isSdkVersionAtLeast(Build.VERSION_CODES.HONEYCOMB)
                            && getResources().getBoolean(R.bool.isTabletApp);

        // isTablet needs all three conditions: a screen size class of large or above, API level
        // HONEYCOMB or later, and the isTabletApp resource set to true. A large screen with
        // isTabletApp false still counts as a phone. SGStartupPage uses the same test when it
        // picks which subclass to launch.
        boolean debug = getResources().getBoolean(R.bool.debug);
        String appIdentifier = getResources().getString(R.string.appIdentifier);
        String telberoApiUrl = getResources().getString(R.string.apiUrl);
        String telberoUrl = "testTesttest";
        String mobileWebTemplate = SGClientContentProvider.getMobileWebTemplate();
	    // initialize runs before super.onCreate, so these values are in place before the
	    // superclass's creation logic executes.
	    initialize(telberoUrl, mobileWebTemplate, "1.1.5", debug, isTablet, appIdentifier, telberoApiUrl);
        // Subclasses call setContentView and look up their views only after this call returns.
        super.onCreate(savedInstanceState);
    }        

    

	/**
     * handle possible push notification message
     */
    protected final boolean checkPushMessage() {
    	// The result is true only when a new id was passed to the controller. No extras, no
    	// "telbero" id, or a repeat of the last opened id all give false. For example, ids A, A, B
    	// give true, false, true, and B then replaces A.
    	boolean result = false;
        Bundle b = getIntent().getExtras();
        if (b != null) {
            // open notification message if present
            String sgNotificationId = b.getString("telbero");
            // Intents carrying other extras but no "telbero" id are logged and ignored.
            if (sgNotificationId != null) {
            	// control duplicated opening of notifications 
            	// (if intent is redelivered)
            	if ((openedNotificationId == null) 
            			|| !sgNotificationId.equals(openedNotificationId)) {
            		// The toast showing the id appears only in debug mode.
            		if (isDebugMode()) {
                        // show toast message
                        Toast.makeText(
                                SGActivityMain.this,
                                "checkPushMessage => open push notification with notificationId: "
                                        + sgNotificationId, Toast.LENGTH_LONG)
                                .show();
            		}
                    // set currently opened notification
                    openedNotificationId = sgNotificationId;
                    // open the notification content
                    appController.openPushNotification(sgNotificationId);
                    result = true;
            	}
            } else {
                // In this branch the id is always null, so the logged message always ends in null.
                Log.w(tag,
                        "checkPushMessage => no notification found with id: "
                                + sgNotificationId);
            }
        }
        return result;
    }
    
    @Override
	protected void onPause() {
		super.onPause();
	}


	@Override
	protected void onResume() {
		super.onResume();
	}


	@Override
	public void onStart() {
		super.onStart();
	}


	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}


	/**
	 * If the package lookup fails, version stays null and null is what gets passed to
	 * setAppVersion.
	 */
	protected final void reportAppVersion() {
		// report app version
        String version = null;
        try {
			version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
        // appController is fetched lazily when the superclass has not set it yet.
        if (appController == null) {
            appController = SGAppController.getInstance(this);
        }
        // If getInstance also yields null, no version is reported.
        if (appController != null) {
        	appController.setAppVersion(version);
        }
	}

	@Override
	public final void onVersionRequested() {
		// Called through SGMainActivityCallback, so the controller can request the version at any
		// time after creation.
		reportAppVersion();
	}

	@Override
	public final void onBackRequested(){
		// A back request from the callback behaves exactly like a hardware back press.
		onBackPressed();
	}

    /**
     * this is called when the activity is already open (for example comes from
     * the background) and is opened again by an intent.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        // call super method
        super.onNewIntent(intent);
        // store current intent for further exploration
        setIntent(intent);

        // check the new intent for push messages as well
        checkPushMessage();
    }

}
