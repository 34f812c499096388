/*
 * Click handler for a worker row's call button: on click it reads the "mobile" value of the row
 * map at its fixed position and passes it, with the adapter's context, to AppUtils.dial.
 */
package com.dalnovex.mushroomzone.property.adapter;

import android.view.View;

import com.dalnovex.mushroomzone.property.helper.AppUtils;

import java.util.Map;

class CallClickListener implements View.OnClickListener {
	private final int position;
	final WorkerSelectAdapter adapter;

	CallClickListener(WorkerSelectAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}
	@Override
	public void onClick(View v) {
		AppUtils.dial(adapter.context, (String) ((Map) adapter.dataList.get(position)).get("mobile"));

	}

}
