/*
 * Only passes the context and theme resource to Dialog; subclasses add their own content.
 */
package com.britenix.ekou.ui;

import android.app.Dialog;
import android.content.Context;

/**
 * Common base of the app's dialogs, each built on a dialog theme.
 */
public class BaseDialog extends Dialog {

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }
}
