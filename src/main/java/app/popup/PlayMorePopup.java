/*
 * Offers two ways to start play, building one's own or opening a link, and both require login. A
 * logged-out tap closes this popup and shows a center popup anchored on this popup's content view
 * instead. The self-build option starts GamePlaySelfActivity from the stored context. The link
 * option is handed to the caller's OnHyperlinkPlayListener. Tapping cancel or the content root
 * just dismisses.
 */
package app.popup;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import com.beldatro.holyhot.R;
import com.britenix.ekou.activity.GamePlaySelfActivity;

import app.card.AppRuntimeData;
import app.ui.AppHelper;

/** 更多玩法, 需要登录之后，才能操作 */
public class PlayMorePopup extends BasePopup implements View.OnClickListener, PopupWindow.OnDismissListener {
    public final PlayMorePopup.OnHyperlinkPlayListener listener;
    public final Context context;

    public PlayMorePopup(Context context, PlayMorePopup.OnHyperlinkPlayListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
        initView();
        setOnDismissListener(this);
    }

    // UI
    public final void initView() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View contentView = inflater.inflate(R.layout.popup_play_more, null);
        setContentView(contentView);

        View cancelButton = contentView.findViewById(R.id.btn_cancel);
        // 自建
        View playSelfButton = contentView.findViewById(R.id.btn_play_self);
        // 链接
        View playHyperlinkButton = contentView.findViewById(R.id.btn_play_hyperlink);

        setAnimationStyle(R.style.pop_bot_style);
        cancelButton.setOnClickListener(view -> onCancelClicked(view));
        playSelfButton.setOnClickListener(view -> onPlaySelfClicked(view));
        playHyperlinkButton.setOnClickListener(view -> onHyperlinkClicked(view));

        setOutsideTouchable(true);
        // A tap on the content root outside any button dismisses the popup.
        contentView.setOnClickListener(view -> onOutsideClicked(view));
    }

    private void onCancelClicked(View v) {
        dismiss();
    }

    private void onOutsideClicked(View v) {
        dismiss();
    }

    private void onPlaySelfClicked(View v) {
        // This popup is dismissed first, and its content view, still held after dismissal, serves
        // as the anchor for the center popup.
        if (!AppRuntimeData.isLoggedIn()) {
            dismiss();
            AppHelper.showCenterPopup(context, getContentView());
            return;
        }

        Intent intent = new Intent(context, GamePlaySelfActivity.class);
        context.startActivity(intent);
        // The popup closes right after the activity start is requested.
        dismiss();
    }

    private void onHyperlinkClicked(View v) {
        if (!AppRuntimeData.isLoggedIn()) {
            dismiss();
            AppHelper.showCenterPopup(context, getContentView());
            return;
        }
        // Unlike the self-build path, this popup stays open after the listener call; closing it is
        // left to the listener or the user.
        listener.onPlayHyperlink();
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }

    @Override
    public void onDismiss() {
    }

    public interface OnHyperlinkPlayListener {
        void onPlayHyperlink();
    }
}
