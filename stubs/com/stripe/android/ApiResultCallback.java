// Stands in for Stripe's ApiResultCallback (billing service, not served here).
package com.stripe.android;

public interface ApiResultCallback<ResultType> {

    void onSuccess(ResultType result);

    void onError(Exception e);
}
