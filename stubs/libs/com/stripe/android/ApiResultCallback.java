// Stand-in for the Stripe Android SDK's result callback (see Stripe), with the called members only.
package com.stripe.android;

public interface ApiResultCallback<ResultType> {
    void onSuccess(ResultType result);

    void onError(Exception e);
}
