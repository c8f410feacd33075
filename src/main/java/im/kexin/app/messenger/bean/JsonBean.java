/*
 * Models a province with a name and a list of cities, each city having a name and a list of area
 * names. getPickerViewText hands the province name to the picker.
 */
package im.kexin.app.messenger.bean;

import java.util.List;

/** One province of assets/province.json, with its cities and their areas. */
public class JsonBean {

    private String name;
    private List<CityBean> city;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<CityBean> getCity() {
        return city;
    }

    public void setCity(List<CityBean> city) {
        this.city = city;
    }

    /** The text the picker shows for this province. */
    public String getPickerViewText() {
        return name;
    }

    /**
     * Static nested type, so city lists can be built without a JsonBean instance; its area list
     * stays null when it is not set.
     */
    public static class CityBean {

        private String name;
        private List<String> area;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<String> getArea() {
            return area;
        }

        public void setArea(List<String> area) {
            this.area = area;
        }
    }
}
