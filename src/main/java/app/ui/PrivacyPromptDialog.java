/*
 * Builds a popup asking the user to accept the privacy terms. Its text is assembled from string
 * resources with two tappable links, and its two buttons forward to a listener. The text and
 * buttons are set up once in the constructor, while the listener field is read only at click time.
 * So setListener may be called after construction; with no listener set, button presses do
 * nothing.
 */
package app.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.beldatro.holyhot.R;
import com.britenix.ekou.activity.AgreementPromptActivity;
import com.britenix.ekou.activity.PrivacyPromptActivity;

import app.popup.BasePopup;

public class PrivacyPromptDialog extends BasePopup {

    /**
     * Callbacks for the deny and accept buttons.
     */
    public interface PrivacyActionListener {
        void onDenied();
        void onAccepted();
    }

    private Button positiveButton;
    private Button denyButton;
    private PrivacyActionListener listener;

    public PrivacyPromptDialog(Context context) {
        super(context);
        initView(context);
    }

    private void bindClickListeners() {
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAccepted();
                }
            }
        });

        denyButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onDenied();
                }
            }
        });
    }

    // 初始化视图
    private void initView(Context context) {
        // Content comes from the activity_warm_prompt layout, which must hold the text view and
        // both buttons looked up below.
        View view = View.inflate(context, R.layout.activity_warm_prompt, null);
        setContentView(view);
        // 初始化控件
        TextView warmPromptContent = view.findViewById(R.id.warm_prompt_content);
        positiveButton = view.findViewById(R.id.positive_button);
        denyButton = view.findViewById(R.id.deny_button);

        // The text reads, in append order: prompt part 1, the privacy link, the "and" text, the
        // agreement link, then parts 2 and 3.
        warmPromptContent.append(context.getString(R.string.warm_prompt_1));
        // 隐私协议
        SpannableString privacyLinkText = new SpannableString(context.getString(R.string.user_privacy_protocol));
        // The span covers the whole link string, and EXCLUSIVE_EXCLUSIVE keeps it from spreading
        // to text appended after it.
        privacyLinkText.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Intent intent = new Intent(context, PrivacyPromptActivity.class);
                context.startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // Links are drawn in the primary color with an underline.
                ds.setColor(context.getResources().getColor(R.color.colorPrimary));
                // 添加下划线
                ds.setUnderlineText(true);
            }
        }, 0, privacyLinkText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        warmPromptContent.append(privacyLinkText);
        warmPromptContent.append(" "+context.getString(R.string.and_text)+" ");
        // 用户协议
        SpannableString userAgreementLinkText = new SpannableString(context.getString(R.string.user_agreement));
        // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpans; the
        // transparent highlight avoids a colored background on the tapped link.
        warmPromptContent.setMovementMethod(LinkMovementMethod.getInstance());
        warmPromptContent.setHighlightColor(Color.TRANSPARENT);
        userAgreementLinkText.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Intent intent = new Intent(context, AgreementPromptActivity.class);
                // The agreement page receives show_button set to false.
                intent.putExtra("show_button", false);
                context.startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(context.getResources().getColor(R.color.colorPrimary));
                // 添加下划线
                ds.setUnderlineText(true);
            }

        }, 0, userAgreementLinkText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        warmPromptContent.append(userAgreementLinkText);
        warmPromptContent.append(context.getString(R.string.warm_prompt_2));
        warmPromptContent.append(context.getString(R.string.warm_prompt_3));
        // Listeners are bound last, after both button fields have been assigned.
        bindClickListeners();
    }


    public void setListener(PrivacyActionListener listener) {
        this.listener = listener;
    }
}
