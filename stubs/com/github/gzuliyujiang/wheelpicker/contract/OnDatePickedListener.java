// Stand-in for AndroidPicker (com.github.gzuliyujiang, not served), written from the project's calls: told the picked date, month counted from 1.
package com.github.gzuliyujiang.wheelpicker.contract;

public interface OnDatePickedListener {
    void onDatePicked(int year, int month, int day);
}
