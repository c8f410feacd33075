/*
 * Keeps one picker, tied to the current activity, that lists either provinces (mode 0, from
 * getInstance's list) or the cities last loaded (mode 1) in an item dialog and hands the picked
 * name and code to a callback. The usual order is showButtomPop(0), which sets provinceCode, then
 * loadCities, which fetches that province's cities through HttpManager.getCities and shows them
 * with mode 1. Picking a different province clears the cached cities.
 */
package com.velnetor.walletlib.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.velnetor.tools.fragment.DialogDisplay;
import com.velnetor.tools.http.OkHttpModelCallBack;
import com.velnetor.tools.utils.ToastUtil;
import com.velnetor.walletlib.R;
import com.velnetor.walletlib.http.HttpManager;
import com.velnetor.walletlib.http.model.BaseModel;
import com.velnetor.walletlib.http.model.Province;
import com.velnetor.walletlib.model.BankRegion;

import java.util.ArrayList;
import java.util.List;

/**
 * Picker of the province (from the deposit info) and then the city (loaded from the server for
 * that province) of the bank branch a withdrawal goes to. One picker per screen; Destroy() drops it.
 */
public class SelectSubBankUtils {

    public interface PopupCallback {
        void callback(String name, String code);
    }

    /** Reply of the city list. */
    public static class CityList extends BaseModel {
        public List<BankRegion> cityList;
    }

    private static SelectSubBankUtils sInstance;

    private final Activity activity;
    private List<Province> provinces;
    private List<BankRegion> cities = new ArrayList<>();
    private String provinceCode;
    private AlertDialog dialog;

    private SelectSubBankUtils(Activity activity) {
        this.activity = activity;
    }

    /**
     * A call from another activity first dismisses and drops the old instance; the province list
     * is replaced on every call, even for the same activity.
     */
    public static SelectSubBankUtils getInstance(Activity activity, List<Province> provinces) {
        if (sInstance == null || sInstance.activity != activity) {
            Destroy();
            sInstance = new SelectSubBankUtils(activity);
        }
        sInstance.provinces = provinces;
        return sInstance;
    }

    /** mode 0: pick a province; mode 1: pick one of the cities loaded last. */
    public void showButtomPop(final int mode, final PopupCallback callback) {
        // names and codes stay parallel, so the picked row's index selects both.
        final List<String> names = new ArrayList<>();
        final List<String> codes = new ArrayList<>();
        if (mode == 0) {
            if (provinces != null) {
                for (Province p : provinces) {
                    names.add(p.provinceName);
                    codes.add(p.provinceCode);
                }
            }
        } else {
            for (BankRegion c : cities) {
                names.add(c.cityName);
                codes.add(c.cityCode);
            }
        }
        // Nothing to list (no provinces, or no cities yet or after a clear) shows no dialog and
        // never calls back.
        if (names.isEmpty()) {
            return;
        }
        // Closes any picker still open, so only one shows at a time.
        dismiss();
        dialog = new AlertDialog.Builder(activity)
                .setItems(names.toArray(new String[0]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        // Example: after province A, picking B sets provinceCode to B and empties
                        // the cities, so mode 1 cannot list A's cities; picking A again keeps
                        // them.
                        if (mode == 0 && !codes.get(which).equals(provinceCode)) {
                            provinceCode = codes.get(which);
                            cities.clear();
                        }
                        callback.callback(names.get(which), codes.get(which));
                    }
                })
                .create();
        dialog.show();
    }

    /** Loads the cities of the province picked last, then shows them. */
    public void loadCities(String userId, String thirdToken, final PopupCallback callback) {
        // Needs a province picked through mode 0 first; otherwise nothing is requested.
        if (provinceCode == null) {
            return;
        }
        DialogDisplay.getInstance().dialogLoading(activity, activity.getString(R.string.jrmf_w_loading));
        HttpManager.getCities(activity, userId, thirdToken, provinceCode, new OkHttpModelCallBack<CityList>() {
            @Override
            public void onSuccess(CityList list) {
                // The loading dialog closes on every outcome, before the finishing check.
                DialogDisplay.getInstance().dialogCloseLoading(activity);
                if (activity.isFinishing()) {
                    return;
                }
                // A rejected request shows the server's message and keeps the previous cities.
                if (!list.isSuccess()) {
                    ToastUtil.showToast(activity, list.respmsg);
                    return;
                }
                // A null list becomes empty, and showButtomPop then shows nothing.
                cities = list.cityList == null ? new ArrayList<BankRegion>() : list.cityList;
                showButtomPop(1, callback);
            }

            @Override
            public void onFail(String errMsg) {
                DialogDisplay.getInstance().dialogCloseLoading(activity);
                ToastUtil.showToast(activity, errMsg);
            }
        });
    }

    private void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }

    /**
     * Dismisses the dialog and clears the instance, so the activity is no longer referenced here.
     */
    public static void Destroy() {
        if (sInstance != null) {
            sInstance.dismiss();
            sInstance = null;
        }
    }
}
