package com.lenovo.lsf.pay.net.request;

/** The balance query: authName and appID. */
public class UserInfoRequest extends BaseRequest {
}
