/*
 * Caches a WorkerSelectAdapter row's check box, info text, call button and phoneLayout; unlike the
 * package's other holders its fields are public, so any class can reach them.
 */
package com.dalnovex.mushroomzone.property.adapter;

import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class WorkerViewHolder{
	public CheckBox selectedBox;
	public TextView infoText;
	public Button callButton;
	public RelativeLayout phoneLayout;
	final WorkerSelectAdapter adapter;
	public WorkerViewHolder(WorkerSelectAdapter adapter){
		this.adapter = adapter;
	}
}
