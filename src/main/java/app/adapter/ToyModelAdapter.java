/*
 * Shows a list of toys in a RecyclerView. onCreateViewHolder inflates the toy_model layout,
 * ToyViewHolder looks up the picture and name views once per row, and onBindViewHolder fills them
 * from the ToyModel at each position. Both the picture and the name come from resource ids held by
 * the model.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.util.ImageLoader;

import com.beldatro.holyhot.R;
import com.britenix.ekou.common.response.ToyModel;

import java.util.List;

public class ToyModelAdapter extends RecyclerView.Adapter<ToyModelAdapter.ToyViewHolder> {

	public final Context context;
	public List<ToyModel> toys = null;

	public ToyModelAdapter(Context context, List<ToyModel> toys) {
		this.context = context;
		this.toys = toys;
	}

	@Override
	public ToyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View viewItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.toy_model, parent, false);
		return new ToyViewHolder(viewItem);
	}

	@Override
	public void onBindViewHolder(ToyViewHolder holder, int position) {
		final ToyModel item = toys.get(position);
		ImageLoader.loadResImage(context, item.getToyPicRes(), holder.toyPic);
		// The int overload of setText treats the value as a string resource id, not as a number to
		// print.
		holder.toyName.setText(item.getToyNameRes());
	}


	@Override
	public int getItemCount() {
		// Reads the list given to the constructor as it is now, so changes to that list reach the
		// screen only after a notify call on this adapter.
		return toys.size();
	}

	public static class ToyViewHolder extends RecyclerView.ViewHolder {
		public ImageView toyPic;
		public TextView toyName;
		public ToyViewHolder(View itemView) {
			super(itemView);
			toyPic = itemView.findViewById(R.id.toy_pic);
			toyName = itemView.findViewById(R.id.toy_name);
		}
	}
}
