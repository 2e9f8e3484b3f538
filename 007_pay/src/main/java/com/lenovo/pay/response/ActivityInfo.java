/*
 * Holds the details of one promotion. ConfigResponse fills it through the setters when a
 * configuration body carries an activityInfo object. Its own parse reads only the shared envelope
 * and requires a body on success. It copies none of the body's fields, so the getters return
 * whatever the setters stored, or null and 0 otherwise.
 */
package com.lenovo.pay.response;

import org.json.JSONException;

/**
 * 活动信息类
 * 
 */
public final class ActivityInfo extends BaseResponse {
	/**
	 * Starts false and can only become true through enable(). ConfigResponse calls enable() as
	 * soon as an activityInfo object exists, even if that object has no fields.
	 */
	private boolean enabled = false;
	private String name;
	/**
	 * This field and the two below are filled only from a description that splits on "@" into
	 * exactly three parts. Otherwise they stay null.
	 */
	private String descriptionCode;
	private String descriptionType;
	private String descriptionRegion;
	private long startDate;
	private long endDate;
	private long sysDate;
	private String activityId;

	public final void setActivityId(String activityId) {this.activityId = activityId;}
	public final String getActivityId() { return activityId; }
	
	public final void enable() {
		this.enabled = true;
	}

	public final boolean isEnabled() {
		return this.enabled;
	}
	
	public final void setName(String name) {this.name = name;}
	public final String getName(){ return name; }
	
	public final void setDescriptionCode(String descriptionCode) {this.descriptionCode = descriptionCode;}
	public final String getDescriptionCode(){ return descriptionCode; }
	
	public final void setDescriptionType(String descriptionType) {this.descriptionType = descriptionType;}
	public final String getDescriptionType(){ return descriptionType; }
	
	public final void setDescriptionRegion(String descriptionRegion) {this.descriptionRegion = descriptionRegion;}
	public final String getDescriptionRegion(){ return descriptionRegion; }

	public final void setStartDate(long startDate) {this.startDate = startDate;}
	public final long getStartDate(){ return startDate; }
	
	public final void setEndDate(long endDate) {this.endDate = endDate;}
	public final long getEndDate(){ return endDate; }
	
	public final void setSysDate(long sysDate) {this.sysDate = sysDate;}
	public final long getSysDate(){ return sysDate; }
	
	@Override
	public final void parse(String message) throws JSONException {
		// A successful result without a body fails here, before any field could be read.
		super.parse(message);
		if (resultCode == BaseResponse.RESULT_OK) {
        	if (body == null) {
        		throw new JSONException("body is null");
        	}	
    	}
    }
}
