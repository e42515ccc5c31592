/*
 * Entry activity that picks the tablet or smartphone main activity with the same three-part tablet
 * test as SGActivityMain. It starts the chosen activity and finishes itself right away.
 */
package com.telbero.android.view;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;

import com.telbero.android.app12250.R;

public class SGStartupPage extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);

        // Detect if Device is Tablet
        boolean isTablet = (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE 
                            && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB 
                            && getResources().getBoolean(R.bool.isTabletApp);

        // The tablet activity is chosen only when all three conditions hold; otherwise the
        // smartphone activity starts.
        if (isTablet) {
        	launchActivity(new Intent(getBaseContext(), SGActivityTablet.class), null);
        } else {
        	launchActivity(new Intent(getBaseContext(), SGActivitySmartphone.class), null);
        }
	}

	private void launchActivity(Intent intent, Bundle extras) {
		// A null intent starts nothing and leaves this activity open.
		if (intent != null) {
			// Request code 0 is used, and finish follows at once, so back from the main activity
			// does not return to this page.
			startActivityForResult(intent, 0);
			// end current activity
			finish();
		}
	}
}
