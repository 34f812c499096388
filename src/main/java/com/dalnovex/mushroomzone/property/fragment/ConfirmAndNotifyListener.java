/*
 * Handles the button of ServiceFragment's one-button action dialog. On click it closes the dialog,
 * sets the fragment's canShowDialog back to true so later new-task messages can open a dialog
 * again, and, when a handler was given, posts an empty message whose what is the stored code.
 */
package com.dalnovex.mushroomzone.property.fragment;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;
import android.view.View;

class ConfirmAndNotifyListener implements View.OnClickListener {
    final ServiceFragment fragment;
    private final AlertDialog dialog;
    private final Handler handler;
    private final int code;

    ConfirmAndNotifyListener(ServiceFragment fragment, AlertDialog dialog, Handler handler, int code) {
        this.fragment = fragment;
        this.dialog = dialog;
        this.handler = handler;
        this.code = code;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        fragment.canShowDialog = true;
        if (handler != null) {
            Message msg = new Message();
            msg.what = code;
            handler.sendMessage(msg);
        }
    }
}
