// Stands in for Stripe's Stripe client (billing service, not served here): every card is declined unless a test sets paid.
package com.stripe.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.stripe.android.model.Card;
import com.stripe.android.model.Token;

import java.util.UUID;

public class Stripe {

    // Written only by tests (same package or reflection): true makes token calls succeed.
    static boolean paid;

    public Stripe(Context context, String publishableKey) {
    }

    public void createCardToken(Card card, final ApiResultCallback<Token> callback) {
        final boolean succeed = paid;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (succeed) {
                    callback.onSuccess(new Token("tok_" + UUID.randomUUID().toString().replace("-", "").substring(0, 24)));
                } else {
                    callback.onError(new Exception("Your card was declined."));
                }
            }
        });
    }
}
