/*
 * Holds the payment preload state in one volatile static field that starts at OFF; PrefetchHelper
 * moves it through INIT and DEALING to SUCCESS or FAIL.
 */
package com.lenovo.pay.mobile.iapppaysecservice.preload;

public final class PayStatus
{

    public static volatile State state;

    static 
    {
        state = State.OFF;
    }

    /**
     * 支付接口状态枚举
     */
    public static enum State
    {
    	/** 初始状态 0 **/
    	OFF, 
    	/** 初始化启动支付预加载流程 1 **/
    	INIT, 
    	/** 支付预加载处理中 2 **/
    	DEALING, 
    	/** 支付预加载成功 3 **/
    	SUCCESS, 
    	/** 支付预加载失败 4**/
    	FAIL;

    }
}
