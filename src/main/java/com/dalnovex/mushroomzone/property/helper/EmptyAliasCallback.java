package com.dalnovex.mushroomzone.property.helper;

import cn.jpush.android.api.TagAliasCallback;

import java.util.Set;

class EmptyAliasCallback implements TagAliasCallback {

	@Override
	public void gotResult(int arg0, String arg1, Set arg2) {
	}

}
