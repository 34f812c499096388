/*
 * Makes the tapped row the only selection: it resets every position in checkedStates to false,
 * stores the row's map as selectedWorker's "worker", marks its own position true and refreshes the
 * list so the check boxes redraw.
 */
package com.dalnovex.mushroomzone.property.adapter;

import android.view.View;

import java.util.Map;

class WorkerSelectListener implements View.OnClickListener {
	private final int position;

	final WorkerSelectAdapter adapter;

	WorkerSelectListener(WorkerSelectAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}
	
	@Override
	public void onClick(View v) {
		for(int i = 0; i < adapter.dataList.size(); i ++) {
			adapter.checkedStates.put(i, false);
		}
		adapter.selectedWorker.put("worker", (Map) adapter.dataList.get(position));
		adapter.checkedStates.put(position, true);
		
		adapter.notifyDataSetChanged();
		
	}

}
