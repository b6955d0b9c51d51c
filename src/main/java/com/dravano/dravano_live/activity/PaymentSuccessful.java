/*
 * Full-screen, portrait confirmation screen that shows the amount, message and transfer type
 * passed in the amount, msg and type string extras. A tap anywhere on the container closes it.
 */
package com.dravano.dravano_live.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import com.dravano.dravano_live.R;
import com.dravano.dravano_live.binding.BaseTransferBinding;

public class PaymentSuccessful extends AppCompatActivity {
    private BaseTransferBinding binding;

    private void showDetails() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // A missing key gives null, which setText shows as empty text. With no extras at all,
            // the three views keep their layout values.
            binding.amountText.setText(bundle.getString("amount"));
            binding.messageText.setText(bundle.getString("msg"));
            binding.transferText.setText(bundle.getString("type"));
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window flags are set before super.onCreate so the window is already full screen when
        // the content view is created.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.paymentsuccessfull);
        binding.containerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();

            }
        });
        showDetails();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Locks the screen to portrait each time it resumes.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

}
