/*
 * Abstract binding base for a sign-up form that exposes the terms checkbox, email, name and phone
 * fields, the terms text and the root layout as public final fields. The constructor takes many
 * more form views in a fixed positional order, so a subclass must pass each view in its matching
 * slot. Swapping two views of the same type still compiles but wires the wrong view.
 */
package com.dravano.dravano_live.binding;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class BaseSignUpBinding extends ViewDataBinding {

    public final CheckBox checkTerms;

    public final EditText emailAddress;

    public final EditText fullName;

    public final LinearLayout rootLayout;

    public final EditText phoneNumber;

    public final TextView termsText;

    protected BaseSignUpBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                       CheckBox checkTerms, TextView confirmEditBtn,
                                       TextView confirmNumber, TextView confirmOkBtn, EditText emailAddress,
                                       EditText fullName, LinearLayout root, LinearLayout confirmLayout, Button signUpContinue,
                                       EditText signUpCountry, TextView signUpCountryCode, TextView signUpFaq,
                                       LinearLayout signUpFbBtn, TextView forgotPassword, LinearLayout signUpFormLayout,
                                       LinearLayout signUpGoogleBtn, EditText signUpPassword, EditText phoneNumber,
                                       TextView termsText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.checkTerms = checkTerms;
        this.emailAddress = emailAddress;
        this.fullName = fullName;
        // The parameter named root becomes rootLayout and is kept apart from _root, which goes
        // only to ViewDataBinding.
        this.rootLayout = root;
        this.phoneNumber = phoneNumber;
        this.termsText = termsText;

    }

}
