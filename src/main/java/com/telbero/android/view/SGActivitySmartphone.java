/*
 * Smartphone version of the main activity. After the base setup it inflates the smartphone layout
 * and assigns its containers to the inherited view fields. It then checks the launching intent for
 * a push notification id and registers a lifecycle handler on the application. In debug mode it
 * either shows the server config dialog or applies the stored server settings, and finally it
 * reports the app version.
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

public class SGActivitySmartphone extends SGActivityMain implements SGMainLayoutInterface {
   @Override
   public void onCreate(Bundle savedInstanceState) {
      // super.onCreate must run first, because it performs initialize and the base creation before
      // any view field is assigned here.
      super.onCreate(savedInstanceState);
      // The ids looked up below belong to this layout. findViewById yields null for an id it
      // cannot find, and a cast fails if a view's type changes.
      setContentView(R.layout.a_smartphone_main_layout);
      mainContentLayout = (FrameLayout) findViewById(R.id.flMainContentSmartphone);
      navigationBarLayout = (FrameLayout) findViewById(R.id.flNavigationBarSmartphone);
      menuBarLayout = (FrameLayout) findViewById(R.id.flMenuBarSmartphone);
      navigationBarAndContentContainer = (ViewGroup) findViewById(R.id.navigationBarAndContentContainerSmartphone);
      splashScreenContainer = (SGSplashScreenContainer) findViewById(R.id.sgSplashScreenContainerSmartphone);
      pushOverlayContainer = (SGPushOverlayContainer) findViewById(R.id.sgPushOverlayContainerSmartphone);
      // check if this intent comes from push message
      checkPushMessage();

      // register activity global lifecycle callbacks
      getApplication().registerActivityLifecycleCallbacks(new SGActivityLifecycleHandler(this));

      // check for debug config
      if (isDebugMode()) {
        // The default of 1 means the dialog is shown unless the setting was stored as 0.
        int showCustomServerConfigDialog = getIntSetting(
            "show_server_config_dialog", 1); // configure debug
                          // layout modules, set to 0 to
                          // disable dialog
        if (showCustomServerConfigDialog == 1 && savedInstanceState == null) {
          // show debug layout modules dialog
          SGServerConfigDialog devSettings = new SGServerConfigDialog();
          devSettings.show(getSupportFragmentManager(),
              "SGServerConfigDialog");
          // This return skips reportAppVersion, so the version is not reported from here while the
          // dialog is shown.
          return;
        } else {
          // init debug layout modules immediately
          // login with properties from dialog
          SGServerConfigDialog.setApiServerUrl(this, getStringSetting("sg_api_server_url"));
          // On a restored activity, or when the dialog is disabled, the stored API server URL and
          // app identifier are applied directly.
          SGServerConfigDialog.setAppIdentifier(getStringSetting("sg_app_identifier"));
        }
      // end debug
      }

      // Reached outside debug mode, or in debug mode when the dialog was not shown.
      reportAppVersion();
   }

}
