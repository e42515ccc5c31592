/*
 * Shows two text fields filled with the app controller's current API URL and app identifier. On
 * OK, each trimmed, non-empty field is written to the default shared preferences and pushed into
 * the controller. An empty field changes neither the stored value nor the one in use. The hosting
 * activity must implement SGServerConfigDialogListener, because it is cast and told afterwards.
 * The static setters let other code apply stored values and ignore null.
 */
package com.telbero.android.lib.view.custom.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.DialogFragment;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.telbero.android.lib.controller.SGAppController;

/**
 * Debug dialog: OK stores and applies each non-empty value, then tells the activity showing it.
 */
public class SGServerConfigDialog extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        SGAppController appController = SGAppController.getInstance(getActivity());
        LinearLayout fields = new LinearLayout(getActivity());
        fields.setOrientation(LinearLayout.VERTICAL);
        // The fixed ids text1 and text2 let each field be found by id in the dialog's view tree.
        EditText apiServerUrl = addField(fields, android.R.id.text1, "API server URL", appController.getApiUrl());
        EditText appIdentifier = addField(fields, android.R.id.text2, "App identifier", appController.getAppIdentifier());
        return new AlertDialog.Builder(getActivity()).setTitle("Server configuration").setView(fields)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> apply(
                        apiServerUrl.getText().toString().trim(), appIdentifier.getText().toString().trim()))
                .create();
    }

    private EditText addField(LinearLayout fields, int id, String hint, String value) {
        EditText field = new EditText(getActivity());
        field.setId(id);
        field.setHint(hint);
        field.setText(value);
        fields.addView(field);
        return field;
    }

    private void apply(String url, String identifier) {
        SharedPreferences.Editor settings = PreferenceManager.getDefaultSharedPreferences(getActivity()).edit();
        if (!url.isEmpty()) {
            settings.putString("sg_api_server_url", url);
            setApiServerUrl(getActivity(), url);
        }
        if (!identifier.isEmpty()) {
            settings.putString("sg_app_identifier", identifier);
            setAppIdentifier(identifier);
        }
        // Writes asynchronously, but the controller was already updated above, so the new values
        // take effect at once.
        settings.apply();
        ((SGServerConfigDialogListener) getActivity()).onVersionRequested();
    }

    /** The app controller uses this server from now on; null keeps the one in use. */
    public static void setApiServerUrl(Context context, String url) {
        if (url != null) {
            SGAppController.getInstance(context).setApiUrl(url);
        }
    }

    /** The app controller uses this app identifier from now on; null keeps the one in use. */
    public static void setAppIdentifier(String appIdentifier) {
        if (appIdentifier != null) {
            SGAppController.getInstance(null).setAppIdentifier(appIdentifier);
        }
    }
}
