// Stands in for Stripe's Stripe client (billing service, not served here): every card is declined unless a test sets paid.
package com.stripe.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.stripe.android.model.Card;
import com.stripe.android.model.Token;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public class Stripe {

    // Written only by tests (same package or reflection): true makes token calls succeed.
    static boolean paid;

    // Ids of the tokens issued here: the stand-in back end charges only these.
    private static final Set<String> issued = Collections.synchronizedSet(new HashSet<String>());

    public Stripe(Context context, String publishableKey) {
    }

    // What the card service answers a back end that charges the token: whether it issued it.
    public static boolean issued(String tokenId) {
        return issued.contains(tokenId);
    }

    public void createCardToken(Card card, final ApiResultCallback<Token> callback) {
        final boolean succeed = paid;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (succeed) {
                    Token token = new Token("tok_" + UUID.randomUUID().toString().replace("-", "").substring(0, 24));
                    issued.add(token.getId());
                    callback.onSuccess(token);
                } else {
                    callback.onError(new Exception("Your card was declined."));
                }
            }
        });
    }
}
