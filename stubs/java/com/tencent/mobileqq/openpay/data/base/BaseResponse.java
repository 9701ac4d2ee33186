// Plain stand-in for the QQ wallet client library (not served); see OpenApiFactory.
package com.tencent.mobileqq.openpay.data.base;

public class BaseResponse {
    public int retCode;
    public String retMsg;
}
