// Stand-in for Tencent TUICore's light-theme base activity (TUIKit module, not served).
package com.tencent.qcloud.tuicore.component.activities;

import androidx.appcompat.app.AppCompatActivity;

public class BaseLightActivity extends AppCompatActivity {
}
