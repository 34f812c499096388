/*
 * Handler bound to the looper of the thread that creates it, the main thread in initViews. On
 * message 0 it dismisses the loading dialog and attaches an AlbumAdapter over the activity's album
 * list to the grid.
 */
package com.dalnovex.mushroomzone.property.photoalbum.biz.activity;

import android.os.Handler;
import android.os.Message;

import com.dalnovex.mushroomzone.property.photoalbum.biz.adapter.AlbumAdapter;

class ImageFolderHandler extends Handler {

    final ImageFolderActivity owner;

    ImageFolderHandler(ImageFolderActivity activity) {
        owner = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {

            // Any other message code is ignored.
            case 0:

                owner.loadingDialog.dismiss();
                owner.folderAdapter = new AlbumAdapter(
                        owner.context,owner.folderGrid, owner.folders);
                owner.folderGrid.setAdapter(owner.folderAdapter);

                break;
        }
    }
}
