package app.ui2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class ItemViewHolder extends RecyclerView.ViewHolder {
    public ImageView icon;
    public TextView nameText;
    public TextView detailText;

    /**
     * Views are looked up once here; a field is null if the layout lacks that id.
     */
    public ItemViewHolder(View itemView) {
        super(itemView);
        icon = itemView.findViewById(ViewIds.icon);
        nameText = itemView.findViewById(ViewIds.name);
        detailText = itemView.findViewById(ViewIds.detail);
    }
}
