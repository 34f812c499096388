/*
 * Button handler of ServiceFragment's info dialog: it closes the dialog and opens the detail
 * activity with a map holding only taskNo.
 */
package com.dalnovex.mushroomzone.property.fragment;

import android.app.AlertDialog;
import android.view.View;

import com.dalnovex.mushroomzone.property.ServiceDetailActivity;
import com.dalnovex.mushroomzone.property.helper.AppUtils;

import java.util.HashMap;

class ViewDetailClickListener implements View.OnClickListener {
    final ServiceFragment fragment;
    private final AlertDialog dialog;

    ViewDetailClickListener(ServiceFragment fragment, AlertDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        // taskNo is read at click time, so it is whatever the latest new-task message stored in
        // the fragment.
        HashMap map = new HashMap();
        map.put("taskNo", fragment.taskNo);

        AppUtils.startActivityWithExtras(fragment.getActivity(), ServiceDetailActivity.class, false, map);
    }
}
