// Stand-in for Tencent TUICommunity (TUIKit module, not served): called members only.
// The create community page; community groups are not rebuilt.
package com.tencent.qcloud.tuikit.tuicommunity.ui.page;

import com.tencent.qcloud.tuicore.component.activities.BaseLightActivity;

public class CreateCommunityActivity extends BaseLightActivity {
}
