// Stand-in for the custom.view library: only the members this app calls, written from its callers.
package custom.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel of texts; scrolling to another text tells the select listener.
 */
public class PickerView extends NumberPicker {
    private final List<String> data = new ArrayList<>();
    private OnScrollSelectListener listener;

    public PickerView(Context context) {
        this(context, null);
    }

    public PickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        setOnValueChangedListener(new OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                if (listener != null && newVal < data.size()) {
                    listener.onSelect(data.get(newVal));
                }
            }
        });
    }

    public void setData(List<String> list) {
        data.clear();
        data.addAll(list);
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(Math.max(0, data.size() - 1));
        if (!data.isEmpty()) {
            setDisplayedValues(data.toArray(new String[0]));
        }
    }

    /** Shows the text at the index; an index outside the data is ignored. */
    public void setSelected(int selected) {
        if (selected >= 0 && selected < data.size()) {
            setValue(selected);
        }
    }

    public void setOnSelectListener(OnScrollSelectListener listener) {
        this.listener = listener;
    }

    public interface OnScrollSelectListener {
        void onSelect(String listItem);
    }
}
