/*
 * Background countdown that sleeps one second per tick and posts to the handler: what 12 with a
 * label showing the remaining seconds for each tick above zero, then a single what 13 when it
 * reaches zero.
 */
package com.dalnovex.mushroomzone.property.helper;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.dalnovex.mushroomzone.property.R;

class CountdownThread extends Thread {
	private final int seconds;
	private final Context context;
	private final Handler handler;

	CountdownThread(int seconds, Context context, Handler handler) {
		this.seconds = seconds;
		this.context = context;
		this.handler = handler;
	}

	@Override
	public void run() {
		for (int ticks = seconds - 1; ticks >= 0; ticks--) {
			try {
				// An interrupt only cuts this sleep short; the loop keeps counting.
				Thread.sleep(1000);
			} catch (InterruptedException e) {
			}
			Message message = new Message();
			if (ticks != 0) {
				message.what = 12;
				String send = context.getResources().getString(R.string.have_sent) + " ";
				// Counts below 10 get one extra space before the number.
				if (ticks < 10) {
					send = send + " " + ticks + "″";
				}
				else {
					send = send + ticks + "″";
				}
				message.obj = send;
			}
			else {
				message.what = 13;
			}
			handler.sendMessage(message);
		}
	}
}
