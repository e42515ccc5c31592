/*
 * Tablet version of the main activity, mirroring the smartphone one but with the tablet layout and
 * its view ids. After the base setup it binds the inherited containers and checks the intent for a
 * push notification id. It then registers a lifecycle handler on the application and, in debug
 * mode, shows the server config dialog or applies the stored settings. Last, it reports the app
 * version.
 */
package com.telbero.android.view;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.telbero.android.app12250.R;
import com.telbero.android.lib.controller.Interface.SGMainLayoutInterface;
import com.telbero.android.lib.controller.SGActivityLifecycleHandler;
import com.telbero.android.lib.view.custom.dialog.SGServerConfigDialog;
import com.telbero.android.lib.view.custom.container.SGPushOverlayContainer;
import com.telbero.android.lib.view.custom.container.SGSplashScreenContainer;

public class SGActivityTablet extends SGActivityMain implements SGMainLayoutInterface {
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    // Base setup, including initialize, must finish before the layout is inflated and the
	    // fields below are set.
	    super.onCreate(savedInstanceState);
	    // Each id below must exist in the tablet layout with the cast type; a missing id leaves
	    // the field null.
	    setContentView(R.layout.a_tablet_main_layout);
		mainContentLayout = (FrameLayout) findViewById(R.id.flMainContentTablet);
		navigationBarLayout = (FrameLayout) findViewById(R.id.flNavigationBarTablet);
		menuBarLayout = (FrameLayout) findViewById(R.id.flMenuBarTablet);
		navigationBarAndContentContainer = (ViewGroup) findViewById(R.id.navigationBarAndContentContainerTablet);
        splashScreenContainer = (SGSplashScreenContainer) findViewById(R.id.sgSplashScreenContainerTablet);
        pushOverlayContainer = (SGPushOverlayContainer) findViewById(R.id.sgPushOverlayContainerTablet);

		// check if this intent comes from push message
		checkPushMessage();

		// register activity global lifecycle callbacks
        getApplication().registerActivityLifecycleCallbacks(new SGActivityLifecycleHandler(this));	    
		
		// check for debug config
        if (isDebugMode()) {
		    // The dialog shows unless this setting is stored as 0.
		    int showCustomServerConfigDialog = getIntSetting("show_server_config_dialog", 1); //configure debug layout modules, set to 0 to disable dialog
            // The dialog appears only on a fresh start, because savedInstanceState is null only
            // then.
            if (showCustomServerConfigDialog == 1 && savedInstanceState == null) {
	            // show debug layout modules dialog
	            SGServerConfigDialog devSettings = new SGServerConfigDialog();
                devSettings.show(getSupportFragmentManager(), "SGServerConfigDialog");
                // Returning here means reportAppVersion is not called from onCreate in this case.
                return;
            } else {
	            // init debug layout modules immediately
	            // login with properties from dialog
	            SGServerConfigDialog.setApiServerUrl(this, getStringSetting("sg_api_server_url"));
	            // Stored values are applied without asking when the dialog is skipped.
	            SGServerConfigDialog.setAppIdentifier(getStringSetting("sg_app_identifier"));
	        }
	        // end debug
		}

        // Runs for non-debug builds and for debug runs without the dialog.
        reportAppVersion();
	}
}
