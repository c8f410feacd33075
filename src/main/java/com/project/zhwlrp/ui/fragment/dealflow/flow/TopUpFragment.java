/*
 * Loads a user's transaction records page by page through HttpModelRP.transaction_record and shows
 * them as one list item per year-month group, newest first. initView wires the header date picker,
 * a scroll listener, and the refresh and load-more listeners. All of these share the page,
 * dateYear and dateMonth fields, so a load-more keeps whatever date filter is current. initData
 * starts the first request once per view, and getData parses each response into datalist, merges
 * and sorts it, then redraws through setAdapter. As the list scrolls, the header shows the topmost
 * visible group's year, month and total amount.
 */
package com.project.zhwlrp.ui.fragment.dealflow.flow;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.quararia.base.http.okhttps.OnResultListener;
import com.project.zhwlrp.R;
import com.project.zhwlrp.bean.DealYearMonthBean;
import com.project.zhwlrp.bean.DealYearMonthIndexBean;
import com.project.zhwlrp.bean.dealflow.DealMonthBean;
import com.project.zhwlrp.framework.BasePresenter;
import com.project.zhwlrp.ui.adapter.dealflow.DealFlowAdapter;
import com.project.zhwlrp.ui.fragment.MyBaseFragment;
import com.project.zhwlrp.ui.fragment.dialog.DateSelcetDialog;
import com.project.zhwlrp.utils.DateUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import utils.http.HttpModelRP;

import wd.android.util.util.ObjectUtil;
import wd.android.util.util.UIUtils;

public class TopUpFragment extends MyBaseFragment {

    /**
     * Sent with every request; it is held both here and in the arguments so it survives
     * re-creation.
     */
    private int user_id;
    /**
     * Set by the two-argument constructor, or from getActivity() in initView when null; used for
     * string resources, the layout manager and inflating the empty view.
     */
    private Context context;
    private LinearLayout mLl_header_item;
    private TextView mTv_date;
    private TextView mTv_subMsg;
    private RecyclerView mRv_dealFlow;
    private SmartRefreshLayout srl_flow_deal;
    private boolean isInit;
    /**
     * Number of the last requested page; it starts at 1, grows by one per load-more and goes back
     * by one when that load fails.
     */
    private int page = 1;
    /**
     * Fixed page size; a response with fewer records than this marks the end of the list.
     */
    private int pageSize = 10;
    private boolean isLoadMore = false;
    /**
     * Year and month filter sent with each request; 0 for both at start and after refresh, set
     * from the date picker otherwise, and reused by load-more.
     */
    private int dateYear = 0;
    private int dateMonth = 0;
    /**
     * One entry per year-month group, kept newest first; the adapter is built on this list and
     * getData fills it.
     */
    private List<DealYearMonthBean> datalist;
    private DealFlowAdapter adapter;

    public TopUpFragment() {
    }

    /**
     * Used when the page is built in code; the id also goes into the arguments because the system
     * re-creates fragments through the empty constructor.
     */
    public TopUpFragment(Context context, int user_id) {
        this.user_id = user_id;
        this.context = context;
        Bundle args = new Bundle();
        args.putInt("user_id", user_id);
        setArguments(args);
    }

    @Override
    public BasePresenter getPresenter(BasePresenter presenter) {
        return null;
    }

    @Override
    public int getRootViewId() {
        return R.layout.fragment_top_up;
    }

