/*
 * Shows the recommended toys as a horizontal row that does not refresh or load more, and opens the
 * product detail screen for a toy when its icon is tapped. Each constructor chains down to the
 * four-argument one, which inflates the layout and then configures the list. The adapter takes its
 * list from ToyModelRegistry once, when it is constructed, and the item count follows that list's
 * size.
 */
package com.britenix.ekou.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.beldatro.holyhot.R;
import com.britenix.ekou.activity.ProductDetailActivity;
import com.britenix.ekou.common.response.ToyModel;

import app.toy.ToyModelRegistry;

import java.util.List;

@SuppressLint("ResourceType")
public class TrainingTypeList extends LinearLayout {
    public TrainingTypeList(Context context) {
        this(context, null);
    }

    public TrainingTypeList(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public TrainingTypeList(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, -1);
    }

    public TrainingTypeList(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        LayoutInflater.from(context).inflate(R.layout.training_type_list, this);
        // The cast requires type_list in training_type_list to be an XRecyclerView. The list can
        // only be configured after inflate has added it to this view.
        initRecyclerView((XRecyclerView) findViewById(R.id.type_list));
    }

    public final void initRecyclerView(XRecyclerView listView) {
        // Horizontal and not reversed, so toys appear left to right in list order.
        listView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        // Pull-to-refresh and load-more are both switched off. The header and footer views are
        // also hidden below.
        listView.setPullRefreshEnabled(false);
        listView.setLoadingMoreEnabled(false);

        listView.getDefaultRefreshHeaderView().setVisibility(GONE);
        listView.getFootView().setVisibility(GONE);
        listView.getDefaultFootView().setVisibility(GONE);


        listView.setAdapter(new ToyAdapter(getContext()));

        // Gives the hidden default refresh header zero width, zero height and no margins, on top
        // of setting it to GONE.
        ViewGroup.MarginLayoutParams params = new RecyclerView.LayoutParams(0, 0);
        params.setMargins(0, 0, 0, 0);
        listView.getDefaultRefreshHeaderView().setLayoutParams(params);
    }

    /**
     * Binds each ToyModel to an inflated training_type_item view. The context field is used later
     * to start the detail activity.
     */
    public static class ToyAdapter extends RecyclerView.Adapter<ToyAdapter.ToyViewHolder> {
        public final Context context;
        public List<ToyModel> toys;

        public ToyAdapter(Context context) {
            this.context = context;
            this.toys = ToyModelRegistry.getRecommendedToys();
        }

        @NonNull
        @Override
        public ToyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.training_type_item, parent, false);
            return new ToyViewHolder(v);
        }

        @Override
        public void onBindViewHolder(@NonNull ToyViewHolder holder, int position) {
            // position indexes toys directly, and getItemCount keeps it inside the list's bounds.
            ToyModel toy = toys.get(position);
            holder.icon.setImageResource(toy.getToyIconRes());
            holder.name.setText(toy.getToyNameRes());
            // Only the icon is clickable, not the whole item. The listener captures this toy, so
            // rebinding a recycled holder replaces it with a listener for the new toy.
            holder.icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String model = toy.getModel();
                    // The model string travels under the "extra.device.model" key, and the
                    // activity is started from the adapter's context.
                    Intent intent = new Intent(context, ProductDetailActivity.class);
                    intent.putExtra("extra.device.model", model);
                    context.startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            return toys.size();
        }

        /**
         * Looks up the icon and name views once for each inflated item, so binding does not repeat
         * the lookups.
         */
        public static class ToyViewHolder extends RecyclerView.ViewHolder {
            public ImageView icon;
            public TextView name;

            public ToyViewHolder(View itemView) {
                super(itemView);
                icon = itemView.findViewById(R.id.toy_icon);
                name = itemView.findViewById(R.id.toy_name);
            }
        }
    }


}
