/*
 * Caches the icon, name and detail views of one list row so a RecyclerView adapter can fill them
 * without repeated lookups.
 */
package app.ui2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.beldatro.holyhot.R;

public class ItemViewHolder extends RecyclerView.ViewHolder {
    public ImageView icon;
    public TextView nameText;
    public TextView detailText;

    public ItemViewHolder(View itemView) {
        super(itemView);
        // Each lookup yields null if the row layout lacks that id.
        icon = itemView.findViewById(R.id.icon);
        nameText = itemView.findViewById(R.id.name);
        detailText = itemView.findViewById(R.id.detail);
    }
}
