/*
 * Inflates a fixed layout holding two links and wires each one to open a prompt screen. The
 * privacy link starts the privacy prompt as is. The user agreement link starts the agreement
 * prompt with a false "show_button" extra. Both screens start from the constructor's context, and
 * every constructor path ends in the three-argument one that does this wiring.
 */
package com.britenix.ekou.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.beldatro.holyhot.R;
import com.britenix.ekou.activity.AgreementPromptActivity;
import com.britenix.ekou.activity.PrivacyPromptActivity;

public class AgreementGroup extends LinearLayout {

    public AgreementGroup(Context context) {
        this(context, null);
    }

    public AgreementGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AgreementGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.agreement_group_view, this);
        findViewById(R.id.privacy_agreement).setOnClickListener(view -> {
            context.startActivity(new Intent(context, PrivacyPromptActivity.class));
        });
        findViewById(R.id.user_agreement).setOnClickListener(view -> {
            Intent intent = new Intent(context, AgreementPromptActivity.class);
            intent.putExtra("show_button", false);
            context.startActivity(intent);
        });
    }
}
