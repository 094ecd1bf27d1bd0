/*
 * Bottom-animated grid popup for picking one of nine preset waves, which previews each wave on the
 * device as it is tapped. The popup holds the selected id and a list of WaveItem flags, and the
 * adapter reads and writes them through the popup's private accessors. Selecting a wave sends its
 * preset index to BleMotionController, and deselecting sends the repeat-motion command. On
 * dismiss, by close, background tap or otherwise, the selected id goes to the listener and the
 * repeat-motion command is sent.
 */
package app.popup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.beldatro.holyhot.R;

import app.util.LogUtil;
import game.bridge.BleMotionController;

import java.util.Arrays;
import java.util.List;

public class WaveSelectPopup extends BasePopup {
    public final WaveSelectListener listener;
    /**
     * The adapter sets this to 0 when the selected wave is tapped again. The items use ids 1 to 9,
     * so 0 matches none of them.
     */
    public int selectedWaveId;
    public WaveAdapter adapter;
    public XRecyclerView waveList;
    public List<WaveAdapter.WaveItem> waves;
    public BleMotionController wavePlayer;

    public WaveSelectPopup(Context context, int selectedWaveId, WaveSelectListener listener) {
        super(context);
        this.listener = listener;
        this.selectedWaveId = selectedWaveId;
        // The items must exist before markSelectedWave flags them and before initView hands them
        // to the adapter.
        createWaveItems();
        markSelectedWave(selectedWaveId);
        initView(context);
        setAnimationStyle(R.style.pop_bot_style);
        setTouchable(true);
        setOutsideTouchable(true);
        // Fetched after the views are built. It is first used on a wave tap or on dismiss, and
        // both happen after construction.
        wavePlayer = BleMotionController.getInstance();
    }

    public final void initView(Context context) {
        View contentView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.popup_select_official_wave, null);
        setContentView(contentView);
        contentView.findViewById(R.id.btn_close).setOnClickListener(this::onCloseClick);
        contentView.findViewById(R.id.touchable_bg).setOnClickListener(this::onBackgroundClick);
        // Goes through the base override, so dismissal restores the window alpha before
        // onPopupDismissed runs.
        setOnDismissListener(this::onPopupDismissed);

