package com.telbero.android.lib.controller.Interface;

import com.telbero.android.lib.view.custom.container.SGPushOverlayContainer;

/**
 * What the library uses of a main screen.
 */
public interface SGMainLayoutInterface {

    /**
     * SGAppController.openPushNotification loads notification pages into this container.
     */
    SGPushOverlayContainer getPushOverlayContainer();
}
