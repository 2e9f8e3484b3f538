/*
 * ApkUpdateInfoResponse reads an update-check reply. BaseResponse.parseJson first sets the result
 * code and body. On success, the version codes, download URL and forced-update flag are then
 * copied from the body, each only when present and not null.
 */
package com.lenovo.pay.service.message.response;

import org.json.JSONException;

public class ApkUpdateInfoResponse extends BaseResponse {
	private static final long serialVersionUID = 2483680067135420447L;

	private long updateVersionCode;
	private long baseVersionCode;
	private String downLoadUrl;

	public long getUpdateVersionCode() {
		return updateVersionCode;
	}

	public void setUpdateVersionCode(long updateVersionCode) {
		this.updateVersionCode = updateVersionCode;
	}

	public long getBaseVersionCode() {
		return baseVersionCode;
	}

	public void setBaseVersionCode(long baseVersionCode) {
		this.baseVersionCode = baseVersionCode;
	}

	public String getDownLoadUrl() {
		return downLoadUrl;
	}

	public void setDownLoadUrl(String downLoadUrl) {
		this.downLoadUrl = downLoadUrl;
	}

	private boolean forcedUpdate = false;
	public boolean isForcedUpdate() {
		return forcedUpdate;
	}
	public void setForcedUpdate(boolean forcedUpdate) {
		this.forcedUpdate = forcedUpdate;
	}

	public void parseJson(String response) throws JSONException {
		super.parseJson(response);

		// Body fields are read only when resultCode is 0. Any other code leaves them at 0, null
		// and false and raises nothing.
		if (errorCode == RETCODE_SUCCESS) {
			// A success reply that has no body counts as malformed and throws.
			if (mBodyJsonObject == null) {
				throw new JSONException("body is null");
			}
			if (!mBodyJsonObject.isNull("baseVersionCode")) {
				baseVersionCode = mBodyJsonObject.getLong("baseVersionCode");
			}
			if (!mBodyJsonObject.isNull("updateVersionCode")) {
				updateVersionCode = mBodyJsonObject.getLong("updateVersionCode");
			} 
			if (!mBodyJsonObject.isNull("downLoadUrl")) {
				downLoadUrl = mBodyJsonObject.getString("downLoadUrl");
			} 
			if (!mBodyJsonObject.isNull("forcedUpdate")) {
				forcedUpdate = mBodyJsonObject.getBoolean("forcedUpdate");
			} 
		}
	}

	@Override
	public String toString() {
		super.toString();
		StringBuffer mTemp = new StringBuffer();
		
		return mTemp.toString();
	}

}
