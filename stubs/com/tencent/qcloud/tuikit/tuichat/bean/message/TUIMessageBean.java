// Stand-in for Tencent TUIChat's message base class (TUIKit module, not served): called members only.
package com.tencent.qcloud.tuikit.tuichat.bean.message;

import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;

public abstract class TUIMessageBean {
    private V2TIMMessage v2TIMMessage;

    public void setCommonAttribute(V2TIMMessage v2TIMMessage) {
        this.v2TIMMessage = v2TIMMessage;
        // This stub also runs onProcessMessage here; TUIChat's parser calls it separately.
        onProcessMessage(v2TIMMessage);
    }

    public boolean isSelf() {
        String self = V2TIMManager.getInstance().getLoginUser();
        return v2TIMMessage != null && self != null && self.equals(v2TIMMessage.getSender());
    }

    public abstract String onGetDisplayString();

    public abstract void onProcessMessage(V2TIMMessage v2TIMMessage);
}
