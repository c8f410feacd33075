/*
 * Keeps a lazily loaded, process-wide country table. getCountryList parses country.json, read
 * through GetJsonDataUtil, with fastjson into the static list, fills the shortname map from it and
 * sorts the list by PinyinUtils comparison of sortName. getCountry and getLocaleCountry trigger
 * that load when the map is empty, then look up by shortname.
 */
package im.kexin.app.messenger.utils;

import android.content.Context;
import android.content.res.Configuration;

import com.alibaba.fastjson.JSON;

import im.kexin.app.messenger.bean.CountryBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * 国家列表工具类
 */
public class CountryUtils {

    private static List<Country> countries = new ArrayList<>();
    private static HashMap<String, Country> map = new HashMap<>();

    public static Country getLocaleCountry(Context context) {
        Configuration cfg = context.getResources().getConfiguration();
        Locale locale = cfg.locale;
        // Uses the region code of the configuration locale, such as "CN", and returns null when
        // the table has no entry for it.
        return getCountry(context, locale.getCountry());
    }

    public static Country getCountry(Context context, String shortname) {
        if (map.size() == 0) {
            getCountryList(context);
        }
        return map.get(shortname);
    }

    public static List<Country> getCountryList(Context context) {
        if (countries.size() == 0) {
            String countryListData = GetJsonDataUtil.getJson(context, "country.json");
            countries = JSON.parseArray(countryListData, Country.class);
        }
        if (map.size() == 0) {
            for (Country countryBean : countries) {
                map.put(countryBean.getShortname(), countryBean);
            }
        }
        // Sorting runs on every call and reorders the shared list in place; callers receive that
        // same list object, not a copy.
        Collections.sort(countries, new Comparator<Country>() {
            @Override
            public int compare(Country o1, Country o2) {
                return PinyinUtils.compareTo(o1.sortName(), o2.sortName());
            }
        });
        return countries;
    }

    public static class Country extends CountryBean {

    }

    /**
     * 使用默认国家（中国）
     */
    public static Country getDefaultCountry() {
        // Builds a new object on each call instead of reading the table, so it works before
        // country.json has been loaded.
        Country country = new Country();
        country.setShortname("CN");
        country.setEn_name("China");
        country.setCn_name("中国");
        country.setCode("86");
        country.setPhoneLength(11);
        country.setPhoneFormat("XXX XXXX XXXX");
        return country;
    }

}
