/*
 * Warning screen with ImmersionBar styling whose confirm button opens UnregisterAccountActivity.
 */
package com.britenix.ekou.activity;

import android.os.Bundle;
import android.view.View;

import com.gyf.immersionbar.ImmersionBar;
import com.beldatro.holyhot.R;
import com.britenix.ekou.activity.base.BaseActivity;

public class UnregisterAccountWarningActivity extends BaseActivity {

    /**
     * Bound in onCreate as a method reference so its signature matches OnClickListener; the
     * clicked view itself is not used.
     */
    private void onConfirmClicked(View view) {
        startActivityOfClass(UnregisterAccountActivity.class);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unregister_account_warning);
        ImmersionBar.with(this)
                .statusBarColor(R.color.white)
                .autoStatusBarDarkModeEnable(true, 0.0f)
                .titleBar(R.id.title_bar, false)
                .navigationBarColor(R.color.white)
                .navigationBarDarkIcon(true)
                .init();
        findViewById(R.id.confirm_button).setOnClickListener(this::onConfirmClicked);
    }
}
