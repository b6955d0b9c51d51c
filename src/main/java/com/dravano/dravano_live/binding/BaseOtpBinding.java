/*
 * Abstract binding base whose constructor accepts the views of a code-entry layout, including an
 * OtpView. It forwards the component, root and field count to ViewDataBinding.
 */
package com.dravano.dravano_live.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.mukesh.OtpView;

public abstract class BaseOtpBinding extends ViewDataBinding {

    protected BaseOtpBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                       ImageView closeImage, LinearLayout continueLayout, OtpView otpView,
                                       TextView signUpContinue, TextView tvCountDown, TextView tvResend) {
        super(_bindingComponent, _root, _localFieldCount);

    }

}
