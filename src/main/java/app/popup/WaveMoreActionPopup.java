/*
 * Offers favourite, share and delete actions for one wave entry, shown at a given list position.
 * initView hides share for published entries and labels the favourite button by the current
 * favourite state. One click listener sends the chosen action with the entry and its position to
 * the listener, then dismisses the popup.
 */
package app.popup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.beldatro.holyhot.R;
import com.britenix.ekou.common.response.WaveRankDataBean;

public class WaveMoreActionPopup extends BasePopup {
    public final WaveActionListener listener;
    public final WaveRankDataBean data;
    public final int position;
    public Context context;
    public TextView favoriteButton, cancelButton, deleteButton, shareButton;

    public interface WaveActionListener {
        void onFavorite(WaveRankDataBean data, int position);

        void onShare(WaveRankDataBean data, int position);

        void onDelete(WaveRankDataBean data, int position);
    }

    public WaveMoreActionPopup(Context context, WaveRankDataBean data, int position, WaveActionListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
        this.data = data;
        this.position = position;
        initView();
    }

    public final void initView() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.my_wave_more_action_popup, null);
        setContentView(contentView);
        shareButton = contentView.findViewById(R.id.share_button);
        // Share is hidden for published entries, so its branch in the click listener is reachable
        // only for unpublished ones.
        if (data.isPublished()) {
            shareButton.setVisibility(View.GONE);
        }
        cancelButton = contentView.findViewById(R.id.cancel_button);
        favoriteButton = contentView.findViewById(R.id.favorite_button);
        // The same button serves to add or remove the favourite; the listener gets onFavorite
        // either way and must read the current state from the entry.
        if (data.isFaved()) {
            favoriteButton.setText(R.string.remove_favorite);
        } else {
            favoriteButton.setText(R.string.favorite);
        }
        deleteButton = contentView.findViewById(R.id.delete_button);
        // Clicks on the content view's background reach the final else branch, so tapping outside
        // the buttons closes the popup.
        contentView.setOnClickListener(clickListener);
        shareButton.setOnClickListener(clickListener);
        favoriteButton.setOnClickListener(clickListener);
        cancelButton.setOnClickListener(clickListener);
        deleteButton.setOnClickListener(clickListener);
        setAnimationStyle(R.style.pop_bot_style);
    }

    /**
     * Matches the clicked view by identity against the stored buttons; each action notifies the
     * listener first and then dismisses the popup.
     */
    public final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == shareButton) {
                listener.onShare(data, position);
                dismiss();
            } else if (v == favoriteButton) {
                listener.onFavorite(data, position);
                dismiss();
            } else if (v == deleteButton) {
                listener.onDelete(data, position);
                dismiss();
            } else if (v == cancelButton) {
                dismiss();
            } else {
                WaveMoreActionPopup.this.dismiss();
            }
        }
    };
}
