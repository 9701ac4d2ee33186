// Plain stand-in for the QQ wallet client library (not served); see OpenApiFactory.
package com.tencent.mobileqq.openpay.api;

import android.content.Intent;

public interface IOpenApi {
    boolean handleIntent(Intent intent, IOpenApiListener listener);
}
