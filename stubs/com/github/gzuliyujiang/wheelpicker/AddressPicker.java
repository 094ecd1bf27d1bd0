// Stand-in for AndroidPicker (com.github.gzuliyujiang, not served), written from the project's calls: linked province, city (and county) wheels over address JSON read from an asset.
package com.github.gzuliyujiang.wheelpicker;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import com.github.gzuliyujiang.wheelpicker.contract.OnAddressPickedListener;
import com.github.gzuliyujiang.wheelpicker.entity.CityEntity;
import com.github.gzuliyujiang.wheelpicker.entity.CountyEntity;
import com.github.gzuliyujiang.wheelpicker.entity.ProvinceEntity;
import com.github.gzuliyujiang.wheelpicker.utility.AddressJsonParser;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class AddressPicker extends ModalDialog {
    /** Mode 1 shows province and city only; any other mode adds the county wheel. */
    public static final int PROVINCE_CITY = 1;
    private String assetPath;
    private int mode;
    private AddressJsonParser parser;
    private OnAddressPickedListener listener;
    private List<ProvinceEntity> provinces = new ArrayList<>();
    private android.widget.NumberPicker provinceWheel, cityWheel, countyWheel;

    public AddressPicker(Activity activity) {
        super(activity);
    }

    public void setAddressMode(String assetPath, int mode, AddressJsonParser parser) {
        this.assetPath = assetPath;
        this.mode = mode;
        this.parser = parser;
    }

    public void setOnAddressPickedListener(OnAddressPickedListener listener) {
        this.listener = listener;
    }

    private static String[] names(List<? extends CountyEntity> list) {
        String[] texts = new String[list.size()];
        for (int i = 0; i < texts.length; i++) texts[i] = list.get(i).getName();
        return texts;
    }

    private void load() {
        try (InputStream in = activity.getAssets().open(assetPath)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            provinces = parser.parseData(out.toString("UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private CityEntity city() {
        if (provinces.isEmpty()) return null;
        List<CityEntity> cities = provinces.get(provinceWheel.getValue()).getCityList();
        return cityWheel.getValue() < cities.size() ? cities.get(cityWheel.getValue()) : null;
    }

    private void fillCities() {
        setTexts(cityWheel, provinces.isEmpty() ? new String[0] : names(provinces.get(provinceWheel.getValue()).getCityList()));
        fillCounties();
    }

    private void fillCounties() {
        CityEntity city = city();
        if (countyWheel != null) setTexts(countyWheel, city == null ? new String[0] : names(city.getCountyList()));
    }

    @Override
    protected View createBody() {
        load();
        LinearLayout body = new LinearLayout(activity);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        provinceWheel = wheel(names(provinces), 0);
        cityWheel = wheel(new String[0], 0);
        body.addView(provinceWheel, lp);
        body.addView(cityWheel, lp);
        // Mode 2, which the library treats as city and county without a province wheel, gets all
        // three wheels here like the full mode.
        if (mode != PROVINCE_CITY) {
            countyWheel = wheel(new String[0], 0);
            body.addView(countyWheel, lp);
        }
        fillCities();
        provinceWheel.setOnValueChangedListener((w, o, n) -> fillCities());
        cityWheel.setOnValueChangedListener((w, o, n) -> fillCounties());
        return body;
    }

    @Override
    protected void onOk() {
        if (listener == null || provinces.isEmpty()) return;
        CityEntity city = city();
        CountyEntity county = null;
        if (countyWheel != null && city != null && countyWheel.getValue() < city.getCountyList().size()) {
            county = city.getCountyList().get(countyWheel.getValue());
        }
        listener.onAddressPicked(provinces.get(provinceWheel.getValue()), city, county);
    }
}
