/*
 * Builds the field and the button in code; the button's click listener reads and trims the text.
 * The owner calls resetInput after a successful send, and hideInput when it only wants the
 * keyboard gone.
 */
package com.britenix.ekou.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.beldatro.holyhot.R;

/**
 * Comment input bar: a text field and a send button. A tap on send hands the trimmed, non-empty
 * text to the MessageHandler; the text stays until resetInput, so a failed send keeps it.
 */
public class InputView extends LinearLayout {

    public interface MessageHandler {
        void onSend(String content);
    }

    public final EditText input;
    public MessageHandler messageHandler;

    public InputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        input = new EditText(context);
        // Width 0 with weight 1 lets the field take all the space the button leaves.
        addView(input, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        Button sendButton = new Button(context);
        sendButton.setText(R.string.input_view_send);
        sendButton.setOnClickListener(v -> {
            String content = input.getText().toString().trim();
            // Whitespace-only text and an unset handler both make the tap do nothing.
            if (!TextUtils.isEmpty(content) && messageHandler != null) {
                messageHandler.onSend(content);
            }
        });
        addView(sendButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setMessageHandler(MessageHandler messageHandler) {
        this.messageHandler = messageHandler;
    }

    public void hideInput() {
        // Drops focus, then asks the input method to hide the keyboard of the field's window;
        // without an input method service nothing is hidden.
        input.clearFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
        }
    }

    public void resetInput() {
        input.setText("");
        hideInput();
    }
}
