/*
 * Two requests a main screen answers: reporting the version and going back.
 */
package com.telbero.android.callback;

public interface SGMainActivityCallback {

    void onVersionRequested();

    void onBackRequested();
}
