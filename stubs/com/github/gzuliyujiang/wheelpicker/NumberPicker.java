// Stand-in for AndroidPicker (com.github.gzuliyujiang, not served), written from the project's calls: a one-wheel picker over a range of whole numbers.
package com.github.gzuliyujiang.wheelpicker;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import com.github.gzuliyujiang.wheelpicker.contract.OnNumberPickedListener;
import com.github.gzuliyujiang.wheelview.contract.WheelFormatter;

import java.util.ArrayList;
import java.util.List;

public class NumberPicker extends ModalDialog {
    private final List<Integer> numbers = new ArrayList<>();
    private Object defaultValue;
    private WheelFormatter formatter;
    private OnNumberPickedListener listener;
    private android.widget.NumberPicker wheel;

    public NumberPicker(Activity activity) {
        super(activity);
    }

    public void setRange(int min, int max, int step) {
        numbers.clear();
        for (int n = min; n <= max; n += step) numbers.add(n);
    }

    public void setDefaultValue(Object value) {
        defaultValue = value;
    }

    public void setFormatter(WheelFormatter formatter) {
        this.formatter = formatter;
    }

    public void setOnNumberPickedListener(OnNumberPickedListener listener) {
        this.listener = listener;
    }

    @Override
    protected View createBody() {
        String[] texts = new String[numbers.size()];
        for (int i = 0; i < texts.length; i++) {
            texts[i] = formatter == null ? String.valueOf(numbers.get(i)) : formatter.formatItem(numbers.get(i));
        }
        wheel = wheel(texts, Math.max(0, numbers.indexOf(defaultValue)));
        LinearLayout body = new LinearLayout(activity);
        body.addView(wheel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        return body;
    }

    @Override
    protected void onOk() {
        int position = wheel.getValue();
        if (listener != null && position < numbers.size()) listener.onNumberPicked(position, numbers.get(position));
    }
}
