// Stand-in for material-dialogs' MaterialDialog (com.afollestad.material-dialogs:core 0.9.x; the
// served build needs the old android.support library, which isn't served), written from the
// project's calls: a progress dialog with a content text.
package com.afollestad.materialdialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class MaterialDialog extends Dialog {
    private final TextView contentView;

    protected MaterialDialog(Builder builder) {
        super(builder.context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Context context = builder.context;
        int pad = (int) (20 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setGravity(Gravity.CENTER_VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        if (builder.showProgress) {
            // A plain ProgressBar has the round spinner style, so a determinate max draws no bar
            // here. The library shows a horizontal bar for determinate progress.
            ProgressBar progress = new ProgressBar(context);
            progress.setIndeterminate(builder.indeterminate);
            if (!builder.indeterminate) progress.setMax(builder.max);
            root.addView(progress);
        }
        contentView = new TextView(context);
        contentView.setPadding(pad, 0, 0, 0);
        contentView.setText(builder.content);
        root.addView(contentView);
        setContentView(root);
    }

    public void setContent(CharSequence content) {
        contentView.setText(content);
    }

    public static class Builder {
        protected final Context context;
        protected CharSequence content;
        protected boolean showProgress;
        protected boolean indeterminate;
        protected int max;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder content(CharSequence content) {
            this.content = content;
            return this;
        }

        public Builder progress(boolean indeterminate, int max) {
            showProgress = true;
            this.indeterminate = indeterminate;
            this.max = max;
            return this;
        }

        public MaterialDialog build() {
            return new MaterialDialog(this);
        }
    }
}
