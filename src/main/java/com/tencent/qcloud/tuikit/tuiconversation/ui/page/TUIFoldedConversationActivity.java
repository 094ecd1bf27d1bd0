/*
 * Hosts the folded conversation list: onCreate sets the folded layout, then init places a new
 * TUIFoldedConversationFragment into its empty_view container.
 */
package com.tencent.qcloud.tuikit.tuiconversation.ui.page;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.tencent.qcloud.tuicore.component.activities.BaseLightActivity;
import com.tencent.qcloud.tuikit.tuiconversation.R;

public class TUIFoldedConversationActivity extends BaseLightActivity {
    private TUIFoldedConversationFragment mTUIFoldedConversationFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.folded_activity);
        init();
    }

    private void init() {
        mTUIFoldedConversationFragment = new TUIFoldedConversationFragment();

        // Show the folded conversation list inside the empty_view container
        FragmentTransaction transactionCompat = getSupportFragmentManager().beginTransaction();
        transactionCompat.replace(R.id.empty_view, mTUIFoldedConversationFragment);
        // commitAllowingStateLoss lets the commit proceed even after state was saved, at the cost
        // of losing this transaction if the activity is restored.
        transactionCompat.commitAllowingStateLoss();
    }
}