    @Override
    public void initView(View view, Bundle bundle) {
        // A page that the system re-creates comes back through the empty constructor, with
        // its arguments only.
        if (context == null) {
            context = getActivity();
            user_id = getArguments().getInt("user_id");
        }
        mLl_header_item = UIUtils.findView(view, R.id.ll_header_item);// 头部
        mTv_date = UIUtils.findView(view, R.id.tv_date);// 年月
        mTv_subMsg = UIUtils.findView(view, R.id.tv_sub_message);// 子标题信息
        mRv_dealFlow = UIUtils.findView(view, R.id.deal_flow_recyclerview);// 交易流水列表
        srl_flow_deal = UIUtils.findView(view, R.id.srl_flow_deal);// 刷新控件

        mLl_header_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opens the month picker; the chosen month becomes the filter, paging restarts at
                // 1, and the end-of-list state is cleared so load-more works again for the new
                // month.
                mFragmentHelper.showDialog(null, new DateSelcetDialog(new DateSelcetDialog.DateSelectListener() {
                    @Override
                    public void setDate(String year, String month) {
                        mTv_date.setText(year + context.getString(R.string.text_year) + month + context.getString(R.string.text_month));
                        // Integer.parseInt throws NumberFormatException if the dialog hands back a
                        // non-numeric year or month.
                        dateYear = Integer.parseInt(year);
                        dateMonth = Integer.parseInt(month);
                        page = 1;
                        srl_flow_deal.resetNoMoreData();
                        getData(dateYear, dateMonth, 1, pageSize);
                    }
                }, context));

            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        mRv_dealFlow.setLayoutManager(layoutManager);
        mRv_dealFlow.setNestedScrollingEnabled(false);
        mRv_dealFlow.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The first child is the topmost visible row, and its adapter position indexes
                // datalist, so the header follows the month group currently at the top.
                if (recyclerView.getChildCount() > 0) {
                    RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) recyclerView.getChildAt(0).getLayoutParams();
                    //得到该View的数组位置
                    int position = layoutParams.getViewAdapterPosition();
                    if (datalist != null && datalist.size() > 0) {
                        mTv_date.setText(datalist.get(position).getYear() + context.getString(R.string.text_year) + datalist.get(position).getMonth() + context.getString(R.string.text_month));
                        mTv_subMsg.setText(context.getString(R.string.text_deal_recharge) + datalist.get(position).getDealMonthBean().getTotal_amount());
                    }
                }
            }
        });

        srl_flow_deal.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Refresh always shows the current calendar month and drops any picked date,
                // asking for page 1 with 0 for year and month, as initData does.
                mTv_date.setText(DateUtil.getYear() + context.getString(R.string.text_year) + DateUtil.getMonth() + context.getString(R.string.text_month));
                page = 1;
                dateYear = 0;
                dateMonth = 0;
                getData(0, 0, page, pageSize);
                // Clears an earlier end-of-list state so load-more is offered again after the
                // refresh.
                srl_flow_deal.resetNoMoreData();
            }
        });

        srl_flow_deal.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Asks for the next page under the same date filter; if it fails, onFailure moves
                // page back by one.
                isLoadMore = true;
                page += 1;
                getData(dateYear, dateMonth, page, pageSize);
            }
        });

        // A fresh list and a null adapter make setAdapter build a new adapter for this view; the
        // resets below let initData load again from page 1.
        datalist = ObjectUtil.newLinkedList();
        adapter = null;
        setAdapter();
        isInit = false;
        page = 1;
        dateYear = 0;
        dateMonth = 0;
    }

    @Override
    public void initData(Bundle bundle) {
        // Stops repeat calls from refetching while the same view is alive; initView clears the
        // flag for each new view.
        if (isInit) return;
        isInit = true;
        getData(0, 0, page, pageSize);
    }

    /**
     * The first call, from initView, creates the adapter over datalist. Each later call, made
     * after every successful response, attaches the empty view and redraws, so the empty view
     * never shows before the first response.
     */
    private void setAdapter() {
        if (adapter == null) {
            adapter = new DealFlowAdapter(R.layout.item_top_up, datalist);
            mRv_dealFlow.setAdapter(adapter);
        } else {
            View emptyView = LayoutInflater.from(context).inflate(R.layout.empty_deal_flow_view, null, false);
            adapter.setEmptyView(emptyView);
            adapter.notifyDataSetChanged();
        }
    }

    private void getData(int setDateYear, int setDateMonth, final int page, int pageSize) {
        // Sends the fixed values 1 and 0 along with the filter and page. The page parameter is
        // final, so both callbacks see the page this request asked for, not the field, which may
        // have moved on since.
        HttpModelRP.transaction_record(this, user_id, 1, 0, setDateYear, setDateMonth, page, pageSize, new OnResultListener() {
            @Override
            public void onSuccess(String strbean) {
                // The body is read as year key to month key to DealMonthBean, and LinkedHashMap
                // keeps the response order.
                LinkedHashMap<String, LinkedHashMap<String, DealMonthBean>> map = JSON.parseObject(strbean, new TypeReference<LinkedHashMap<String, LinkedHashMap<String, DealMonthBean>>>() {
                });
                int lsize = 0;
                // Page 1 replaces the list; later pages add to it.
                if (page == 1) {//下拉刷新
                    datalist.clear();
                }
                if (map != null) {
                    for (Map.Entry<String, LinkedHashMap<String, DealMonthBean>> entry : map.entrySet()) {

                        Set<Map.Entry<String, DealMonthBean>> dealMonthBeanset = entry.getValue().entrySet();
                        for (Map.Entry<String, DealMonthBean> entry1 : dealMonthBeanset) {
                            // lsize counts detail records across all months in this page, not
                            // month groups; for example, 4 records in one month and 3 in another
                            // give 7.
                            lsize += entry1.getValue().getDetail().size();

                            // A month can be split across two pages. If its group already exists,
                            // the new records are appended to that group instead of adding a
                            // second item for the same month.
                            int year_month = DealYearMonthBean.getMY(Integer.parseInt(entry.getKey()), Integer.parseInt(entry1.getKey()));
                            DealYearMonthIndexBean isExistYM = isExistYM(year_month);
                            if (isExistYM != null) {
                                isExistYM.getDealYearMonthBean().getDealMonthBean().getDetail().addAll(entry1.getValue().getDetail());
                                datalist.set(isExistYM.getIndex(), isExistYM.getDealYearMonthBean());
                                // The subtitle shows the total amount held in the merged group's
                                // bean.
                                mTv_subMsg.setText(context.getString(R.string.text_deal_recharge) + isExistYM.getDealYearMonthBean().getDealMonthBean().getTotal_amount());
                            } else {
                                // Year and month keys are parsed as numbers; a non-numeric key
                                // throws NumberFormatException.
                                datalist.add(new DealYearMonthBean(Integer.parseInt(entry.getKey()), Integer.parseInt(entry1.getKey()), entry1.getValue()));
                            }
                        }

                    }
                    // Fewer records than pageSize means the list has ended; for example, 7 < 10
                    // turns load-more off, while exactly 10 leaves it on and the next page may
                    // come back empty.
                    if (page == 1) {//下拉刷新
                        srl_flow_deal.finishRefresh();
                        if (lsize < pageSize) {
                            srl_flow_deal.setNoMoreData(true);
                        }
                    } else {//   加载数据
                        if (lsize < pageSize) {
                            srl_flow_deal.setNoMoreData(true);
                        } else {
                            srl_flow_deal.finishLoadMore();
                        }
                    }
                    // Sorted after every merge, so groups added from a later page still land
                    // newest first by getYear_month.
                    Collections.sort(datalist, new Comparator<DealYearMonthBean>() {//年月排序
                        @Override
                        public int compare(DealYearMonthBean o1, DealYearMonthBean o2) {
                            if (o1.getYear_month() > o2.getYear_month()) {//从大到小排序，将较大的数放在前面
                                return -1;
                            } else if (o1.getYear_month() < o2.getYear_month()) {//如果前面的数比较小，则返回一个正数，则认为是逆序
                                return 1;
                            } else {
                                return 0;
                            }
                        }
                    });
                } else {
                    // With no parsed body, the list stays as it is (already cleared on page 1),
                    // the subtitle shows a fixed string, and only the indicator for this kind of
                    // request stops.
                    mTv_subMsg.setText(context.getString(R.string.text_recharge_00));
                    if (page == 1) {
                        srl_flow_deal.finishRefresh();
                    } else {
                        srl_flow_deal.finishLoadMore();
                    }
                }
                // Runs after both branches, so even an empty result redraws and can show the empty
                // view.
                setAdapter();
            }

            // On failure, the list is left as it is; the indicator finishes and a failed load-more
            // page is requested again next time.
            @Override
            public void onFailure(String error, int errorType) {
                if (page == 1) {
                    srl_flow_deal.finishRefresh();
                } else {
                    srl_flow_deal.finishLoadMore();
                    // Rolls back only if no newer request has changed the field. For example, page
                    // 3 fails with the field still 3, so it becomes 2 and the next load-more asks
                    // for 3 again; a refresh that already set it to 1 is left alone.
                    if (TopUpFragment.this.page == page) {
                        TopUpFragment.this.page = page - 1;
                    }
                }
            }
        });
    }

    /**
     * Linear scan of datalist for the group with this combined year-month value; returns its index
     * with the bean, or null when no group matches.
     */
    private DealYearMonthIndexBean isExistYM(int year_month) {
        for (int i = 0; i < datalist.size(); i++) {
            DealYearMonthBean dealYearMonthBean = datalist.get(i);
            if (dealYearMonthBean.getYear_month() == year_month) {
                return new DealYearMonthIndexBean(i, dealYearMonthBean);
            }
        }
        return null;
    }
}
