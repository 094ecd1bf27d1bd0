// Stand-in for AndroidPicker (com.github.gzuliyujiang, not served), written from the project's calls: told the picked row and number.
package com.github.gzuliyujiang.wheelpicker.contract;

public interface OnNumberPickedListener {
    void onNumberPicked(int position, Number item);
}
