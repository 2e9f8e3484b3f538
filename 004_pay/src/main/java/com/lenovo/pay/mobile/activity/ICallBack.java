/*
 * Generic in T, so each task fixes the type of result it hands back.
 */
package com.lenovo.pay.mobile.activity;

/**
 * Hands a task's result back to its caller.
 */
public interface ICallBack<T> {
	void onCallBack(T result);
}
