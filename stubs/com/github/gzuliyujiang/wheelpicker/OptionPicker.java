// Stand-in for AndroidPicker (com.github.gzuliyujiang, not served), written from the project's calls: a one-wheel picker over a list of items.
package com.github.gzuliyujiang.wheelpicker;

import android.app.Activity;
import android.view.View;

import com.github.gzuliyujiang.wheelpicker.contract.OnOptionPickedListener;

public class OptionPicker extends ModalDialog {
    private Object[] data = new Object[0];
    private int defaultPosition;
    private OnOptionPickedListener listener;
    private android.widget.NumberPicker wheel;

    public OptionPicker(Activity activity) {
        super(activity);
    }

    public void setData(Object... data) {
        this.data = data;
    }

    public void setDefaultPosition(int position) {
        defaultPosition = position;
    }

    public void setOnOptionPickedListener(OnOptionPickedListener listener) {
        this.listener = listener;
    }

    @Override
    protected View createBody() {
        String[] texts = new String[data.length];
        for (int i = 0; i < data.length; i++) texts[i] = String.valueOf(data[i]);
        wheel = wheel(texts, defaultPosition);
        return wheel;
    }

    @Override
    protected void onOk() {
        int position = wheel.getValue();
        if (listener != null && position < data.length) listener.onOptionPicked(position, data[position]);
    }
}
