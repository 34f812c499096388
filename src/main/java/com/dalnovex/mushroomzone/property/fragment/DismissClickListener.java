/*
 * Click handler that closes the owning InviteFragment's list dialog; that dialog must exist before
 * a click arrives.
 */
package com.dalnovex.mushroomzone.property.fragment;

import android.view.View;

/**
 * 点击时，使对话框消失
 */
class DismissClickListener implements View.OnClickListener
{
	
	final InviteFragment owner;
	
	DismissClickListener(InviteFragment owner)
	{
		this.owner = owner;
	}

	@Override
	public void onClick(View v)
	{
		owner.listDialog.dismiss();
	}
}
