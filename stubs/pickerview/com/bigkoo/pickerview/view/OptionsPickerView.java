// Stand-in for Android-PickerView: only the members this app calls, written from its callers.
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

import java.lang.reflect.Method;
import java.util.Collections;
import java.util.List;

/**
 * Up to three linked columns: the second column lists the entries of the item picked in the
 * first, the third those of the items picked in the first two.
 */
public class OptionsPickerView<T> extends BasePickerView {
    private final OnOptionsSelectListener listener;
    private List<T> options1 = Collections.emptyList();
    private List<List<T>> options2;
    private List<List<List<T>>> options3;
    private Wheel wheel1;
    private Wheel wheel2;
    private Wheel wheel3;

    public OptionsPickerView(Context context, OnOptionsSelectListener listener, String title,
                             int dividerColor, int textColorCenter, int contentTextSize) {
        super(context, title, dividerColor, textColorCenter, contentTextSize);
        this.listener = listener;
    }

    public void setPicker(List<T> optionsItems) {
        setPicker(optionsItems, null, null);
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items, List<List<List<T>>> options3Items) {
        this.options1 = options1Items == null ? Collections.<T>emptyList() : options1Items;
        this.options2 = options2Items;
        this.options3 = options3Items;
        if (wheel1 != null) {
            wheel1.setItems(texts(options1), 0);
            update2();
        }
    }

    @Override
    protected void createWheels() {
        wheel1 = addWheel();
        wheel2 = addWheel();
        wheel3 = addWheel();
        wheel1.setItems(texts(options1), 0);
        update2();
        wheel1.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                update2();
            }
        });
        wheel2.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                update3();
            }
        });
    }

    private void update2() {
        wheel2.setItems(texts(entry(options2, wheel1)), 0);
        update3();
    }

    private void update3() {
        wheel3.setItems(texts(entry(entry(options3, wheel1), wheel2)), 0);
    }

    /** The entry of a linked list at the index picked in the given wheel, or null. */
    private static <E> E entry(List<E> list, Wheel wheel) {
        if (list == null || wheel.getVisibility() != View.VISIBLE || wheel.getValue() >= list.size()) {
            return null;
        }
        return list.get(wheel.getValue());
    }

    private static int picked(Wheel wheel) {
        return wheel.getVisibility() == View.VISIBLE ? wheel.getValue() : 0;
    }

    @Override
    protected void onConfirm(View confirm) {
        if (listener != null) {
            listener.onOptionsSelect(picked(wheel1), picked(wheel2), picked(wheel3), confirm);
        }
    }

    /** An item shows its getPickerViewText() when it has one, else its string form. */
    private static String[] texts(List<?> items) {
        if (items == null) {
            return new String[0];
        }
        String[] texts = new String[items.size()];
        for (int i = 0; i < texts.length; i++) {
            Object item = items.get(i);
            texts[i] = String.valueOf(item);
            if (item != null) {
                try {
                    Method method = item.getClass().getMethod("getPickerViewText");
                    texts[i] = String.valueOf(method.invoke(item));
                } catch (ReflectiveOperationException ignored) {
                    // no picker text: the string form stays
                }
            }
        }
        return texts;
    }
}
