package com.telbero.android.lib.view.custom.dialog;

/**
 * Told once the server configuration is applied.
 */
public interface SGServerConfigDialogListener {

    /**
     * Called after OK, once the values are stored and applied.
     */
    void onVersionRequested();
}
