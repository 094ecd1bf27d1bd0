/*
 * Adds a save/restore pair on top of BaseActivity. On save, onSaveState fills a fresh nested
 * bundle stored under "Saved_State". On re-creation, onCreate pulls that bundle back out after the
 * base setup and passes it to onRestoreState.
 */
package com.britenix.ekou.activity.base;

import android.os.Bundle;

public class BaseStatedActivity extends BaseActivity {
    public Bundle savedState;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null && savedInstanceState.containsKey("Saved_State")) {
            this.savedState = savedInstanceState.getBundle("Saved_State");
            if (this.savedState != null) {
                onRestoreState(this.savedState);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        saveStateBundle(outState);
    }

    public final void saveStateBundle(Bundle bundle) {
        // A new bundle on each save means nothing from an earlier save carries over.
        this.savedState = new Bundle();
        onSaveState(this.savedState);
        bundle.putBundle("Saved_State", this.savedState);
    }

    public void onRestoreState(Bundle savedBundle) {
    }

    public void onSaveState(Bundle savedBundle) {
    }
}
