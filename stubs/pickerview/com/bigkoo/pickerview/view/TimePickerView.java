// Stand-in for Android-PickerView: only the members this app calls, written from its callers.
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

/**
 * Columns for year, month, day, hour, minute and second (those the type flags turn on); the
 * picked time stays within the range.
 */
public class TimePickerView extends BasePickerView {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};

    private final OnTimeSelectListener listener;
    private final boolean[] type;
    private final Calendar start;
    private final Calendar end;
    private final Calendar current;
    private final Wheel[] wheels = new Wheel[FIELDS.length];

    public TimePickerView(Context context, OnTimeSelectListener listener, boolean[] type, Calendar date,
                          Calendar start, Calendar end, String title, int dividerColor, int textColorCenter, int contentTextSize) {
        super(context, title, dividerColor, textColorCenter, contentTextSize);
        this.listener = listener;
        this.type = type;
        this.start = start;
        this.end = end;
        this.current = (Calendar) (date != null ? date : Calendar.getInstance()).clone();
        clamp();
    }

    @Override
    protected void createWheels() {
        for (int i = 0; i < FIELDS.length; i++) {
            if (i < type.length && type[i]) {
                final int field = FIELDS[i];
                Wheel wheel = addWheel();
                if (field == Calendar.MONTH) {
                    wheel.setFormatter(new NumberPicker.Formatter() {
                        @Override
                        public String format(int value) {
                            return String.valueOf(value + 1);
                        }
                    });
                }
                wheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                    @Override
                    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                        set(field, newVal);
                    }
                });
                wheels[i] = wheel;
            }
        }
        updateWheels();
    }

    private void set(int field, int value) {
        int day = current.get(Calendar.DAY_OF_MONTH);
        if (field != Calendar.DAY_OF_MONTH) {
            current.set(Calendar.DAY_OF_MONTH, 1);
        }
        current.set(field, value);
        if (field != Calendar.DAY_OF_MONTH) {
            current.set(Calendar.DAY_OF_MONTH, Math.min(day, current.getActualMaximum(Calendar.DAY_OF_MONTH)));
        }
        clamp();
        updateWheels();
    }

    private void clamp() {
        if (start != null && current.before(start)) {
            current.setTimeInMillis(start.getTimeInMillis());
        }
        if (end != null && current.after(end)) {
            current.setTimeInMillis(end.getTimeInMillis());
        }
    }

    private void updateWheels() {
        for (int i = 0; i < FIELDS.length; i++) {
            Wheel wheel = wheels[i];
            if (wheel == null) {
                continue;
            }
            int field = FIELDS[i];
            int min = current.getActualMinimum(field);
            int max = current.getActualMaximum(field);
            if (field == Calendar.YEAR) {
                // With no start or end, the year wheel in this stub spans 100 years either side of
                // the current one, unlike Android-PickerView, which falls back to its own fixed
                // default start and end years.
                min = start != null ? start.get(Calendar.YEAR) : current.get(Calendar.YEAR) - 100;
                max = end != null ? end.get(Calendar.YEAR) : current.get(Calendar.YEAR) + 100;
            }
            wheel.setMinValue(min);
            wheel.setMaxValue(max);
            wheel.setValue(current.get(field));
        }
    }

    @Override
    protected void onConfirm(View confirm) {
        if (listener != null) {
            listener.onTimeSelect(current.getTime(), confirm);
        }
    }
}
