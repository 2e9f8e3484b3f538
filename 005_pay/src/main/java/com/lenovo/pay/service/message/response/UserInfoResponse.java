/*
 * User account reply, filled either by its own parseJson from the body on code 0 or field by field
 * through the setters, as ConfigResponse does for its nested userInfo. It holds the user id, type,
 * active status, balance and cash balance.
 */
package com.lenovo.pay.service.message.response;

import org.json.JSONException;

public final class UserInfoResponse extends BaseResponse {
	private String userId;
    private int userType;
    private int accountStatus;
    private int balance;
    /**
     * Only parseJson sets cashBalance; the setter path used by ConfigResponse leaves it at 0.
     */
    private long cashBalance = 0;
    
    public UserInfoResponse() {
    }
    
    public long getCashBalance() {
		return cashBalance;
	}

    public String getUserId() {
		return userId;
	}
    
    public void setUserId(String uid) {
    	userId = uid;
    }

    public void setAccountStatus(int accountStatus) {
		this.accountStatus = accountStatus;
	}
    
    public int getBalance() {
		return balance;
	}
    
    public void setUserType(int userType) {
		this.userType = userType;
	}
    
    public void setBalance(int balance) {
		this.balance = balance;
	}
    
    public void parseJson(String response) throws JSONException {
		super.parseJson(response);
		if(getResultCode() == 0) {
			if(body == null) {
				throw new JSONException("body is null");
			}
			//用户类型
			if (!body.isNull("userType")) {
				userType = body.getInt("userType");
	        }
			//活跃标示
			if (!body.isNull("isActive")) {
				// The reply's isActive key is stored as accountStatus.
				accountStatus = body.getInt("isActive");
	        }
			//余额
			if (!body.isNull("balance")) {
				balance = body.getInt("balance");
	        }
			//现金余额
			if (!body.isNull("cashBalance")) {
				// cashBalance is a long, unlike balance, so it keeps values beyond int range.
				cashBalance = (long)body.getLong("cashBalance");
	        }
			if (!body.isNull("userID")) {
				this.userId = body.getString("userID");
	        }
		}
	}

    public String toString() {
        super.toString();
        return buffer.append((new StringBuilder(" UserType:")).append(userType).toString()).append((new StringBuilder(" AccountStatus:")).append(accountStatus).toString()).append((new StringBuilder(" Balance:")).append(balance).toString()).toString();
    }
}
