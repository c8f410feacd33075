/*
 * Builds and shows picker dialogs from the pickerview library and turns each selection into a call
 * on an OnSelectListener. showCity drives a three-level province, city and district picker from
 * the static lists in AsynCityData. showSinglePick backs the gender and hour pickers with one list
 * of strings. showTime shows a year-month-day date picker limited to dates up to now.
 */
package im.kexin.app.messenger.utils;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;

import im.kexin.app.messenger.R;
import im.kexin.app.messenger.utils.province.AsynCityData;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.telegram.messenger.LocaleController;

public class PickViewUtils {
    /**
     * 初始化省份
     * @param context
     */
    public static void parseProvince(Context context) {
        AsynCityData.initJsonData(context);
    }

    /**
     * 省市级联选择
     *
     * @param context
     * @param onCitySelectListener
     */
    public static void showCity(Context context, final OnSelectListener onCitySelectListener) {
        OptionsPickerBuilder builder = new OptionsPickerBuilder(context, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                String province = "";
                String city = "";
                String area = "";
                // Each level is read only when its list is non-empty, so a missing level comes
                // back as an empty string.
                if (AsynCityData.options1Items.size() > 0) {
                    province = AsynCityData.options1Items.get(options1).getPickerViewText();
                }
                // City and district names are nested by the selected indices:
                // options2Items[province][city] and options3Items[province][city][district].
                if (AsynCityData.options2Items.size() > 0 && AsynCityData.options2Items.get(options1).size() > 0) {
                    city = AsynCityData.options2Items.get(options1).get(option2);
                }
                if (AsynCityData.options2Items.size() > 0 && AsynCityData.options3Items.get(options1).size() > 0 && AsynCityData.options3Items.get(options1).get(option2).size() > 0) {
                    area = AsynCityData.options3Items.get(options1).get(option2).get(options3);
                }
                // isSame is true only when the province and city names are equal strings; for
                // example, a city with the same name as its province gives true.
                boolean isSame = false;
                if (province != null && city != null && province.equals(city)) {
                    isSame = true;
                }
                if (onCitySelectListener != null) {
                    onCitySelectListener.onSelect(province, city, area, isSame);
                }
            }
        });

        builder.setTitleText("");//标题
        builder.setDividerColor(Color.BLACK);//分割线颜色
        builder.setTextColorCenter(Color.BLACK); //设置选中项文字颜色
        builder.setContentTextSize(20);//字体大小

        OptionsPickerView mOptionsPickerView = builder.build();
        // The three lists must line up by index, because the picker uses the first selection to
        // choose the second list and both selections to choose the third.
        mOptionsPickerView.setPicker(AsynCityData.options1Items, AsynCityData.options2Items,
                AsynCityData.options3Items);//三级选择器

        mOptionsPickerView.show();
    }

    /**
     * 性别选择
     *
     * @param context
     * @param onSelectListener
     */
    public static void showSex(Context context, final OnSelectListener onSelectListener) {
        List<String> list = new ArrayList<>();
        // Index 0 is the male label and index 1 the female label, and onSingleSelect receives that
        // position.
        list.add(LocaleController.formatString("user_sex_man", R.string.user_sex_man));
        list.add(LocaleController.formatString("user_sex_woman", R.string.user_sex_woman));
        showSinglePick(context,list,onSelectListener);
    }

    /**
     * 小时选择
     *
     * @param context
     * @param list
     * @param onSelectListener
     */
    public static void showHour(Context context, List<String> list, final OnSelectListener onSelectListener) {
        // The caller supplies the hour labels, and the selection is reported the same way as any
        // other single pick.
        showSinglePick(context,list,onSelectListener);
    }

    /**
     * 单项选择
     *
     * @param context
     * @param list
     * @param onSelectListener
     */
    public static void showSinglePick(Context context, List<String> list, final OnSelectListener onSelectListener) {
        OptionsPickerView mOptionsPickerView = new OptionsPickerBuilder(context, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                if (null != onSelectListener) {
                    // Both the chosen label and its index are passed, so callers can use either
                    // one.
                    onSelectListener.onSingleSelect(list.get(options1), options1);
                }
            }
        }).build();

        mOptionsPickerView.setPicker(list);
        mOptionsPickerView.show();
    }

    /**
     * 时间选择
     *
     * @param context
     * @param onSelectListener
     */
    public static void showTime(Context context, final OnSelectListener onSelectListener) {
        TimePickerBuilder time = new TimePickerBuilder(context, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                if (null != onSelectListener) {
                    onSelectListener.onDateSelect(date);
                }
            }
        });

        //控制时间范围
        Calendar defaultTime = Calendar.getInstance();
        // Calendar.set changes only the year, month and day, so the default and start dates keep
        // the current time of day. Month 0 is January.
        defaultTime.set(1990, 0, 1);
        Calendar startDate = Calendar.getInstance();
        startDate.set(1970, 0, 1);
        // endDate stays at the current moment, so the selectable range runs from 1 January 1970 to
        // now and future dates cannot be picked.
        Calendar endDate = Calendar.getInstance();
        time.setRangDate(startDate, endDate);
        time.setDate(defaultTime);  //设置默认时间
        // The six flags stand for year, month, day, hour, minute and second, so only the date part
        // is shown.
        time.setType(new boolean[]{true, true, true, false, false, false}); //显示年月日
        time.build().show();
    }

    /**
     * A class with empty methods rather than an interface, so a caller overrides only the callback
     * for the picker it opens.
     */
    public static class OnSelectListener {
        /**
         * Called by showCity with the province, city and district, plus whether the province and
         * city are equal.
         */
        public void onSelect(String s1, String s2, String s3, boolean match) {

        }

        public void onSingleSelect(String s, int position) {

        }

        public void onDateSelect(Date date) {

        }
    }

}
