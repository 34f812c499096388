/*
 * Runs once the shared player has prepared a voice. It starts playback, clears the adapter's
 * finished flag before starting the progress thread, and records this row as the current holder
 * and playing position so progress and completion updates reach it.
 */
package com.dalnovex.mushroomzone.property.adapter;

import android.media.MediaPlayer;
import android.view.View;

import java.util.Map;

class PlaybackStartListener implements MediaPlayer.OnPreparedListener{

    final PlayToggleListener toggleListener;
    private final int position;
    private final Map item;
    private final ViewHolder holder;

    PlaybackStartListener(PlayToggleListener toggleListener,Map item, ViewHolder holder,int position) {
        this.item = item;
        this.holder = holder;
        this.position = position;
        this.toggleListener = toggleListener;
    }
    @Override
    public void onPrepared(MediaPlayer mp) {
        toggleListener.adapter.mediaPlayer.start();
        toggleListener.adapter.finished = false;
        toggleListener.adapter.startProgressThread();
        item.put("is_playing", String.valueOf(true));
        toggleListener.adapter.currentHolder = holder;
        holder.container.setVisibility(View.VISIBLE);
        toggleListener.adapter.playingPosition = position;
    }
}
