/*
 * Contract by which an input widget reports whether its contents are valid.
 */
package com.dalnovex.mushroomzone.property.callback;

/**
 *用来验证控件输入框中内容是否是错误数据或不完整数据的接口
 */
public interface Checker {
	public boolean check();
}
