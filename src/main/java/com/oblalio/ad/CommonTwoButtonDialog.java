/*
 * A dialog with a message and two buttons, whose view comes from DialogForceCloseView. Callers set
 * the texts and an OnExitDialogListener through chained setters, then show it. The positive button
 * calls onExitDialogConfirm and the negative one calls onExitDialogDismiss. Neither click
 * dismisses the dialog itself, so dismissal is left to the listener.
 */
package com.oblalio.ad;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.oblalio.ad.ui.DialogForceCloseView;
import com.oblalio.ad.ui.WemeAdResources;
import com.oblalio.ad.util.ResourceUtils;

class CommonTwoButtonDialog extends Dialog {

    private Button negativeButton;
    private Button positiveButton;
    private TextView message;
    private OnExitDialogListener listener;

    CommonTwoButtonDialog(Activity context) {
        // The fullscreen no-title theme is applied first. The window is then resized below to
        // fixed dp dimensions, so it shows as a centered box rather than filling the screen.
        super(context, android.R.style.Theme_Light_NoTitleBar_Fullscreen);
        DialogForceCloseView contentView = new DialogForceCloseView(context);
        setContentView(contentView);
        message = contentView.getMessage();
        negativeButton = contentView.getNegativeButton();
        positiveButton = contentView.getPositiveButton();

        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks before setListener, or with a null listener, do nothing.
                if (listener != null) {
                    listener.onExitDialogConfirm();
                }
            }
        });

        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onExitDialogDismiss();
                }
            }
        });

        // Height and width are converted from dp to pixels for the current display density before
        // being written back to the window.
        WindowManager.LayoutParams wl = getWindow().getAttributes();
        wl.height = ResourceUtils.dp2px(getContext(), WemeAdResources.Dimens.CLOSE_DIALOG_HEIGHT);
        wl.width = ResourceUtils.dp2px(getContext(), WemeAdResources.Dimens.CLOSE_DIALOG_WIDTH);
        wl.gravity = Gravity.CENTER;
        getWindow().setAttributes(wl);
    }

    CommonTwoButtonDialog setMessage(CharSequence text) {
        message.setText(text);
        return this;
    }

    CommonTwoButtonDialog positiveButton(CharSequence text) {
        positiveButton.setText(text);
        return this;
    }

    CommonTwoButtonDialog negativeButton(CharSequence text) {
        negativeButton.setText(text);
        return this;
    }

    /**
     * Each setter returns this, so texts, message and listener can be set in one expression.
     */
    CommonTwoButtonDialog setListener(OnExitDialogListener listener) {
        this.listener = listener;
        return this;
    }
}
