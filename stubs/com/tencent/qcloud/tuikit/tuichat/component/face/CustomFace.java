// Stand-in for Tencent TUIChat (TUIKit module, not served): called members only.
package com.tencent.qcloud.tuikit.tuichat.component.face;

public class CustomFace {
}
