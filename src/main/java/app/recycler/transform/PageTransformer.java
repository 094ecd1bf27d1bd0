/*
 * Callback that adjusts a page view for its scroll position.
 */
package app.recycler.transform;

import android.view.View;

public interface PageTransformer {
    void transformPage(View view, float position);
}
