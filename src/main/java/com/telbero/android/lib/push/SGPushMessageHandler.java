package com.telbero.android.lib.push;

/**
 * Marks the class that turns push messages into notifications.
 */
public interface SGPushMessageHandler {
}
