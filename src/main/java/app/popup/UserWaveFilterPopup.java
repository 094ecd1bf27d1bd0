/*
 * Edits a wave filter: which toy models to include and which column to sort by. The constructor
 * copies the enabled flag, the sort column and a separate list of selected models from the given
 * setting, builds one selectable item per registered toy model, then inflates the views. Tapping a
 * device toggles its item and keeps selectedModels in step; the sort radio group rewrites
 * sortColumn. Confirm builds a new filter from enabled, sortColumn and selectedModels and passes
 * it to the listener; close discards the edits.
 */
package app.popup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.beldatro.holyhot.R;
import com.britenix.ekou.common.response.ToyModel;
import com.britenix.ekou.common.response.UserWaveFilter;

import app.toy.ToyModelRegistry;
import app.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class UserWaveFilterPopup extends BasePopup {

    public final Context context;
    public final FilterConfirmListener filterListener;
    /**
     * One entry per toy model, in registry order; adapter positions index straight into this list.
     */
    public final List<DeviceItem> deviceItems;

    /**
     * This popup's own copy of the setting's model list, so toggling devices does not touch the
     * caller's setting object.
     */
    public final List<String> selectedModels;
    /**
     * Holds the setting's value until the sort group changes; after that it is one of "id", "like"
     * or "play".
     */
    public String sortColumn;
    public XRecyclerView deviceList;
    public RadioGroup sortGroup;
    /**
     * Taken from the setting and passed back unchanged on confirm; no control here edits it.
     */
    public boolean enabled;

    public UserWaveFilterPopup(
            Context context,
            FilterConfirmListener listener,
            UserWaveFilter setting) {
        super(context);
        this.context = context;
        this.filterListener = listener;
        List<ToyModel> models = ToyModelRegistry.getAllToyModels();
        this.enabled = setting.isEnabled();
        this.sortColumn = setting.getSortColumn();
        this.selectedModels = new ArrayList<>(setting.getModelList());
        // Items are built before initView because refreshDeviceList reads them.
        this.deviceItems = buildDeviceItems(models, setting);
        setAnimationStyle(R.style.pop_bot_style);
        initView(context);
    }

    private void onCloseClick(View v) {
        dismiss();
    }

    private void onConfirmClick(View view) {
        // The new filter receives this popup's own selectedModels list object, not a copy.
        UserWaveFilter filter = new UserWaveFilter(
                enabled,
                sortColumn,
                selectedModels);
        filterListener.onFilterConfirmed(filter);
        dismiss();
    }

    /**
     * Maps each radio id to the column name sent in the filter. An unknown id, such as -1 when the
     * group is cleared, leaves sortColumn unchanged.
     */
    private void onSortChanged(RadioGroup group, int checkedId) {
        if (checkedId == R.id.check_sort_default) {
            sortColumn = "id";
        } else if (checkedId == R.id.check_sort_liked) {
            sortColumn = "like";
        } else if (checkedId == R.id.check_sort_used) {
            sortColumn = "play";
        }
    }

    /**
     * An item is marked selected when its model string appears in the setting's list. Every item
     * is made selectable here, so the adapter's grey style for unselectable items is not reached
     * through this path.
     */
    public final List<DeviceItem> buildDeviceItems(List<ToyModel> models, UserWaveFilter setting) {
        List<String> selectedModels = setting.getModelList();
        List<DeviceItem> deviceItems = new ArrayList<>();
        for (ToyModel model: models) {
            DeviceItem item = DeviceItem.fromModel(model, selectedModels);
            item.selectable = true;
            deviceItems.add(item);
        }
        return deviceItems;
    }

    /**
     * A null or empty list hides the strip. Otherwise the strip is set up as a horizontal list
     * with a fresh adapter over the same item list.
     */
    public final void refreshDeviceList(List<DeviceItem> deviceItems) {
        if (deviceItems != null && !deviceItems.isEmpty()) {

            deviceList.setVisibility(View.VISIBLE);
            LinearLayoutManager layoutManager =
                    new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
            deviceList.setLayoutManager(layoutManager);

            // Pull-to-refresh and load-more are switched off, and their header and footer views
            // hidden, because the list is fixed.
            deviceList.setPullRefreshEnabled(false);
            deviceList.setLoadingMoreEnabled(false);
            deviceList.getDefaultRefreshHeaderView().setVisibility(View.GONE);
            deviceList.getFootView().setVisibility(View.GONE);
            deviceList.getDefaultFootView().setVisibility(View.GONE);

            DeviceAdapter adapter = new DeviceAdapter(context, deviceItems, deviceSelectedListener);
            deviceList.setAdapter(adapter);

            // 去掉Header的边距
            ViewGroup.MarginLayoutParams param = new RecyclerView.LayoutParams(0, 0);
            param.setMargins(0, 0, 0, 0);
            // Besides clearing the margins, the header gets a size of 0 by 0, so it takes no room
            // in the strip.
            deviceList.getDefaultRefreshHeaderView().setLayoutParams(param);
        } else {
            deviceList.setVisibility(View.GONE);
        }
    }



    /**
     * Flips the tapped item and mirrors the change in selectedModels. The contains check keeps a
     * model from being added twice. Example: with selectedModels [A], tapping item B gives [A, B];
     * tapping B again gives [A].
     */
    public final DeviceAdapter.OnDeviceSelectedListener deviceSelectedListener =
            new DeviceAdapter.OnDeviceSelectedListener() {
        @Override
        public void onItemSelected(int position) {
            DeviceItem item = deviceItems.get(position);
            item.selected = !item.selected;
            // Rebinds only this row, so its text colour and background show the new state.
            deviceList.notifyItemChanged(position);
            if (item.selected && !selectedModels.contains(item.model)) {
                selectedModels.add(item.model);
            } else if (!item.selected) {
                selectedModels.remove(item.model);
            }
        }
    };

    /**
     * Order matters here. deviceList must be found before refreshDeviceList runs. The sort
     * listener is attached before the initial check, so that check also runs onSortChanged.
     */
    public final void initView(Context context) {
        View view = View.inflate(context, R.layout.user_wave_filter_popup, null);
        setContentView(view);
        deviceList = view.findViewById(R.id.model_list);
        refreshDeviceList(deviceItems);
        View closeBtn = view.findViewById(R.id.close_btn);
        closeBtn.setOnClickListener(this::onCloseClick);
        View confirmBtn = view.findViewById(R.id.confirm_btn);
        confirmBtn.setOnClickListener(this::onConfirmClick);
        sortGroup = view.findViewById(R.id.sort_group);
        sortGroup.setOnCheckedChangeListener(this::onSortChanged);

        AppCompatTextView modelListTitle = view.findViewById(R.id.model_list_title);
        AppCompatTextView sortTitle = view.findViewById(R.id.sort_title);

        // Example: a setting whose sortColumn is null or unrecognised checks the default button,
        // and onSortChanged then rewrites sortColumn to "id".
        if ("like".equals(sortColumn)) {
            sortGroup.check(R.id.check_sort_liked);
        } else if ("play".equals(sortColumn)) {
            sortGroup.check(R.id.check_sort_used);
        } else {
            sortGroup.check(R.id.check_sort_default);
        }
    }


    /**
     * Display state for one device tile: image and name resources, the model key, and the
     * selection flags.
     */
    public static class DeviceItem {
        public int picRes;
        public int nameRes;
        public String model;
        public boolean selectable;
        public boolean selected;

        /**
         * selected is true when the model's key is in modelList; selectable is left false for the
         * caller to set.
         */
        public static DeviceItem fromModel(ToyModel model, List<String> modelList) {
            DeviceItem item = new DeviceItem();
            item.picRes = model.getToyPicRes();
            item.nameRes = model.getToyNameRes();
            item.model = model.getModel();
            item.selected = modelList.contains(model.getModel());
            return item;
        }
    }

    public interface FilterConfirmListener {
        void onFilterConfirmed(UserWaveFilter filter);
    }

    /**
     * Binds DeviceItems to tiles. It holds the same list instance as the popup, so in-place
     * changes show once the row is notified.
     */
    public static class DeviceAdapter
            extends RecyclerView.Adapter<DeviceAdapter.DeviceViewHolder> {

        public final Context context;
        public final List<DeviceItem> items;
        public final OnDeviceSelectedListener listener;

        public DeviceAdapter(
                Context context,
                List<DeviceItem> items,
                OnDeviceSelectedListener listener) {
            this.context = context;
            this.items = items;
            this.listener = listener;
        }

        @NonNull
        @Override
        public DeviceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View view = inflater.inflate(R.layout.user_wave_filter_device_item, parent, false);
            return new DeviceViewHolder(view);
        }

        @Override
        public void onBindViewHolder(DeviceViewHolder holder, int position) {
            DeviceItem item = items.get(position);
            int res;
            String text = context.getString(item.nameRes);
            holder.nameView.setText(text);
            // Text colour: colorPrimary if selectable and selected, white if selectable and
            // unselected, dark grey if not selectable. The background drawable depends only on
            // selected.
            int color = item.selectable
                    ? context.getResources().getColor(item.selected ? R.color.colorPrimary : R.color.white)
                    : context.getResources().getColor(android.R.color.darker_gray);
            res = item.picRes;
            ImageLoader.loadResImage(context, res, holder.iconView);
            int bgRes = item.selected? R.drawable.shape_wave_filter_device_selected
                    : R.drawable.shape_wave_filter_device_unselected;
            holder.iconView.setBackgroundResource(bgRes);
            holder.nameView.setTextColor(color);

            if (item.selectable) {
                // The lambda captures the bound position, which indexes the popup's deviceItems
                // through the listener.
                holder.itemView.setOnClickListener((View v) -> onItemClick(position, v));
            } else {
                // Cleared so that a recycled holder from a selectable row does not keep its click
                // handler.
                holder.itemView.setOnClickListener(null);
            }
        }

        private void onItemClick(int position, View view) {
            listener.onItemSelected(position);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        public interface OnDeviceSelectedListener {
            void onItemSelected(int position);
        }

        public static class DeviceViewHolder extends RecyclerView.ViewHolder {

            /**
             * Shadows the ViewHolder's own itemView and holds the same view.
             */
            public View itemView;
            public ImageView iconView;
            public TextView nameView;

            public DeviceViewHolder(View itemView) {
                super(itemView);
                this.itemView = itemView;
                iconView = itemView.findViewById(R.id.toy_icon);
                nameView = itemView.findViewById(R.id.toy_name);
            }
        }
    }
}
