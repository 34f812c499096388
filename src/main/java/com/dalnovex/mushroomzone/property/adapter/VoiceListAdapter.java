/*
 * Lists voice clips and tracks which one plays through a single MediaPlayer: playingPosition is
 * the playing row, or -1 for none, and currentHolder is the bound holder of that row. Each row's
 * click goes to a PlayToggleListener, and progress reaches the UI through a VoiceProgressHandler,
 * which calls updateProgress to widen progressView to a share of progressBgView. release stops any
 * playback and frees the player, after which the player cannot be used again.
 */
package com.dalnovex.mushroomzone.property.adapter;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalnovex.mushroomzone.property.R;
import com.dalnovex.mushroomzone.property.callback.Checker;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class VoiceListAdapter extends BaseAdapter {
	Handler handler;

	/**
	 * addVoices appends to this list without calling notifyDataSetChanged.
	 */
	List voices = new ArrayList();
	private Thread progressThread;
	int playingPosition;
	MediaPlayer mediaPlayer;
	Checker callback;
	ViewHolder currentHolder;
	boolean finished;
	private Context context;

	public VoiceListAdapter(Context context, Checker callback) {
		this.context = context;
		this.callback = callback;
		this.mediaPlayer = new MediaPlayer();
		this.playingPosition = -1;
		this.finished = false;
		initHandler();
	}

	final void updateProgress(ViewHolder holder, float percent) {
		// Bar width is the background width times percent: a 300-pixel background at 0.5 gives
		// 150. A background not yet laid out has width 0, so the bar stays at 0.
		int progressWidth = (int) (holder.progressBgView.getWidth() * percent);
		ViewGroup.LayoutParams params = holder.progressView.getLayoutParams();
		params.width = progressWidth;
		holder.progressView.setLayoutParams(params);
	}

	private void initHandler() {
		handler = new VoiceProgressHandler(this);
	}

	final void startProgressThread() {
		progressThread = new ProgressThread(this);
		progressThread.start();
	}

	public void release() {
		if (mediaPlayer != null) {
			stopPlaying();
			mediaPlayer.release();
		}
	}

	public void addVoices(List voices) {
		this.voices.addAll(voices);
	}

	public void stopPlaying() {
		// Stops only a player that is playing, then sleeps 200 ms on the calling thread, ignoring
		// any interruption.
		if (mediaPlayer.isPlaying()) {
			mediaPlayer.stop();
			try {
				Thread.sleep(200);
			} catch (InterruptedException e) {
			}
		}
	}

	@Override
	public int getCount() {
		return voices.size();
	}

	@Override
	public Object getItem(int position) {
		return voices.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_dialog_voices, null);
			ViewHolder holder = new ViewHolder(this);
			holder.indexView = (TextView) convertView.findViewById(R.id.item_dialog_voices_tv_index);
			holder.durationView = (TextView) convertView.findViewById(R.id.item_dialog_voices_tv_duration);
			holder.container = (RelativeLayout) convertView.findViewById(R.id.item_dialog_voices_rl_progress);
			holder.progressView = convertView.findViewById(R.id.item_dialog_voices_v_progress);
			holder.progressBgView = convertView.findViewById(R.id.item_dialog_voices_v_progress_bg);
			convertView.setTag(holder);
			// A new row starts with an empty bar.
			updateProgress(holder, 0);
		}
		ViewHolder holder = (ViewHolder) convertView.getTag();
		Map voice = (Map) voices.get(position);
		holder.indexView.setText(String.valueOf(position + 1));
		holder.durationView.setText((String) voice.get("duration") + "″");

		// 判断正在播放
		if (playingPosition == position) {
			// Rebinding the playing row moves currentHolder to the holder now showing it, so
			// handler updates follow the visible row.
			currentHolder = holder;
			holder.container.setVisibility(View.VISIBLE);
			// Progress is position over duration as floats: 3000 ms into a 12000 ms clip gives
			// 0.25.
			updateProgress(holder, (float) mediaPlayer.getCurrentPosition() / (float) mediaPlayer.getDuration());
		} else {
			holder.container.setVisibility(View.INVISIBLE);
		}

		// A new listener on every bind carries this row's map, holder and position.
		convertView.setOnClickListener(new PlayToggleListener(this, voice, holder, position));

		return convertView;
	}

}
