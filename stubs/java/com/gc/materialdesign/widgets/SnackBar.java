/*
 * Stand-in for the Material Design library's SnackBar, which no registry serves here: a plain
 * Dialog whose show() shows the text; a touch outside it closes it.
 */
package com.gc.materialdesign.widgets;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

public class SnackBar extends Dialog {

    public SnackBar(Activity activity, String text) {
        super(activity);
        TextView message = new TextView(activity);
        message.setId(android.R.id.message);
        message.setText(text);
        message.setPadding(32, 32, 32, 32);
        setContentView(message);
        setCanceledOnTouchOutside(true);
    }
}
