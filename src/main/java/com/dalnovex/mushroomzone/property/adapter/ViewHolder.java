/*
 * Holds one voice row's views, which the click and prepared listeners show or hide, together with
 * its owning adapter.
 */
package com.dalnovex.mushroomzone.property.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

class ViewHolder {
    TextView indexView;
    TextView durationView;
    View progressView;
    View progressBgView;
    RelativeLayout container;
    final VoiceListAdapter adapter;

    ViewHolder(VoiceListAdapter adapter) {
        this.adapter = adapter;
    }
}
