/*
 * Bottom popup that lists Models by name. Callers set the list and the click listener through
 * chained setters, then call show. The first show builds a BasePopWindow subclass and runs
 * initPop, and later calls reuse it. Choosing an item or tapping the bottom text closes the popup,
 * and choosing an item then reports its position.
 */
package org.telegram.ui.views.pop;

import android.app.Activity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import im.kexin.app.messenger.R;
import im.kexin.app.messenger.bean.Model;
import im.kexin.app.messenger.utils.NoDoubleClickListener;

import java.util.List;

public class BottomListPop {
    private RecyclerView recycleView;
    private List<Model> list;
    private TextView tv_bottom;
    OnItemClickListener onItemClickListener;

    private BasePopWindow basePopWindow;

    public BottomListPop setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
        return this;
    }

    public BottomListPop list(List<Model> list) {
        this.list = list;
        return this;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public void show(final Activity activity, View view) {
        // The popup is built only once, so the activity and anchor view from the first call stay
        // in use on later calls.
        if (basePopWindow == null) {
            basePopWindow = new BasePopWindow(activity, R.layout.pop_bottom_list, view) {
                @Override
                protected void initView(View popView) {
                    recycleView = (RecyclerView) popView.findViewById(R.id.recycleView);
                    tv_bottom = (TextView) popView.findViewById(R.id.tv_bottom);
                    recycleView.setLayoutManager(new LinearLayoutManager(activity));
                }

                @Override
                protected void initEvent(PopupWindow popupWindow) {
                    tv_bottom.setOnClickListener(new NoDoubleClickListener() {
                        @Override
                        public void onNoDoubleClick(View view) {
                            basePopWindow.dismiss();
                        }
                    });
                }

                @Override
                protected void initData(PopupWindow popupWindow) {
                    // A new adapter is made from the current list on every show, so a list set
                    // between shows takes effect.
                    BaseQuickAdapter<Model, BaseViewHolder> adapter=new BottomListAdapter(R.layout.pop_bottom_list_item,list);
                    adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(BaseQuickAdapter quickAdapter, View itemView, int position) {
                            // Dismisses before calling back, so the listener runs with the popup
                            // already closing; position is the index into list.
                            basePopWindow.dismiss();
                            if(onItemClickListener!=null)
                                onItemClickListener.onItemClick(position);
                        }
                    });
                    recycleView.setAdapter(adapter);

                }

                @Override
                protected void onDismisss(PopupWindow popupWindow) {

                }
            };
            basePopWindow.initPop();
        }
        basePopWindow.showBottom();
    }
}
