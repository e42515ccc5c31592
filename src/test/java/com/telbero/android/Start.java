/*
 * Runs the app under Robolectric the way a launcher would and prints each screen's view tree. It
 * starts from the package's launch Intent, sets up each activity, prints its content and follows
 * the next activity that activity started, until there is none. It then prints the latest dialog
 * if that dialog is still showing. The optional system property screen adds resource qualifiers.
 */
package com.telbero.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Starts the app as the launcher does and prints what it shows; no test, the test run leaves it out. */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        if (System.getProperty("screen") != null) {
            // The plus sign adds to the current qualifiers instead of replacing them. Example:
            // -Dscreen=large gives +large.
            RuntimeEnvironment.setQualifiers("+" + System.getProperty("screen"));
        }
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // A start page that finishes and starts another activity is printed first, then the
        // activity it started.
        while (intent != null) {
            Class<?> type = Class.forName(intent.getComponent().getClassName());
            Activity activity = Robolectric.buildActivity(type.asSubclass(Activity.class), intent).setup().get();
            System.out.println("== " + type.getName() + (activity.isFinishing() ? " (finished)" : ""));
            print(activity.findViewById(android.R.id.content), "");
            intent = shadowOf(activity).getNextStartedActivity();
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("== dialog");
            print(dialog.findViewById(android.R.id.content), "");
        }
    }

    private static void print(View view, String indent) {
        // Hidden views print as (hidden), web views as the HTML last given to loadDataWithBaseURL,
        // and text views as their quoted text.
        String shows = view.getVisibility() != View.VISIBLE ? "(hidden)"
                : view instanceof WebView ? shadowOf((WebView) view).getLastLoadDataWithBaseURL().data
                : view instanceof TextView ? "\"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + " "
                + (view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) + " " : "") + shows);
        // Children are printed only when the view itself printed nothing, so the contents of
        // hidden groups are skipped.
        for (int i = 0; shows.isEmpty() && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            print(((ViewGroup) view).getChildAt(i), indent + "  ");
        }
    }
}
