// Stand-in for AndroidPicker (com.github.gzuliyujiang, not served), written from the project's calls: turns a wheel item into its shown text.
package com.github.gzuliyujiang.wheelview.contract;

public interface WheelFormatter {
    String formatItem(Object item);
}
