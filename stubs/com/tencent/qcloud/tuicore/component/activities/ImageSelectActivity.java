// Stand-in for Tencent TUICore (TUIKit module, not served): called members only.
package com.tencent.qcloud.tuicore.component.activities;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class ImageSelectActivity extends BaseLightActivity {

    // Equal gaps between the cells of a grid with spanCount columns, none on the outer edges.
    public static class GridDecoration extends RecyclerView.ItemDecoration {
        private final int spanCount;
        private final int rowSpace;
        private final int columnSpace;

        public GridDecoration(int spanCount, int rowSpace, int columnSpace) {
            this.spanCount = spanCount;
            this.rowSpace = rowSpace;
            this.columnSpace = columnSpace;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view);
            int column = position % spanCount;
            outRect.left = column * columnSpace / spanCount;
            outRect.right = columnSpace - (column + 1) * columnSpace / spanCount;
            if (position >= spanCount) {
                outRect.top = rowSpace;
            }
        }
    }
}
