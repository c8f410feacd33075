/*
 * Loads the province, city and area hierarchy from the assets file province.json once and flattens
 * it into three static lists for cascading selection. Index i in options2Items and options3Items
 * matches province i in options1Items, and index j inside them matches city j. The isParsed flag
 * makes every later call return at once.
 */
package im.kexin.app.messenger.utils.province;

import android.content.Context;

import com.alibaba.fastjson.JSON;

import im.kexin.app.messenger.bean.JsonBean;
import im.kexin.app.messenger.utils.GetJsonDataUtil;

import java.util.ArrayList;
import java.util.List;

public class AsynCityData {

    public static   List<JsonBean> options1Items = new ArrayList<>();
    public static  List<ArrayList<String>> options2Items = new ArrayList<>();
    public static  List<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();
    public static  boolean isParsed = false;

    public static void initJsonData(Context c) {//解析数据

        //  *关键逻辑在于循环体
        if (isParsed){
            return;
        }

        //  *获取assets目录下的json文件数据并解析

        List<JsonBean> jsonBean = parseData(GetJsonDataUtil.getJson(c,"province.json"));

        options1Items = jsonBean;

        // For a province with cities A (areas x, y) and B (area z), options2Items gains [A, B] and
        // options3Items gains [[x, y], [z]].
        for (int i = 0; i < jsonBean.size(); i++) {//遍历省份


            ArrayList<String> cityList = new ArrayList<>();//该省的城市列表（第二级）
            ArrayList<ArrayList<String>> province_AreaList = new ArrayList<>();//该省的所有地区列表（第三极）

            for (int j = 0; j < jsonBean.get(i).getCity().size(); j++) {//添加城市
                String cityName = jsonBean.get(i).getCity().get(j).getName();
                cityList.add(cityName);//添加城市


                ArrayList<String> city_AreaList = new ArrayList<>();//该城市的所有地区列表

                city_AreaList.addAll(jsonBean.get(i).getCity().get(j).getArea());
                province_AreaList.add(city_AreaList);//添加该省所有地区数据
            }




            /**
             * 添加城市数据
             */
            options2Items.add(cityList);

            /**
             * 添加地区数据
             */
            options3Items.add(province_AreaList);
        }

        // The top-of-method guard depends on this flag, because options2Items and options3Items
        // are appended to rather than rebuilt, and a second pass would add every province again.
        isParsed = true;

    }



    private static List<JsonBean> parseData(String result) {//fastjson 解析
        return JSON.parseArray(result,JsonBean.class);
    }
}
