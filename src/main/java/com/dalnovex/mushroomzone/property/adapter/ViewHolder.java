package com.dalnovex.mushroomzone.property.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

class ViewHolder {
    TextView titleView;
    TextView durationView;
    View playIndicator;
    View pauseIndicator;
    RelativeLayout container;
    final VoiceListAdapter adapter;

    ViewHolder(VoiceListAdapter adapter) {
        this.adapter = adapter;
    }
}
