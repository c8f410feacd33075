/*
 * Shows a bottom sheet for picking a year and month no later than today, using two PickerView
 * wheels. setupData seeds currYear and currMonth with today's values and fills the year wheel from
 * 2019 to this year and the month wheel up to this month. It also keeps both fields updated as the
 * wheels scroll, and picking a year rebuilds the month list and clamps the month. The positive
 * button hands both strings to DateSelectListener and closes; the negative button only closes.
 */
package com.project.zhwlrp.ui.fragment.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.project.zhwlrp.R;
import com.project.zhwlrp.framework.BasePresenter;
import com.project.zhwlrp.utils.DateUtil;

import custom.view.PickerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import utils.Utility;

import wd.android.util.util.UIUtils;

public class DateSelcetDialog extends MyBaseDialog implements View.OnClickListener {

    private Context mContext;
    private DateSelectListener dateSelectListener;
    private TextView mTv_negative;
    private TextView mTv_positive;
    private PickerView mPv_year;
    private PickerView mPv_month;
    /**
     * These defaults come from DateUtil at construction, and setupData overwrites both before any
     * wheel reads them.
     */
    private String currYear = String.valueOf(DateUtil.getYear());
    private String currMonth = String.valueOf(DateUtil.getMonth());

    public DateSelcetDialog(DateSelectListener dateSelectListener, Context mContext) {
        this.mContext = mContext;
        this.dateSelectListener = dateSelectListener;
    }

    @Override
    public int getTheme() {
        return MyBaseDialog.MYTHEME4;
    }

    @Override
    public void setupView(View view, Bundle savedInstanceState) {
        // Full screen width and one third of screen height, in integer pixels.
        setDialogSize(view, Utility.getsW(getActivity()), Utility.getsH(getActivity()) * 1 / 3);

        mTv_negative = UIUtils.findView(view, R.id.tv_negative);
        mTv_positive = UIUtils.findView(view, R.id.tv_positive_btn);
        mPv_year = UIUtils.findView(view, R.id.pv_year);
        mPv_month = UIUtils.findView(view, R.id.pv_month);

        mTv_negative.setOnClickListener(this);
        mTv_positive.setOnClickListener(this);

    }

    /**
     * di设置dialog大小
     */
    private void setDialogSize(View v, int w, int h) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(w, h);
        LinearLayout share_rl = v.findViewById(R.id.ll_date_select_root);
        share_rl.setLayoutParams(layoutParams);
    }

    @Override
    public void setupData(Bundle savedInstanceState) {
        // initDate takes year and month from a yyyy-MM-dd format of now, so currMonth is
        // zero-padded, for example "05". The DateUtil string below replaces them only if it splits
        // into more than two parts.
        initDate();
        String currentDate = DateUtil.getCurrentDate();
        String[] dates = currentDate.split("-");
        if (dates.length > 2) {
            currYear = dates[0];
            currMonth = dates[1];
        }
        int currentYear = DateUtil.convertString2Int(currYear);
        int currentMonth = DateUtil.convertString2Int(currMonth);
        List<String> monthList = new ArrayList<>();
        List<String> yearList = new ArrayList<>();
        // Years start at a fixed 2019, so a current year of 2021 yields 2019, 2020 and 2021.
        for(int year =2019;year<=DateUtil.getYear();year++) {
            yearList.add(String.valueOf(year));
        }
        mPv_year.setData(yearList);
        mPv_year.setSelected(2);
        // The index is the offset from 2019, so 2021 selects index 2. A year outside the list
        // keeps the earlier selection.
        if(currentYear>=2019&&currentYear<=DateUtil.getYear()){
            mPv_year.setSelected(currentYear-2019);

        }
        mPv_year.setOnSelectListener(new PickerView.OnScrollSelectListener() {
            @Override
            public void onSelect(String listItem) {
                currYear = listItem;
                List<String> months = buildMonthList(currYear);
                // Keeps the chosen month unless the new year has fewer months. For example, with
                // month 11 picked and the current year running only to May, month becomes 5,
                // currMonth becomes "05" and the index is 4.
                int month = Math.min(DateUtil.convertString2Int(currMonth), months.size());
                currMonth = months.get(month - 1);
                mPv_month.setData(months);
                mPv_month.setSelected(month - 1);
            }
        });
        // Months run from 01 up to the current month for the year shown at open, and are
        // zero-padded: month 9 becomes "09". Past years get all twelve months when picked.
        for (int i = 1; i <= DateUtil.getMonth(); i++) {
            monthList.add(i < 10 ? "0" + i : String.valueOf(i));
        }
        mPv_month.setData(monthList);
        mPv_month.setSelected(4);
        // The index is the month minus one. A month outside 1 to the current month leaves the
        // earlier selection.
        if(currentMonth>=1&&currentMonth<=DateUtil.getMonth()){
            mPv_month.setSelected(currentMonth-1);

        }
        mPv_month.setOnSelectListener(new PickerView.OnScrollSelectListener() {
            @Override
            public void onSelect(String listItem) {
                // Values come from the zero-padded list, so the month passed on confirm keeps that
                // form.
                currMonth = listItem;
            }
        });
    }


    private List<String> buildMonthList(String year) {
        // Years before the current one get all twelve months, so 2020 gives 01 to 12. The current
        // year stops at the current month.
        int last = DateUtil.convertString2Int(year) < DateUtil.getYear() ? 12 : DateUtil.getMonth();
        List<String> months = new ArrayList<>();
        for (int i = 1; i <= last; i++) {
            months.add(i < 10 ? "0" + i : String.valueOf(i));
        }
        return months;
    }

    private void initDate() {
        Date date = new Date();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        String currentDate = simpleDateFormat.format(date);
        currYear = currentDate.split("-")[0];
        currMonth = currentDate.split("-")[1];
    }

    @Override
    public int getConvertViewId() {
        return R.layout.dialog_date_select;
    }

    @Override
    public void onClick(View v) {
        // Cancel reports nothing. Only the positive button sends currYear and currMonth, which
        // hold whatever the wheels last selected.
        if (v.getId() == R.id.tv_negative) {
            dismiss();
        } else if (v.getId() == R.id.tv_positive_btn) {
            if (dateSelectListener != null) {
                dateSelectListener.setDate(currYear, currMonth);
            }
            dismiss();
        }

    }

    @Override
    public boolean cancelable() {
        return true;
    }

    @Override
    public int displayWindowLocation() {
        return Gravity.BOTTOM;
    }

    @Override
    public BasePresenter getPresenter(BasePresenter presenter) {
        return null;
    }


    public interface DateSelectListener {
        void setDate(String selectedYear, String selectedMonth);
    }
}
