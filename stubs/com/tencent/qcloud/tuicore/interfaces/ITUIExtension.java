// Stand-in for Tencent TUICore (TUIKit module, not served): called members only.
package com.tencent.qcloud.tuicore.interfaces;

import java.util.Map;

public interface ITUIExtension {
    Map<String, Object> onGetExtensionInfo(String extensionID, Map<String, Object> param);
}
