package com.oblemex.interactvtymobile.oblemex.ui.suscripcion.ui;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

/**
 * Modal dialog with a spinner and a message, shown while a purchase or a login is checked. The user
 * cannot cancel it; the screen closes it with hide().
 */
public class ProgressDialog {

    private final AlertDialog dialog;
    private final TextView messageView;

    public ProgressDialog(Context context) {
        // The padding is 24dp converted to pixels; at density 2.0 that gives 48 px on every side.
        int padding = Math.round(24 * context.getResources().getDisplayMetrics().density);

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setPadding(padding, padding, padding, padding);

        ProgressBar progressBar = new ProgressBar(context);
        progressBar.setIndeterminate(true);
        layout.addView(progressBar);

        messageView = new TextView(context);
        messageView.setPadding(padding, 0, 0, 0);
        layout.addView(messageView);

        // The dialog cannot be cancelled, so back presses and outside taps leave it up until
        // hide() is called.
        dialog = new AlertDialog.Builder(context)
                .setView(layout)
                .setCancelable(false)
                .create();
    }

    /**
     * Shows the dialog with the given message, or only changes the message when it is already up.
     */
    public void show(String message) {
        messageView.setText(message);
        // A second show() while the dialog is up only swaps the text, so repeated progress steps
        // never stack dialogs.
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * Closes the dialog; it can be shown again later. Does nothing when it is not showing.
     */
    public void hide() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
