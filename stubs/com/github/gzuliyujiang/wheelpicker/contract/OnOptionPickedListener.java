// Stand-in for AndroidPicker (com.github.gzuliyujiang, not served), written from the project's calls: told the picked row and item.
package com.github.gzuliyujiang.wheelpicker.contract;

public interface OnOptionPickedListener {
    void onOptionPicked(int position, Object item);
}
