/*
 * Stand-in for the SweetAlertDialog library, which no registry these machines reach serves.
 * Written from the app's calls only: a dialog with a title coloured by its type, the content
 * text and a confirm button that calls the confirm listener (or closes the dialog without one).
 */
package cn.pedant.SweetAlert;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SweetAlertDialog extends Dialog {
    public static final int SUCCESS_TYPE = 2;
    public static final int ERROR_TYPE = 1;

    private final TextView title;
    private final TextView content;
    private OnSweetClickListener confirmListener;

    public interface OnSweetClickListener {
        void onClick(SweetAlertDialog sweetAlertDialog);
    }

    public SweetAlertDialog(Context context, int alertType) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        layout.setPadding(40, 40, 40, 40);
        layout.setBackgroundColor(Color.WHITE);
        title = new TextView(context);
        title.setTextSize(22);
        title.setTextColor(alertType == SUCCESS_TYPE ? Color.rgb(46, 125, 50) : Color.rgb(198, 40, 40));
        content = new TextView(context);
        content.setTextColor(Color.DKGRAY);
        Button confirm = new Button(context);
        confirm.setText("OK");
        confirm.setOnClickListener(v -> {
            if (confirmListener != null) {
                confirmListener.onClick(this);
            } else {
                dismiss();
            }
        });
        layout.addView(title);
        layout.addView(content);
        layout.addView(confirm);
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

    public SweetAlertDialog setConfirmClickListener(OnSweetClickListener listener) {
        confirmListener = listener;
        return this;
    }
}
