/*
 * Shows a fixed end user licence agreement in a text view and closes when the done button is
 * tapped. onCreate inflates the layout, finds the body text and the done button, and attaches a
 * listener that only calls finish. It then builds the agreement as a single concatenated string
 * literal and sets it on the body view. Nothing is read from the intent, and no acceptance is
 * stored or returned to the caller.
 */
package com.dravano.dravano_live.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dravano.dravano_live.R;

/**
 * Holds no state beyond its two view references; the agreement text exists only as a local inside
 * onCreate.
 */
public class TermsAndConditionActivity extends AppCompatActivity {

    private TextView doneButton;
    private TextView bodyText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms_and_condition);
        // Both views are looked up after setContentView. Before it runs, findViewById has no
        // layout to search and returns null.
        bodyText = (TextView) findViewById(R.id.text);
        doneButton = (TextView) findViewById(R.id.done);
        // Tapping done only finishes the activity, which returns to whatever screen started it.
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // The agreement is one literal joined with +. Each "\n" + "\n" pair leaves a blank line,
        // between a section heading and its text and between sections. The text opens with a title
        // and two introduction paragraphs, then has nine numbered sections: parties, privacy,
        // limited licence, age restrictions (17 or older, or parental consent), objectionable
        // content policy, warranty, maintenance and support, product claims, and third party
        // intellectual property claims. Section 5 ends with three newlines, so two blank lines
        // come before section 6.
        String tandC ="Brightstream App End User License Agreement\n" +
                "\n" +
                "This End User License Agreement (“Agreement”) is between you and Brightstream and governs use of this app made available through the Apple App Store. By installing the Brightstream App, you agree to be bound by this Agreement and understand that there is no tolerance for objectionable content. If you do not agree with the terms and conditions of this Agreement, you are not entitled to use the Brightstream App.\n\nIn order to ensure Brightstream provides the best experience possible for everyone, we strongly enforce a no tolerance policy for objectionable content. If you see inappropriate content, please use the “Report as offensive” feature found under each post.\n" +
                "\n" +
                "1. Parties" +"\n"+"\n"+"This Agreement is between you and Brightstream only, and not Apple, Inc. (“Apple”)." +
                " Notwithstanding the foregoing, you acknowledge that Apple and its subsidiaries are third party beneficiaries of this Agreement and Apple has the right to enforce this Agreement against you. " +
                "Brightstream, not Apple, is solely responsible for the Brightstream App and its content.\n" +
                "\n" +
                "2. Privacy\n" +
                "\n" +
                "Brightstream may collect and use information about your usage of the Brightstream App, including certain types of information from and about your device. " +
                "Brightstream may use this information, as long as it is in a form that does not personally identify you, to measure the use and performance of the Brightstream App.\n" +
                "\n" +
                "3. Limited License\n" +
                "\n" +
                "Brightstream grants you a limited, non-exclusive, non-transferable, revocable license to use the Brightstream App for your personal, non-commercial purposes. " +
                "You may only use the Brightstream App on Apple devices that you own or control and as permitted by the App Store Terms of Service.\n" +
                "\n" +
                "4. Age Restrictions\n" +
                "\n" +
                "By using the Brightstream App, you represent and warrant that (a) you are 17 years of age or older and you agree to be bound by this Agreement; (b) if you are under 17 years of age," +
                " you have obtained verifiable consent from a parent or legal guardian; and (c) your use of the Brightstream App does not violate any applicable law or regulation." +
                " Your access to the Brightstream App may be terminated without warning if Brightstream believes, in its sole discretion, that you are under the age of 17 years and have not obtained verifiable consent from a parent or legal guardian. " +
                "If you are a parent or legal guardian and you provide your consent to your child’s use of the Brightstream App, you agree to be bound by this Agreement in respect to your child’s use of the Brightstream App.\n" +
                "\n" +
                "5. Objectionable Content Policy\n" +
                "\n"+
                "Content may not be submitted to Brightstream, who will moderate all content and ultimately decide whether or not to post a submission to the extent such content includes, is in conjunction with, or alongside any, Objectionable Content. Objectionable Content includes, but is not limited to: (i) sexually explicit materials; (ii) obscene, defamatory, libelous, slanderous, violent and/or unlawful content or profanity; (iii) content that infringes upon the rights of any third party, including copyright, trademark, privacy, publicity or other personal or proprietary right, or that is deceptive or fraudulent; (iv) content that promotes the use or sale of illegal or regulated substances, tobacco products, ammunition and/or firearms; and (v) gambling, including without limitation, any online casino, sports books, bingo or poker.\n" +
                "\n" +
                "\n" +
                "6. Warranty\n" +
                "\n" +
                "Brightstream disclaims all warranties about the Brightstream App to the fullest extent permitted by law. To the extent any warranty exists under law that cannot be disclaimed, Brightstream, not Apple, shall be solely responsible for such warranty.\n" +
                "\n" +
                "7. Maintenance and Support\n" +
                "\n" +
                "Brightstream does provide minimal maintenance or support for it but not to the extent that any maintenance or support is required by applicable law, Brightstream, not Apple, shall be obligated to furnish any such maintenance or support.\n" +
                "\n" +
                "8. Product Claims\n" +
                "\n" +
                "Brightstream, not Apple, is responsible for addressing any claims by you relating to the Brightstream App or use of it, including, but not limited to: (i) any product liability claim; (ii) any claim that the Brightstream App fails to conform to any applicable legal or regulatory requirement; and (iii) any claim arising under consumer protection or similar legislation. Nothing in this Agreement shall be deemed an admission that you may have such claims.\n" +
                "\n" +
                "9. Third Party Intellectual Property Claims\n" +
                "\n" +
                "Brightstream shall not be obligated to indemnify or defend you with respect to any third party claim arising out or relating to the Brightstream App. To the extent Brightstream is required to provide indemnification by applicable law, Brightstream, not Apple, shall be solely responsible for the investigation, defense, settlement and discharge of any claim that the Brightstream App or your use of it infringes any third party intellectual property right.";

        // setText replaces any text the layout gave this view, so the literal above is the only
        // content shown.
        bodyText.setText(tandC);
    }
}
