/*
 * Polls the shared player in the background and reports to the adapter's handler. While the player
 * plays, it sends a progress message every 100 ms; once the player stops, it sends one completion
 * message carrying the playing position, after which the loop ends.
 */
package com.dalnovex.mushroomzone.property.adapter;

import android.os.Message;

class ProgressThread extends Thread {
    final VoiceListAdapter adapter;

    /**
     * 进度线程
     */
    ProgressThread(VoiceListAdapter adapter) {
        super();
        this.adapter = adapter;
    }

    @Override
    public void run() {
        while (!adapter.finished) {
            Message msg = new Message();
            if (adapter.mediaPlayer.isPlaying()) {
                int duration = adapter.mediaPlayer.getDuration();
                int time = adapter.mediaPlayer.getCurrentPosition();
                // Progress is time over duration: 2500 of 5000 ms gives 0.5, while 4950 of 5000
                // leaves only 50 ms, so it is forced to 1.0.
                float progress = ((float) time) / duration;
                if (duration - time < 100) {// 接近结尾时视为已播放完
                    progress = 1.0f;
                }
                msg.obj = new Float(progress);
                msg.what = -1;// 视为进度更新
                adapter.handler.sendMessage(msg);// 发送回来到主线程更新进度
                try {
                    Thread.sleep(100);// 进度条 更新间隔时间 100毫秒
                } catch (InterruptedException e) {
                }
            } else {
                adapter.finished = true;
                if (adapter.playingPosition != -1) {
                    msg.what = -2;// 视为完成播放
                    // The main thread marks the item stopped; the player is reset before the next
                    // voice is set.
                    msg.arg1 = adapter.playingPosition;
                    adapter.handler.sendMessage(msg);
                }
            }
        }
    }
}