        waveList = contentView.findViewById(R.id.wave_list);
        initRecyclerView();
    }

    public final void initRecyclerView() {
        // Reads the context field inherited from BasePopup, which the base constructor has already
        // set. Three columns lay the nine waves out as three rows.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 3);
        waveList.setLayoutManager(gridLayoutManager);
        // 禁用上拉下拉刷新。
        waveList.setPullRefreshEnabled(false);
        waveList.setLoadingMoreEnabled(false);
        //normal刷新、加载view控件方法
        waveList.getDefaultRefreshHeaderView().setVisibility(View.GONE);
        waveList.getFootView().setVisibility(View.GONE);
        waveList.getDefaultFootView().setVisibility(View.GONE);

        adapter = new WaveAdapter(this, listener, waves);
        waveList.setAdapter(adapter);

        //隐藏header view
        ViewGroup.MarginLayoutParams params = new RecyclerView.LayoutParams(0, 0);
        params.setMargins(0, 0, 0, 0);
        waveList.getDefaultRefreshHeaderView().setLayoutParams(params);
    }

    public final void createWaveItems() {
        // Arrays.asList gives a fixed-size list whose entries stay mutable, so selection flags are
        // flipped in place.
        waves = Arrays.asList(
                new WaveAdapter.WaveItem(     1, R.mipmap.icon_wave_form_1_select, R.mipmap.icon_wave_form_1_unselect, R.string.wave_tag_0, false),
                new WaveAdapter.WaveItem(     2, R.mipmap.icon_wave_form_2_select, R.mipmap.icon_wave_form_2_unselect, R.string.wave_tag_1, false),
                new WaveAdapter.WaveItem(     3, R.mipmap.icon_wave_form_3_select, R.mipmap.icon_wave_form_3_unselect, R.string.wave_tag_2, false),
                new WaveAdapter.WaveItem(     4, R.mipmap.icon_wave_form_4_select, R.mipmap.icon_wave_form_4_unselect, R.string.wave_tag_3, false),
                new WaveAdapter.WaveItem(     5, R.mipmap.icon_wave_form_5_select, R.mipmap.icon_wave_form_5_unselect, R.string.wave_tag_4, false),
                new WaveAdapter.WaveItem(     6, R.mipmap.icon_wave_form_6_select, R.mipmap.icon_wave_form_6_unselect, R.string.wave_tag_5, false),
                new WaveAdapter.WaveItem(     7, R.mipmap.icon_wave_form_7_select, R.mipmap.icon_wave_form_7_unselect, R.string.wave_tag_6, false),
                new WaveAdapter.WaveItem(     8, R.mipmap.icon_wave_form_8_select, R.mipmap.icon_wave_form_8_unselect, R.string.wave_tag_7, false),
                new WaveAdapter.WaveItem(     9, R.mipmap.icon_wave_form_9_select, R.mipmap.icon_wave_form_9_unselect, R.string.wave_tag_8, false)
        );
    }

    public final void markSelectedWave(int waveId) {
        for (WaveAdapter.WaveItem item : waves) {
            // Every other flag is cleared, so at most one item is selected. An id that matches
            // none, such as 0, leaves all of them unselected.
            item.selected = item.waveId == waveId;
        }
    }

    private void onCloseClick(View view) {
        dismiss();
    }

    private void onBackgroundClick(View view) {
        dismiss();
    }

    private void onPopupDismissed() {
        // Reports whatever id is current, which is 0 after a deselect. The listener is called
        // unchecked, so it must not be null.
        listener.onWaveSelected(selectedWaveId);
        LogUtil.logError(WaveSelectPopup.class.getSimpleName(), "stop play waveId");
        // Sent on every dismiss, whether or not a wave was being previewed.
        wavePlayer.sendRepeatMotion();
    }

    public interface WaveSelectListener {
        void onWaveSelected(int waveId);
    }

    public static class WaveAdapter extends RecyclerView.Adapter<WaveAdapter.WaveViewHolder> {
        /**
         * Shares the popup's list, so flags changed by markSelectedWave show up on the next bind.
         */
        public final List<WaveItem> items;
        public final WaveSelectPopup popup;

        public WaveAdapter(WaveSelectPopup popup, WaveSelectListener listener, List<WaveItem> items) {
            this.items = items;
            this.popup = popup;
        }

        @NonNull
        @Override
        public WaveViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.official_wave_list_item, parent, false);
            return new WaveViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull WaveViewHolder holder, int position) {
            WaveItem item = items.get(position);
            holder.label.setText(item.labelRes);
            if (item.selected) {
                holder.icon.setImageResource(item.selectedIconRes);
            } else {
                holder.icon.setImageResource(item.unselectedIconRes);
            }
            // Rebound on every bind, so the click always refers to the item currently at this
            // position.
            holder.itemView.setOnClickListener(view -> onWaveClicked(item, view));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        private void onWaveClicked(WaveItem wave, View view) {
            // Tapping a new wave selects and previews it, while tapping the selected one clears
            // the id to 0 and stops the preview. Example: with wave 3 selected, tapping 5 sends
            // preset index 5. Tapping 5 again sends the repeat-motion command and sets the id to
            // 0.
            if (popup.getSelectedWaveId() != wave.waveId) {
                popup.setSelectedWaveId(wave.waveId);
                LogUtil.logError(WaveSelectPopup.class.getSimpleName(), "start play waveId: " + popup.getSelectedWaveId());
                popup.getWavePlayer().sendPresetIndex(popup.getSelectedWaveId());
            } else {
                popup.setSelectedWaveId(0);
                LogUtil.logError(WaveSelectPopup.class.getSimpleName(), "stop play waveId");
                popup.getWavePlayer().sendRepeatMotion();
            }
            // Flags are recomputed from the new id and the whole grid is redrawn, because both the
            // old and the new item change icon.
            popup.refreshSelection(popup.getSelectedWaveId());
            notifyDataSetChanged();
        }

        public static class WaveViewHolder extends RecyclerView.ViewHolder {
            public ImageView icon;
            public TextView label;

            public WaveViewHolder(@NonNull View itemView) {
                super(itemView);
                icon = itemView.findViewById(R.id.wave_img);
                label = itemView.findViewById(R.id.wave_txt);
            }
        }

        public static class WaveItem {
            public int waveId;
            public int selectedIconRes;
            public int unselectedIconRes;
            public int labelRes;
            public boolean selected;

            public WaveItem(int waveId, int selectedIconRes, int unselectedIconRes, int labelRes, boolean selected) {
                this.waveId = waveId;
                this.selectedIconRes = selectedIconRes;
                this.unselectedIconRes = unselectedIconRes;
                this.labelRes = labelRes;
                this.selected = selected;
            }
        }
    }

    /**
     * Though private, these are reachable from the nested static adapter, since Java allows such
     * access within the same top-level class.
     */
    private int getSelectedWaveId() {
        return selectedWaveId;
    }

    private void setSelectedWaveId(int selectedWaveId) {
        this.selectedWaveId = selectedWaveId;
    }

    private BleMotionController getWavePlayer() {
        return wavePlayer;
    }

    private void refreshSelection(int selectedWaveId) {
        this.markSelectedWave(selectedWaveId);
    }
}
