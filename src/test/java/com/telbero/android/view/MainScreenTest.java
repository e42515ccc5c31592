/*
 * Tests the main screens under Robolectric: launch routing to phone or tablet, the loaded content,
 * the notification URLs the controller builds, cleanup on destroy, the debug server dialog and the
 * push extra in start and new Intents. Helpers build a phone screen, follow the launcher's start
 * page to its screen and read the URL shown in the push overlay. The app controller outlives each
 * screen, so tests clear its version first.
 */
package com.telbero.android.view;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import com.telbero.android.app12250.R;
import com.telbero.android.lib.controller.SGAppController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /**
     * The page base for the default server and app identifier; each test appends an id.
     */
    private static final String PAGES = "https://api.appvendor.example/api/apps/app12250/notifications/";

    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(app);

    private static ActivityController<SGActivitySmartphone> phone(Intent intent) {
        // setup runs create, start, post-create, resume and visible, so the content and any dialog
        // exist afterwards.
        return Robolectric.buildActivity(SGActivitySmartphone.class, intent).setup();
    }

    private static Activity create(Intent intent) throws Exception {
        Class<?> type = Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type.asSubclass(Activity.class), intent).setup().get();
    }

    /** Opens the app from the launcher Intent: the start page finishes and its screen is created. */
    private Activity openApp() throws Exception {
        Activity startup = create(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        // The launch activity finishes and starts the real screen, which is then built from the
        // Intent it started.
        assertTrue(startup.isFinishing());
        return create(shadowOf(startup).getNextStartedActivity());
    }

    private static String shownPage(Activity screen) {
        ViewGroup overlay = screen.findViewById(R.id.sgPushOverlayContainerSmartphone);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        // The first child is the web view that openPushNotification added after removing all
        // others.
        return shadowOf((WebView) overlay.getChildAt(0)).getLastLoadedUrl();
    }

    /** The page of a notification that the app controller opens now. */
    private static String pushPage(Activity screen, String id) {
        SGAppController.getInstance(screen).openPushNotification(id);
        return shownPage(screen);
    }

    @Test
    public void launcherOpensPhoneOrTabletScreen() throws Exception {
        assertTrue(openApp() instanceof SGActivitySmartphone);
        RuntimeEnvironment.setQualifiers("+large");
        assertTrue(openApp() instanceof SGActivityTablet);
    }

    @Test
    public void mainScreenShowsContentAndReportsVersion() {
        // A value of 0 for show_server_config_dialog keeps the debug dialog from showing.
        settings.edit().putInt("show_server_config_dialog", 0).commit();
        // The version in the expected URL therefore has to come from creating this screen.
        SGAppController.getInstance(app).setAppVersion(null);
        SGActivitySmartphone screen = phone(null).get();
        ViewGroup content = screen.findViewById(R.id.flMainContentSmartphone);
        // testTesttest is expected in the HTML that the content web view received from the
        // template.
        assertTrue(shadowOf((WebView) content.getChildAt(0)).getLastLoadDataWithBaseURL().data.contains("testTesttest"));
        assertEquals(PAGES + "a1?version=1.1.5", pushPage(screen, "a1"));
    }

    @Test
    public void callbacksReportVersionAndGoBack() {
        SGActivitySmartphone screen = phone(null).get();
        SGAppController.getInstance(app).setAppVersion(null);
        // The version cleared above returns after this call, as the next page's query shows.
        screen.onVersionRequested();
        assertEquals(PAGES + "b1?version=1.1.5", pushPage(screen, "b1"));
        screen.onBackRequested();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void destroyUnregistersHandlerAndReleasesScreen() {
        ActivityController<SGActivitySmartphone> screen = phone(null);
        // Reads the application's private callback list to count the registered lifecycle
        // handlers.
        List<?> callbacks = ReflectionHelpers.getField(app, "mActivityLifecycleCallbacks");
        int registered = callbacks.size();
        screen.pause().stop().destroy();
        assertEquals(registered - 1, callbacks.size());
        assertNull(ReflectionHelpers.getField(SGAppController.getInstance(app), "mainScreen"));
    }

    /** Fills the debug dialog that is up and presses OK. */
    private static void configure(String apiServerUrl, String appIdentifier) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(android.R.id.text1)).setText(apiServerUrl);
        ((EditText) dialog.findViewById(android.R.id.text2)).setText(appIdentifier);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void debugDialogStoresAndAppliesServerConfig() {
        SGAppController.getInstance(app).setAppVersion(null);
        SGActivitySmartphone screen = phone(null).get();
        // The dialog shows on create, and the page has no version until OK is pressed.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(PAGES + "c1", pushPage(screen, "c1"));
        configure("http://localhost:8080/api", "other");
        assertEquals("other", settings.getString("sg_app_identifier", null));
        // OK applied both values and, through onVersionRequested, the version.
        assertEquals("http://localhost:8080/api/apps/other/notifications/c2?version=1.1.5", pushPage(screen, "c2"));

        // an empty field keeps the value in use and the stored one
        screen = phone(null).get();
        configure("", "third");
        assertEquals("http://localhost:8080/api", settings.getString("sg_api_server_url", null));
        // The default server is in use because the new screen reinitialized the controller, and
        // stored values are applied only when the dialog is off.
        assertEquals("https://api.appvendor.example/api/apps/third/notifications/c3?version=1.1.5", pushPage(screen, "c3"));

        // stored values are applied with no dialog when it is turned off
        ShadowDialog.reset();
        settings.edit().putInt("show_server_config_dialog", 0).commit();
        screen = phone(null).get();
        assertNull(ShadowDialog.getLatestDialog());
        // The stored URL from the first OK and the identifier from the second are both applied.
        assertEquals("http://localhost:8080/api/apps/third/notifications/d1?version=1.1.5", pushPage(screen, "d1"));
    }

    @Test
    public void pushExtraOpensNotificationOnce() {
        // A telbero extra in the start Intent opens that notification and shows a toast with its
        // id.
        ActivityController<SGActivitySmartphone> controller = phone(new Intent().putExtra("telbero", "e1"));
        assertTrue(shownPage(controller.get()).startsWith(PAGES + "e1"));
        assertTrue(ShadowToast.getTextOfLatestToast().contains("e1"));
        controller.newIntent(new Intent().putExtra("telbero", "e2"));
        assertTrue(shownPage(controller.get()).startsWith(PAGES + "e2"));
        ViewGroup overlay = controller.get().findViewById(R.id.sgPushOverlayContainerSmartphone);
        overlay.setVisibility(View.GONE);
        // Delivering the same id again does not reopen the overlay, so it stays hidden.
        controller.newIntent(new Intent().putExtra("telbero", "e2"));
        assertEquals(View.GONE, overlay.getVisibility());
    }
}
