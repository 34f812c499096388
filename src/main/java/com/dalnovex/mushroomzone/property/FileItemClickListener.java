/*
 * Ends the file picker when a row is tapped. It takes that row's "filePath" from the activity's
 * fileList and returns it as a result under the activity's resultCode.
 */
package com.dalnovex.mushroomzone.property;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.util.Map;

class FileItemClickListener implements AdapterView.OnItemClickListener {
    final FileListActivity activity;

    FileItemClickListener(FileListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        Intent intent = new Intent();
        // The row position is one ahead of the list index, so position 1 reads fileList element 0.
        // Each element is a Map holding a "filePath" String.
        intent.putExtra("filePath", (String)((Map)this.activity.fileList.get(position - 1)).get("filePath"));
        this.activity.setResult(this.activity.resultCode, intent);
        this.activity.finish();
    }
}
