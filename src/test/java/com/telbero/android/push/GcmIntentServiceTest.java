/*
 * Tests the push path from a GCM receive broadcast to a posted notification. push sends the
 * broadcast and runs the main looper so the receiver starts the service. It then runs
 * onHandleIntent on the started Intent and checks that the wake lock is released. The tests check
 * the title, the text and the screen the notification opens, phone or tablet by screen size, and
 * that nothing is posted without an id or on a send error.
 */
package com.telbero.android.push;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.telbero.android.view.SGActivitySmartphone;
import com.telbero.android.view.SGActivityTablet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPowerManager;

@RunWith(RobolectricTestRunner.class)
public class GcmIntentServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager notifications = (NotificationManager) app
            .getSystemService(Context.NOTIFICATION_SERVICE);

    /** Sends the GCM receive broadcast and lets the service handle what the receiver started. */
    private Notification push(String id, String messageType) {
        Intent message = new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("title", "Title")
                .putExtra("text", "Text").putExtra("telbero", id).putExtra("message_type", messageType);
        app.sendBroadcast(message);
        // Delivers the queued broadcast so that the receiver has started the service before it is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedService();
        Robolectric.buildService(GcmIntentService.class, started).create().get().onHandleIntent(started);
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
        // Notifications are looked up by tag id and number id.hashCode(). Example: 42 is found
        // under tag 42 and number 1662.
        return id == null ? null : shadowOf(notifications).getNotification(id, id.hashCode());
    }

    private void assertOpens(Class<?> screen) {
        Notification notification = push("42", null);
        assertEquals("Title", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Text", notification.extras.getString(Notification.EXTRA_TEXT));
        Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(screen.getName(), opens.getComponent().getClassName());
        assertEquals("42", opens.getStringExtra("telbero"));
    }

    @Test
    public void messageBecomesNotificationOpeningPhoneOrTabletScreen() {
        assertOpens(SGActivitySmartphone.class);
        // Adding the large qualifier switches the screen that the notification opens to the tablet
        // one.
        RuntimeEnvironment.setQualifiers("+large");
        assertOpens(SGActivityTablet.class);
    }

    @Test
    public void nothingIsPostedWithoutIdOrOnSendError() {
        push(null, null);
        push("43", GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR);
        // Neither push posted anything, so the count stays 0.
        assertEquals(0, shadowOf(notifications).size());
    }
}
