// Stand-in for Tencent TUIChat (TUIKit module, not served): called members only.
// Chat text styling; 0 keeps the layout's own size and colours.
package com.tencent.qcloud.tuikit.tuichat.ui.view.message;

public class MessageProperties {
    private static final MessageProperties INSTANCE = new MessageProperties();
    private int chatContextFontSize;
    private int rightChatContentFontColor;
    private int leftChatContentFontColor;

    public static MessageProperties getInstance() {
        return INSTANCE;
    }

    public int getChatContextFontSize() {
        return chatContextFontSize;
    }

    public int getRightChatContentFontColor() {
        return rightChatContentFontColor;
    }

    public int getLeftChatContentFontColor() {
        return leftChatContentFontColor;
    }
}
