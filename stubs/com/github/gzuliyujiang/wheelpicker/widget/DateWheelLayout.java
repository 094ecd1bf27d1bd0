// Stand-in for AndroidPicker (com.github.gzuliyujiang, not served), written from the project's calls: year, month and day wheels kept within a range.
package com.github.gzuliyujiang.wheelpicker.widget;

import android.content.Context;
import android.widget.DatePicker;
import android.widget.LinearLayout;

import com.github.gzuliyujiang.wheelpicker.entity.DateEntity;

import java.util.Calendar;

public class DateWheelLayout extends LinearLayout {
    private final DatePicker datePicker;

    public DateWheelLayout(Context context) {
        super(context);
        // The wheels here are one platform DatePicker in spinner mode, where the library builds
        // three wheel views of its own.
        datePicker = new DatePicker(context);
        datePicker.setCalendarViewShown(false);
        datePicker.setSpinnersShown(true);
        addView(datePicker, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private static long millis(DateEntity date) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(date.getYear(), date.getMonth() - 1, date.getDay());
        return c.getTimeInMillis();
    }

    public void setRange(DateEntity start, DateEntity end) {
        datePicker.setMinDate(millis(start));
        datePicker.setMaxDate(millis(end));
    }

    public void setDefaultValue(DateEntity date) {
        datePicker.updateDate(date.getYear(), date.getMonth() - 1, date.getDay());
    }

    public int getSelectedYear() {
        return datePicker.getYear();
    }

    public int getSelectedMonth() {
        return datePicker.getMonth() + 1;
    }

    public int getSelectedDay() {
        return datePicker.getDayOfMonth();
    }
}
