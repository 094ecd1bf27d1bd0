// Stand-in for BannerViewPager's indicator options (com.zhpan.indicator, not served), written from
// the project's calls: the look of an IndicatorView.
package com.zhpan.indicator.option;

public class IndicatorOptions {
    /** 0 draws circles; any other style draws rounded bars. */
    public int indicatorStyle;
    public int normalColor = 0xFFC7C7C7;
    public int checkedColor = 0xFF666666;
    public int slideMode;

    public void setIndicatorStyle(int style) {
        indicatorStyle = style;
    }
}
