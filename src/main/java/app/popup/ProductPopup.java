/*
 * Popup that shows the current toy's picture, model name and welcome text, then dismisses itself
 * three seconds after its view is built. If the device serial is null or starts with "fff" or
 * "FFF", or no toy model is current, it only logs an error. In that case the fields keep whatever
 * the layout defines.
 */
package app.popup;

import android.content.Context;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldatro.holyhot.R;
import com.britenix.ekou.common.response.ToyModel;

import app.ui.AppHelper;
import app.ui.base.WeakMainHandler;
import app.toy.ToyModelRegistry;
import app.util.ImageLoader;
import app.util.LogUtil;

public class ProductPopup extends BasePopup {

	public final Context context;

	public ProductPopup(Context context) {
		super(context);
		this.context = context;
		initView();
	}

	public final void initView() {
		View mContentView = View.inflate(context, R.layout.show_product_popup, null);
		setContentView(mContentView);

		ImageView productPic = mContentView.findViewById(R.id.product_pic);
		TextView productModel = mContentView.findViewById(R.id.product_model);
		TextView productDescription = mContentView.findViewById(R.id.product_description);

        String deviceSN = AppHelper.getCurrentDeviceSn();
        // startsWith is case-sensitive, so the lowercase and uppercase prefixes are tested
        // separately.
        boolean isSnEmptyOrPseudo = deviceSN == null || deviceSN.startsWith("fff") || deviceSN.startsWith("FFF");
		ToyModel toyModel = ToyModelRegistry.getCurrentToy();
        if (isSnEmptyOrPseudo || toyModel == null) {
			LogUtil.logError("ShowProductPopup", "无法获取ToyModel。");
        } else {
			ImageLoader.loadResImage(context, toyModel.getToyPicRes(), productPic);
			productModel.setText(toyModel.getToyNameRes());
			productDescription.setText(toyModel.getToyWelcomeSpeech());
			productPic.bringToFront();
        }

		DismissHandler handler = new DismissHandler(this);
		// The 3000 ms countdown starts at construction, not when the popup is shown. Any delay
		// before showing shortens the time it stays visible.
		handler.sendEmptyMessageDelayed(0, 3000);
	}

	/**
	 * Its only message, sent above, dismisses the target popup whatever the message content.
	 */
	public static class DismissHandler extends WeakMainHandler<ProductPopup> {
		public DismissHandler(ProductPopup view) {
			super(view);
		}
		@Override
        public void dispatchMessage(ProductPopup target, Message msg) {
			target.dismiss();
		}
	}
}
