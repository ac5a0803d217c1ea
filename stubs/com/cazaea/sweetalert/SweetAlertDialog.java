// Replacement for the SweetAlertDialog library: only the members that the app calls.
// A dialog built in code: a spinner, the title (android.R.id.title) and the content (android.R.id.message).
package com.cazaea.sweetalert;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class SweetAlertDialog extends Dialog {
    public static final int PROGRESS_TYPE = 5;

    private final TextView title;
    private final TextView content;

    public SweetAlertDialog(Context context, int alertType) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(48, 48, 48, 48);
        // Types other than PROGRESS_TYPE add no icon in this stub, while the library draws an
        // error, success, warning or custom image for them.
        if (alertType == PROGRESS_TYPE) {
            layout.addView(new ProgressBar(context));
        }
        title = new TextView(context);
        title.setId(android.R.id.title);
        layout.addView(title);
        content = new TextView(context);
        content.setId(android.R.id.message);
        layout.addView(content);
        setContentView(layout);
    }

    public SweetAlertDialog setTitleText(String text) {
        title.setText(text);
        return this;
    }

    public SweetAlertDialog setContentText(String text) {
        content.setText(text);
        return this;
    }
}
