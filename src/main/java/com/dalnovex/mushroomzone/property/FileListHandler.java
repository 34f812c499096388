/*
 * Runs on the file-list screen's handler and applies the outcome of a file search. Message 290
 * brings the new list and message 291 a failure. Both close the progressDialog the activity opened
 * beforehand.
 */
package com.dalnovex.mushroomzone.property;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.util.ArrayList;

class FileListHandler extends Handler {
    final FileListActivity activity;

    FileListHandler(FileListActivity activity) {
        this.activity = activity;
    }

    public void handleMessage(Message message) {
        switch(message.what) {
            case 290:
                this.activity.progressDialog.dismiss();
                this.activity.progressDialog = null;
                this.activity.listView.stopRefresh();
                // The list is cleared and refilled in place rather than replaced, because
                // fileAdapter and FileItemClickListener both read this same fileList object.
                this.activity.fileList.clear();
                this.activity.fileList.addAll((ArrayList)message.obj);
                this.activity.fileAdapter.notifyDataSetChanged();
                return;
            case 291:
                this.activity.progressDialog.dismiss();
                this.activity.progressDialog = null;
                // On 291 the list and the pull-to-refresh state are left unchanged, and only a
                // fixed toast is shown.
                Toast.makeText(this.activity.context, "未获取到该类型文件", Toast.LENGTH_SHORT).show();
            default:
        }
    }
}
