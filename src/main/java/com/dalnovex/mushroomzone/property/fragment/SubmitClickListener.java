/*
 * Validates the five invite fields in a fixed order and, when all of them pass, sends the
 * invitation through PropertyApi with the owner's handler as the callback target.
 */
package com.dalnovex.mushroomzone.property.fragment;

import android.app.Dialog;
import android.view.View;
import android.widget.Toast;

import com.dalnovex.mushroomzone.property.R;
import com.dalnovex.mushroomzone.property.helper.AppUtils;
import com.dalnovex.mushroomzone.property.helper.PropertyApi;

/**
 * 点击提交时，检查数据输入是否完全，输入完全之后，调用启动异步网络请求
 */
class SubmitClickListener implements View.OnClickListener
{
	final InviteFragment owner;

	SubmitClickListener(InviteFragment owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v)
	{
		// 检查输入是否完整
		String building = owner.buildingText.getText().toString();
		String department = owner.departmentText.getText().toString();
		String floor = owner.floorText.getText().toString();
		String room = owner.roomText.getText().toString();
		String phoneno = owner.phoneInput.getText().toString();
		
		// The checks form one else-if chain, so only the first failing field gets a toast and
		// nothing is sent; for example a blank building with a blank room reports only the
		// building.
		if (AppUtils.isBlank(building))
		{
			Toast.makeText(owner.getActivity(), "请输入楼号", Toast.LENGTH_SHORT).show();
		}
		
		else if (AppUtils.isBlank(department))
		{
			Toast.makeText(owner.getActivity(), "请输入单元号", Toast.LENGTH_SHORT).show();
		}
		
		else if (AppUtils.isBlank(floor))
		{
			Toast.makeText(owner.getActivity(), "请输入楼层", Toast.LENGTH_SHORT).show();
		}
		
		else if (AppUtils.isBlank(room))
		{
			Toast.makeText(owner.getActivity(), "请输入房间号", Toast.LENGTH_SHORT).show();
		}
		
		else if (AppUtils.isBlank(phoneno))
		{
			Toast.makeText(owner.getActivity(), "请输入手机号", Toast.LENGTH_SHORT).show();
		}
		
		else if (!AppUtils.isPhoneNumber(phoneno))
		{
			Toast.makeText(owner.getActivity(), "请输入正确的手机号", Toast.LENGTH_SHORT).show();
		}
		
		else
		{
			// 输入完整后发送邀请请求
			PropertyApi.sendInvitationCode(
					owner.getActivity(),
					owner.handler,
					AppUtils.getUserNo(owner.getActivity()),
					AppUtils.getCommNo(owner.getActivity()),
					owner.building,
					owner.department,
					owner.floor,
					owner.room,
					owner.phoneInput.getText().toString(),
					(String) owner.roomText.getTag());

			owner.loadingDialog = new Dialog(owner.getActivity(), R.style.MyDialogStyleBottom);
			owner.loadingDialog.setContentView(R.layout.dialog_invite_send);
			owner.loadingDialog.dismiss();
		}
	}
}
