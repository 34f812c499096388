/*
 * Handler bound to the thread that creates it in the fragment's onCreate; it turns incoming
 * messages into calls on that ServiceFragment, choosing the callback by msg.what. List pages,
 * counts, task detail and task state each have their own codes, and most pass msg.obj on after a
 * cast to List, HashMap or Map. Code 242 is posted by the new-task dialog's own button, while
 * codes 330 and 334 inspect the payload here before acting on the fragment. Unknown codes are
 * ignored.
 */
package com.dalnovex.mushroomzone.property.fragment;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.dalnovex.mushroomzone.property.MyApplication;
import com.dalnovex.mushroomzone.property.helper.AppUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

class ServiceHandler extends Handler {
    final ServiceFragment fragment;

    ServiceHandler(ServiceFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // 60 and 61 replace the list or report a refresh failure; 62 and 63 append a page or
            // report a paging failure.
            case 60:
                fragment.onRefreshResult((List) msg.obj);
                break;
            case 61:
                fragment.onRefreshFailed(msg.obj);
                break;
            case 62:
                fragment.onLoadMoreResult((List) msg.obj);
                break;
            case 63:
                fragment.onLoadFailed(msg.obj);
                break;
            case 240:
                // Dropped while a new-task dialog is already open, so at most one such dialog
                // shows at a time.
                if (fragment.canShowDialog) {
                    fragment.onNewTask((HashMap) msg.obj);
                }
                break;
            case 241:
                fragment.showToast(msg.obj);
                break;
            case 242:
                fragment.acceptTask();
                break;
            case 250:
                fragment.updateFinishedCount((HashMap) msg.obj);
                break;
            case 251:
                fragment.onFinishedResult(msg.obj);
                break;
            case 261:
                fragment.updateUnfinishedCount((HashMap) msg.obj);
                break;
            case 262:
                fragment.onUnfinishedResult(msg.obj);
                break;
            case 271:
                fragment.openDetail(msg.obj);
                break;
            case 272:
                fragment.handleTaskState(msg.obj);
                break;
            case 330:
                String receiver = (String) ((Map) msg.obj).get("uuid");
                String sender = (String) AppUtils.getUserInfoMap(MyApplication.currentActivity).get("uuid");
                // Counts are refreshed only when the message's uuid is non-blank and equal to the
                // stored user's uuid; a blank uuid does nothing.
                if (!AppUtils.isBlank(receiver)) {
                    if (sender.equals(receiver)) {
                        fragment.refreshCounts();
                    }
                }
                break;
            case 334:
                Map returnMap=(Map)msg.obj;
                if(returnMap!=null){
                    String stateStr=(String)returnMap.get("webStatus");
                    // webStatus "1" shows the network bar, "0" hides it, and any other value or a
                    // null map leaves it unchanged.
                    if("1".equals(stateStr)){
                        fragment.networkLayout.setVisibility(View.VISIBLE);
                    }else if("0".equals(stateStr)){
                        fragment.networkLayout.setVisibility(View.GONE);
                    }
                }
                break;
            default:
                break;
        }
    }
}
