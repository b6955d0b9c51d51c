/*
 * Abstract binding base for a sign-up form whose constructor receives the form's mapped views but
 * keeps only loginLayout, exposed as rootLayout.
 */
package com.dravano.dravano_live.binding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class SignUpBinding2 extends ViewDataBinding {

    public final LinearLayout rootLayout;
    /**
     * All other parameters are received and not stored. The subclass still has to pass them in
     * this exact order, because several share a type.
     */
    protected SignUpBinding2(Object bindingComponent, View root, int localFieldCount, CheckBox checkTermsCondition, TextView confirmEditBtn, TextView confirmNumber, TextView confirmOkBtn, EditText exEmailAdress, EditText exFullName, LinearLayout loginLayout, LinearLayout mainLayout, TextView signUpContinue, EditText signUpCountry, TextView signUpCountryCode, TextView signUpFaq, LinearLayout signUpFbBtn, TextView signUpForgotPassword, LinearLayout signUpFormLayout, LinearLayout signUpGoogleBtn, EditText signUpPassword, EditText signUpPhoneNumber, TextView signUpTerms) {
        super(bindingComponent, root, localFieldCount);
        this.rootLayout = loginLayout;
    }
}
