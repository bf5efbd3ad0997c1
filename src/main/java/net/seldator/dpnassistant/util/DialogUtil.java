/*
 * Builds the confirm dialog from the dialog_confirm layout and shows it at once; its confirm
 * button is kept in a static field so that a later setButtonClickListener call can reach it.
 */
package net.seldator.dpnassistant.util;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import net.seldator.dpnassistant.R;

/**
 * A confirm dialog: title, message, confirm and cancel. The confirm listener is given after
 * showDialog and dismisses the dialog itself; cancel only dismisses it.
 */
public class DialogUtil {
    /**
     * Holds only the button of the most recently shown dialog; it is null until showDialog has
     * run, so setButtonClickListener needs showDialog first.
     */
    private static View confirmButton;

    public static AlertDialog showDialog(Context context, String title, String message) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_confirm, null);
        ((TextView) view.findViewById(R.id.dialog_title)).setText(title);
        ((TextView) view.findViewById(R.id.dialog_message)).setText(message);
        // The builder only supplies the custom view; title, message and both buttons live in the
        // inflated layout.
        final AlertDialog dialog = new AlertDialog.Builder(context).setView(view).create();
        view.findViewById(R.id.dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        confirmButton = view.findViewById(R.id.dialog_confirm);
        dialog.show();
        return dialog;
    }

    public static void setButtonClickListener(View.OnClickListener listener) {
        confirmButton.setOnClickListener(listener);
    }
}
