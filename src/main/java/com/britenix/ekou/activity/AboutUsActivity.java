/*
 * Shows the about-us screen: a fixed version label, two styled customer-service lines, and four
 * entries that open the agreement, privacy and community text screens. onCreate reads the
 * extra.show.agreement flag, builds the views through initView, styles the system bars, and, when
 * the flag is false, retitles the screen and hides the agreement entries. Each entry opens its
 * screen with show_button set to false, so those screens come up without their agree and deny
 * buttons.
 */
package com.britenix.ekou.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.beldatro.holyhot.R;
import com.britenix.ekou.activity.base.BaseActivity;
import com.britenix.ekou.ui.TitleBar;

import app.card.AppRuntimeData;
import app.util.ClickRateLimiter;

public class AboutUsActivity extends BaseActivity implements View.OnClickListener {
    public TitleBar titleBar;
    /**
     * Taken from the extra.show.agreement intent extra, and true when the caller leaves that extra
     * out.
     */
    public boolean showAgreement;

    public AboutUsActivity() {
        // Result is not used here
        AppRuntimeData.getDeviceId();
    }

    /**
     * Must run before the ImmersionBar setup and the title change in onCreate, since both use the
     * titleBar field assigned here.
     */
    public final void initView() {
        titleBar = findViewById(R.id.title_bar);
        TextView appVersionTextView = findViewById(R.id.tv_current_version);
        TextView wxServiceTextView = findViewById(R.id.tv_service_wx);
        TextView emailServiceTextView = findViewById(R.id.tv_service_email);

        findViewById(R.id.privacy_agreement).setOnClickListener(this);
        findViewById(R.id.user_agreement).setOnClickListener(this);
        findViewById(R.id.user_manual).setOnClickListener(this);
        findViewById(R.id.community_manual).setOnClickListener(this);

        // The version text is a fixed string, not read from the installed package, so a new
        // release does not change it.
        appVersionTextView.setText("V2.0.2");

        // Each line is a dark title span followed by a content span in the primary color, and each
        // span covers its whole string from 0 to its length. append adds to any text the layout
        // already gives the view.
        SpannableString ss1=new SpannableString(getString(R.string.customer_wx_title));
        ss1.setSpan(new ForegroundColorSpan(Color.parseColor("#2A2A2A")), 0, ss1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        wxServiceTextView.append(ss1);
        SpannableString ss2=new SpannableString(getString(R.string.customer_wx_content));
        ss2.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorPrimary)), 0, ss2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        wxServiceTextView.append(ss2);


        SpannableString ss5=new SpannableString(getString(R.string.customer_email_title));
        ss5.setSpan(new ForegroundColorSpan(Color.parseColor("#2A2A2A")), 0, ss5.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        emailServiceTextView.append(ss5);
        SpannableString ss6=new SpannableString(getString(R.string.customer_email_content));
        ss6.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorPrimary)), 0, ss6.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        emailServiceTextView.append(ss6);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();

        // Repeated taps on the same view id, as judged by ClickRateLimiter, are dropped so one
        // burst of taps cannot open the screen twice.
        if (ClickRateLimiter.isRepeatClick(viewId)) {
            return;
        }

        if (viewId == R.id.user_agreement) {
            Intent intent = new Intent(this, AgreementPromptActivity.class);
            intent.putExtra("show_button", false);
            startActivity(intent);
        } else if (viewId == R.id.privacy_agreement) {
            Intent intent = new Intent(this, PrivacyPromptActivity.class);
            intent.putExtra("show_button", false);
            startActivity(intent);
        } else if (viewId == R.id.user_manual || viewId == R.id.community_manual) {
            Intent intent = new Intent(this, CommunityPromptActivity.class);
            intent.putExtra("show_button", false);
            startActivity(intent);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);

        showAgreement = getIntent().getBooleanExtra("extra.show.agreement", true);

        initView();
        ImmersionBar.with(this)
                .titleBar(titleBar, false)
                .statusBarDarkFont(true, 0)
                .navigationBarColor(R.color.color_F0F0F0)
                .navigationBarDarkIcon(true).init();

        if (!showAgreement) {
            titleBar.setTitle(R.string.contract_us);
            View agreementGroup = findViewById(R.id.agreement_group);
            // INVISIBLE rather than GONE, so the group keeps its space and the rest of the layout
            // does not shift up.
            agreementGroup.setVisibility(View.INVISIBLE);
        }
    }
}
