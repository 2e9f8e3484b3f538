/*
 * Update check reply. On code 0 it reads the base and update version codes, download URL, update
 * date and forced-update flag from the body. Two sets of getters return these same fields under
 * different names.
 */
package com.lenovo.pay.service.message.response;

import org.json.JSONException;

public class UpdateResponse extends BaseResponse {

    //区分更新内容和是否强制更新
	private long baseVersionCode;
	private long updateVersionCode;
	private String downLoadUrl;
	/**
	 * Stays false until a successful parse finds forcedUpdate; getBoolean also accepts the strings
	 * "true" and "false".
	 */
	private boolean forcedUpdate;
	private long updateDate;


    public UpdateResponse() {
        super();
        forcedUpdate = false;
    }

    public long getUpdateVersionCode() {
        return updateVersionCode;
    }

    public long getBaseVersionCode() {
        return baseVersionCode;
    }

    public String getDownLoadUrl() {
        return downLoadUrl;
    }

    public boolean isForcedUpdate() {
        return forcedUpdate;
    }

    // The names 009's callers read the same reply by.
    public long getApkVersionCode() {
        return baseVersionCode;
    }

    public long getApkVersion() {
        return updateVersionCode;
    }

    public long getApkTimestamp() {
        return updateVersionCode;
    }

    /**
     * updateDate is read as a long and stays 0 when the body lacks it.
     */
    public long getApkDate() {
        return updateDate;
    }

    public String getDownloadUrl() {
        return downLoadUrl;
    }

    public boolean isForceUpdate() {
        return forcedUpdate;
    }

    public boolean getForceUpdate() {
        return forcedUpdate;
    }


    public void parseJson(String response) throws JSONException {
		super.parseJson(response);
		// A failing code leaves every field at its default, with forcedUpdate false; code 0
		// without a body throws JSONException.
		if(getResultCode() == 0) {
			if(body == null) {
				throw new JSONException("body is null");
			}
			//基础版本
			if (!body.isNull("baseVersionCode")) {
				// getLong accepts numbers and numeric strings. A non-numeric value throws, and the
				// fields after it are not read.
				baseVersionCode = body.getLong("baseVersionCode");
	        }
			//更新版本
			if (!body.isNull("updateVersionCode")) {
				updateVersionCode = body.getLong("updateVersionCode");
	        }
			//升级地址
			if (!body.isNull("downLoadUrl")) {
				downLoadUrl = body.getString("downLoadUrl");
	        }
			if (!body.isNull("updateDate")) {
				updateDate = body.getLong("updateDate");
			}
			if (!body.isNull("forcedUpdate")) {
                forcedUpdate = body.getBoolean("forcedUpdate");
            }
		}
	}

    public String toString() {
        super.toString();
        return "";
    }
}
