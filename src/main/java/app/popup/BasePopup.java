/*
 * Full-screen popup base that dims the host activity window while shown and restores it on
 * dismiss. showAtLocation sets the window alpha to 0.7, then passes dismissListener through the
 * overridden setOnDismissListener. That override wraps any listener so the alpha returns to 1
 * before the wrapped listener runs.
 */
package app.popup;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.tencent.qcloud.tuicore.util.ScreenUtil;

public class BasePopup extends PopupWindow {
	public Context context;

	public OnDismissListener dismissListener = () -> restoreWindowAlpha();

	public BasePopup(Context context) {
		super(context);
		this.context = context;
		this.setBackgroundDrawable(null);
		this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
		this.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
		this.setFocusable(false);
		this.setOutsideTouchable(false);
		// On API 22 and above, clipping is turned off so the popup may extend past the screen
		// edges. Lower levels get an explicit screen height instead.
		if (Build.VERSION.SDK_INT > 21) {
			this.setClippingEnabled(false);
		} else {
			this.setHeight(ScreenUtil.getScreenHeight(context));
		}

	}

	private void restoreWindowAlpha() {
		setWindowAlpha(1f);
	}

	public void setWindowAlpha(float alpha) {
		// Requires the context to be an Activity; any other context fails this cast.
		Window window = ((Activity) context).getWindow();
		WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
		lp.alpha = alpha;
		if (alpha == 1f) {
			window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		} else {
			window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		}
		window.setAttributes(lp);
	}

	@Override
	public void setOnDismissListener(OnDismissListener listener) {
		// The listener must not be null, since the wrapper calls it unchecked after restoring the
		// alpha.
		super.setOnDismissListener(this.dismissListener = new OnDismissListener() {
			@Override
			public void onDismiss() {
				setWindowAlpha(1);
				listener.onDismiss();
			}
		});
	}

	@Override
	public void showAtLocation(View parent, int gravity, int x, int y) {
		super.showAtLocation(parent, gravity, x, y);
		setWindowAlpha(0.7f);
		setOnDismissListener(dismissListener);
	}
}
