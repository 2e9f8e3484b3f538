/*
 * Empty response used only to carry the -1 result code when the config load fails.
 */
package com.lenovo.pay.flow;

import com.lenovo.pay.response.BaseResponse;

/** 配置获取失败时使用的空结果。 */
final class FailedConfigResult extends BaseResponse {
	final ConfigResultListener parent;
	
	FailedConfigResult(ConfigResultListener me) {
		parent = me;
	}
}
