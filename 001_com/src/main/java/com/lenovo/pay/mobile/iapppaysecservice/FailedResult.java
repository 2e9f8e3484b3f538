/*
 * A BaseResponse subclass that carries only the TaskCallback it was built with, kept in a final
 * field.
 */
package com.lenovo.pay.mobile.iapppaysecservice;

import com.lenovo.pay.mobile.protocol.response.BaseResponse;
import com.lenovo.pay.mobile.iapppaysecservice.task.TaskCallback;

final class FailedResult extends BaseResponse {
	final TaskCallback caller;
	FailedResult(TaskCallback caller){
		this.caller=caller;
	}
}
