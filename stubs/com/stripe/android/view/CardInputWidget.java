// Stands in for Stripe's view.CardInputWidget (billing service, not served here): fields for number, MM/YY and CVC.
package com.stripe.android.view;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.stripe.android.model.Card;

public class CardInputWidget extends LinearLayout {

    private final EditText numberInput;
    private final EditText expiryInput;
    private final EditText cvcInput;

    public CardInputWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // These are plain text fields with no automatic spacing, slash or card-brand detection,
        // unlike Stripe's widget, which formats input while it is typed.
        numberInput = addField(context, "Card number", InputType.TYPE_CLASS_NUMBER, 3);
        expiryInput = addField(context, "MM/YY", InputType.TYPE_CLASS_DATETIME | InputType.TYPE_DATETIME_VARIATION_DATE, 1);
        cvcInput = addField(context, "CVC", InputType.TYPE_CLASS_NUMBER, 1);
    }

    private EditText addField(Context context, String hint, int inputType, float weight) {
        EditText field = new EditText(context);
        field.setHint(hint);
        field.setInputType(inputType);
        field.setSingleLine(true);
        addView(field, new LayoutParams(0, LayoutParams.WRAP_CONTENT, weight));
        return field;
    }

    // Null while the typed card is incomplete or invalid.
    public Card getCard() {
        String number = numberInput.getText().toString().replaceAll("[\\s-]", "");
        String[] expiry = expiryInput.getText().toString().trim().split("/");
        if (expiry.length != 2 || !expiry[0].matches("\\d{1,2}") || !expiry[1].matches("\\d{2}|\\d{4}")) {
            return null;
        }
        int year = Integer.parseInt(expiry[1]);
        Card card = new Card(number, Integer.parseInt(expiry[0]), year < 100 ? 2000 + year : year,
                cvcInput.getText().toString().trim());
        return card.validateCard() ? card : null;
    }
}
