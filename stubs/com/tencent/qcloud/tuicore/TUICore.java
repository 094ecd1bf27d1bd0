// Stand-in for Tencent TUICore (TUIKit module, not served): called members only.
// Extensions are kept by id until the chat panel asks for them.
package com.tencent.qcloud.tuicore;

import com.tencent.qcloud.tuicore.interfaces.ITUIExtension;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class TUICore {
    private static final Map<String, List<ITUIExtension>> EXTENSIONS = new ConcurrentHashMap<>();

    public static void registerExtension(String extensionID, ITUIExtension extension) {
        EXTENSIONS.computeIfAbsent(extensionID, k -> new CopyOnWriteArrayList<>()).add(extension);
    }

    /** The info of the first extension registered under the id that gives one, or null. */
    public static Map<String, Object> getExtensionInfo(String extensionID, Map<String, Object> param) {
        for (ITUIExtension extension : EXTENSIONS.getOrDefault(extensionID, Collections.emptyList())) {
            Map<String, Object> info = extension.onGetExtensionInfo(extensionID, param);
            if (info != null) {
                return info;
            }
        }
        return null;
    }
}
