/*
 * Toggles playback of one voice row on click. A playing item stops the shared player, has its
 * container hidden and is marked idle. An idle item proceeds only when the adapter's callback
 * allows: it stops any other voice, clears every item's is_playing flag and prepares its own path,
 * leaving the start and display to PlaybackStartListener.
 */
package com.dalnovex.mushroomzone.property.adapter;

import android.view.View;

import java.util.Map;

/**
 * 语音条目的播放/停止点击监听
 */
class PlayToggleListener implements View.OnClickListener {
    private final Map item;
    private final int position;
    private final ViewHolder holder;
    final VoiceListAdapter adapter;

    PlayToggleListener(VoiceListAdapter adapter, Map item, ViewHolder holder, int position) {
        this.adapter = adapter;
        this.item = item;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The flag is stored as the string "true" or "false"; a missing key parses as false, so
        // the item counts as idle.
        if (Boolean.parseBoolean((String) item.get("is_playing"))) {
            adapter.mediaPlayer.stop();
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
            }
            holder.container.setVisibility(View.INVISIBLE);
            item.put("is_playing", String.valueOf(false));
        } else {
            if (adapter.callback.check()) {
                if (adapter.mediaPlayer.isPlaying()) {
                    adapter.mediaPlayer.stop();
                    try {
                        Thread.sleep(200);
                    } catch (InterruptedException e) {
                    }
                }
                // Clearing all flags keeps at most one item marked playing once this one starts.
                for (Object o : adapter.voices) {
                    Map m = (Map) o;
                    m.put("is_playing", String.valueOf(false));
                }

                try {
                    // Back to idle whatever the last voice left (stopped or completed), so a new
                    // source can be set.
                    adapter.mediaPlayer.reset();
                    adapter.mediaPlayer.setDataSource((String) item.get("path"));
                    adapter.mediaPlayer.prepare();
                    adapter.mediaPlayer.setOnPreparedListener(new PlaybackStartListener(this,item,holder,position));
                } catch (Exception e) {
                }
            }
        }
    }


}
