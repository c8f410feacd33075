/*
 * Renders complaint types as a single-choice list. Each row shows a checkbox that mirrors the
 * item's checked flag, and a name in English or in the default language. Tapping an unchecked row
 * clears every item in the shared list, checks the tapped one, redraws all rows and passes the new
 * choice to the listener. Tapping the row that is already checked does nothing.
 */
package org.telegram.ui.ui_v3.report;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import im.kexin.app.messenger.R;
import im.kexin.app.messenger.bean.ReportTypeBean.ComplainTypeBean;

import java.util.List;

import org.telegram.ui.ui_v3.defaultview.MyCheckBox;

public class ReportTypeAdapter extends BaseQuickAdapter<ComplainTypeBean, BaseViewHolder> {

    /**
     * This is the same list reference handed to the base adapter, so reset clears the flags of the
     * rows actually shown. It must be non-null for reset to work.
     */
    List<ComplainTypeBean> list;

    public ReportTypeAdapter(int layoutResId, @Nullable List<ComplainTypeBean> data) {
        super(layoutResId, data);
        list = data;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, final ComplainTypeBean item) {
        LinearLayout llContainer = helper.getView(R.id.ll_container);
        TextView tvName = helper.getView(R.id.tv_name);
        MyCheckBox ivCheckbox = helper.getView(R.id.iv_checkbox);
        if (item.isChecked()) {
            ivCheckbox.setCheck(true);
        } else {
            ivCheckbox.setCheck(false);
        }

        // Only the language code is compared. A device set to "en" shows the English name, and any
        // other language, such as "zh", shows the default name.
        if (mContext.getResources().getConfiguration().locale.getLanguage().equals("en")) {
            tvName.setText(item.getComplain_type_english_name());
        } else {
            tvName.setText(item.getComplain_type_name());
        }
        llContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!item.isChecked()) {
                    // Clearing every flag before checking this item keeps at most one item
                    // checked. The full redraw is needed because the previously checked row also
                    // changes.
                    reset();
                    item.setChecked(true);
                    notifyDataSetChanged();
                    if (listener != null) {
                        listener.onChange(item);
                    }
                }

            }
        });
    }

    OnCheckChangeListener listener;

    public void setListener(OnCheckChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Only clears the flags. The caller must redraw, as the click handler does with
     * notifyDataSetChanged.
     */
    public void reset() {
        for (int i = 0; i < list.size(); i++) {
            list.get(i).setChecked(false);
        }
    }

    public interface OnCheckChangeListener {
        void onChange(ComplainTypeBean bean);
    }


}
