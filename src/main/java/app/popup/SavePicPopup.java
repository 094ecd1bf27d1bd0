/*
 * Bottom-sheet for setting a photo: take one, pick one, or delete the current one. Those three
 * buttons report to the caller's click listener, which can tell them apart by view id. Cancel and
 * the background go to this class's onClick and only dismiss. initView must run before
 * bindListeners because it assigns the views that bindListeners reads.
 */
package app.popup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.beldatro.holyhot.R;

/**
 * 拍照/选择照片 popup
 */

public class SavePicPopup extends BasePopup implements View.OnClickListener {

    public final Context context;
    public final View.OnClickListener clickListener;
    public TextView takePhotoButton;
    public TextView pickPhotoButton;
    public TextView deletePhotoButton;
    public TextView cancelButton;
    public View rootView;

    public SavePicPopup(Context context, View.OnClickListener clickListener) {
        super(context);

        this.context = context;
        this.clickListener = clickListener;
        setOutsideTouchable(true);
        initView();
        bindListeners();
    }

    public final void initView() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootView = inflater.inflate(R.layout.v_save_pic, null);

        TextView titleView = rootView.findViewById(R.id.save_pic_title);
        takePhotoButton = rootView.findViewById(R.id.btn_take_photo);
        pickPhotoButton = rootView.findViewById(R.id.btn_pick_photo);
        deletePhotoButton = rootView.findViewById(R.id.btn_delete_photo);
        cancelButton = rootView.findViewById(R.id.btn_canel);

        setContentView(rootView);
        setAnimationStyle(R.style.pop_bot_style);
    }

    public final void bindListeners() {
        // These buttons do not dismiss the popup; closing it after an action is left to
        // clickListener.
        takePhotoButton.setOnClickListener(clickListener);
        pickPhotoButton.setOnClickListener(clickListener);
        deletePhotoButton.setOnClickListener(clickListener);
        rootView.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }

    /**
     * The view is assigned during construction, so this can be called any time after the
     * constructor returns.
     */
    public void hideDeletePhotoButton() {
        deletePhotoButton.setVisibility(View.GONE);
    }

}
