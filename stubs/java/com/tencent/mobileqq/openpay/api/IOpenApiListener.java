// Plain stand-in for the QQ wallet client library (not served); see OpenApiFactory.
package com.tencent.mobileqq.openpay.api;

import com.tencent.mobileqq.openpay.data.base.BaseResponse;

public interface IOpenApiListener {
    void onOpenResponse(BaseResponse rsp);
}
