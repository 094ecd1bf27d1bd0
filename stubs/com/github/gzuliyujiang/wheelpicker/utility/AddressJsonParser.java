// Stand-in for AndroidPicker (com.github.gzuliyujiang, not served), written from the project's calls: reads province/city/county address JSON under the field names the caller gives.
package com.github.gzuliyujiang.wheelpicker.utility;

import com.github.gzuliyujiang.wheelpicker.entity.CityEntity;
import com.github.gzuliyujiang.wheelpicker.entity.CountyEntity;
import com.github.gzuliyujiang.wheelpicker.entity.ProvinceEntity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class AddressJsonParser {
    private final Builder b;

    private AddressJsonParser(Builder builder) {
        b = builder;
    }

    /** The JSON is an array of provinces, each holding an array of cities holding counties. */
    public List<ProvinceEntity> parseData(String json) throws JSONException {
        List<ProvinceEntity> provinces = new ArrayList<>();
        JSONArray pa = new JSONArray(json);
        for (int i = 0; i < pa.length(); i++) {
            JSONObject po = pa.getJSONObject(i);
            ProvinceEntity p = new ProvinceEntity();
            p.setCode(po.optString(b.provinceCode));
            p.setName(po.optString(b.provinceName));
            JSONArray ca = po.optJSONArray(b.provinceChild);
            for (int j = 0; ca != null && j < ca.length(); j++) {
                JSONObject co = ca.getJSONObject(j);
                CityEntity c = new CityEntity();
                c.setCode(co.optString(b.cityCode));
                c.setName(co.optString(b.cityName));
                JSONArray aa = co.optJSONArray(b.cityChild);
                for (int k = 0; aa != null && k < aa.length(); k++) {
                    JSONObject ao = aa.getJSONObject(k);
                    CountyEntity a = new CountyEntity();
                    a.setCode(ao.optString(b.countyCode));
                    a.setName(ao.optString(b.countyName));
                    c.getCountyList().add(a);
                }
                p.getCityList().add(c);
            }
            provinces.add(p);
        }
        return provinces;
    }

    public static class Builder {
        String provinceCode = "code", provinceName = "name", provinceChild = "city";
        String cityCode = "code", cityName = "name", cityChild = "area";
        String countyCode = "code", countyName = "name";

        public Builder provinceCodeField(String field) {
            provinceCode = field;
            return this;
        }

        public Builder provinceNameField(String field) {
            provinceName = field;
            return this;
        }

        public Builder provinceChildField(String field) {
            provinceChild = field;
            return this;
        }

        public Builder cityCodeField(String field) {
            cityCode = field;
            return this;
        }

        public Builder cityNameField(String field) {
            cityName = field;
            return this;
        }

        public Builder cityChildField(String field) {
            cityChild = field;
            return this;
        }

        public Builder countyCodeField(String field) {
            countyCode = field;
            return this;
        }

        public Builder countyNameField(String field) {
            countyName = field;
            return this;
        }

        public AddressJsonParser build() {
            return new AddressJsonParser(this);
        }
    }
}
