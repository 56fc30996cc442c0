// Stand-in for the Stripe Android SDK (com.stripe:stripe-android, whose calls go to Stripe's
// servers): turns a card into a card token on this machine, with the called members only.
package com.stripe.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.stripe.android.model.CardParams;
import com.stripe.android.model.Token;

import java.util.Calendar;
import java.util.Locale;
import java.util.UUID;

/**
 * Makes card tokens that read tok_{brand}_{last4}_{month}_{year}_{nonce}; the backend stand-in
 * stores the card such a token stands for. A card with a number that fails the Luhn check, a past
 * or impossible expiry or a CVC that is not 3 or 4 digits is refused, as Stripe does. Whether a
 * card may be charged is not decided here: the backend stand-in's cards start unchargeable.
 * Results come on the main thread, as the SDK's do.
 */
public class Stripe {

    /**
     * Both arguments are ignored here; Stripe's SDK throws for a blank or secret (sk_) key.
     */
    public Stripe(Context context, String publishableKey) {
    }

    public void createCardToken(CardParams cardParams, ApiResultCallback<Token> callback) {
        String error = check(cardParams);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (error != null) {
                callback.onError(new IllegalArgumentException(error));
            } else {
                String number = cardParams.getNumber();
                // Unlike Stripe's opaque ids, this id carries the brand, last four and expiry.
                callback.onSuccess(new Token(String.format(Locale.ROOT, "tok_%s_%s_%02d_%d_%s", brand(number),
                        number.substring(number.length() - 4), cardParams.getExpMonth(), cardParams.getExpYear(),
                        UUID.randomUUID().toString().replace("-", "").substring(0, 12))));
            }
        });
    }

    private static String check(CardParams card) {
        String number = card.getNumber();
        if (number == null || !number.matches("\\d{12,19}") || !luhn(number)) {
            return "Your card number is incorrect.";
        }
        Calendar now = Calendar.getInstance();
        int thisMonth = now.get(Calendar.YEAR) * 12 + now.get(Calendar.MONTH) + 1;
        if (card.getExpMonth() < 1 || card.getExpMonth() > 12
                || card.getExpYear() * 12 + card.getExpMonth() < thisMonth) {
            return "Your card's expiration date is invalid.";
        }
        if (card.getCvc() == null || !card.getCvc().matches("\\d{3,4}")) {
            return "Your card's security code is invalid.";
        }
        return null;
    }

    private static boolean luhn(String number) {
        int sum = 0;
        for (int i = 0; i < number.length(); i++) {
            int digit = number.charAt(number.length() - 1 - i) - '0';
            if (i % 2 == 1) {
                digit *= 2;
                if (digit > 9) digit -= 9;
            }
            sum += digit;
        }
        return sum % 10 == 0;
    }

    private static String brand(String number) {
        if (number.startsWith("4")) return "visa";
        if (number.matches("5[1-5].*|2[2-7].*")) return "mastercard";
        if (number.matches("3[47].*")) return "amex";
        return "unknown";
    }
}
