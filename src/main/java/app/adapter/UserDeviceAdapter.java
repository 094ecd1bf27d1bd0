/*
 * Shows a user's devices in a RecyclerView, one row per UserDeviceBean with image and display
 * name, and tapping a row opens ProductDetailActivity for that device's model.
 */
package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.beldatro.holyhot.R;
import com.britenix.ekou.activity.ProductDetailActivity;
import com.britenix.ekou.common.response.UserDeviceBean;

import app.ui.AppHelper;
import app.util.ImageLoader;

import java.util.List;

public class UserDeviceAdapter extends RecyclerView.Adapter<UserDeviceAdapter.DeviceViewHolder> {
    public static class DeviceViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public ImageView iconView;
        public TextView nameView;

        public DeviceViewHolder(View rootView) {
            super(rootView);

            this.rootView = rootView;
            this.iconView = rootView.findViewById(R.id.toy_icon);
            this.nameView = rootView.findViewById(R.id.toy_name);
        }
    }

    public final Context context;
    /**
     * Indexed by position; getItemCount reads its size, so it must be set to a non-null list.
     */
    public List<UserDeviceBean> devices = null;

    public UserDeviceAdapter(Context context, List<UserDeviceBean> devices) {
        this.context = context;
        this.devices = devices;
    }

    /**
     * Starts ProductDetailActivity from the adapter's context, passing the model under the key
     * extra.device.model.
     */
    private void openProductDetail(String deviceModel, View view) {
        Intent it = new Intent(this.context, ProductDetailActivity.class);
        it.putExtra("extra.device.model", deviceModel);
        this.context.startActivity(it);
    }

    @NonNull
    @Override
    public DeviceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.user_device_list_item, parent, false);
        return new DeviceViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull DeviceViewHolder holder, int position) {
        UserDeviceBean bean = this.devices.get(position);
        // The device image goes through ImageLoader.loadAvatar, the same call the user lists use
        // for avatars.
        ImageLoader.loadAvatar(this.context, bean.getImageUrl(), holder.iconView);
        String model = bean.getModel();
        // The label shown is whatever AppHelper.resolveToyName returns for the model and the
        // bean's name, not the bean's name directly.
        String name = AppHelper.resolveToyName(this.context, model, bean.getName());
        holder.nameView.setText(name);
        // A fresh listener is set on each bind and captures this row's model, so a recycled row
        // opens the device it now shows.
        holder.rootView.setOnClickListener(v -> openProductDetail(model, v));
    }

    @Override
    public int getItemCount() {
        return this.devices.size();
    }
}
