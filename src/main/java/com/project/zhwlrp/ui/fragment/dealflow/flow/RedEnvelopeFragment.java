/*
 * Lists one user's red-envelope transactions as month groups, newest month first, with
 * pull-to-refresh, load-more paging and a month picker. initView wires the views and listeners and
 * resets the list state; initData makes the first request only once. getData sends the current
 * month filter and page, merges the reply's year-to-month map into datalist (joining a month split
 * across pages), sets the refresh layout's end-of-data state, sorts and redraws. While scrolling,
 * the header shows the month and the send, receive and return totals of the top visible row.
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
import com.project.zhwlrp.utils.DataUtil;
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

import utils.http.HttpModelRP;

import wd.android.util.util.ObjectUtil;
import wd.android.util.util.UIUtils;

public class RedEnvelopeFragment extends MyBaseFragment {

    private LinearLayout mLl_header_item;
    private TextView mTv_date, mTv_subMsg;
    private RecyclerView mRv_dealFlow;
    private SmartRefreshLayout srl_flow_deal;
    private DealFlowAdapter adapter;

    /**
     * One entry per year-month, shared with the adapter, so changes here show once setAdapter
     * notifies it.
     */
    private List<DealYearMonthBean> datalist;

    /**
     * page is the last page requested, starting at 1; pageSize is both sent to the server and the
     * threshold for detecting the last page.
     */
    private int page = 1, pageSize = 10, user_id;
    /**
     * Month filter reused by load-more; both stay 0 until a month is picked, and refresh sets them
     * back to 0.
     */
    private int dateYear, dateMonth;
    /**
     * isInit keeps initData from fetching again each time the parent selects this page.
     */
    private boolean isInit,isLoadMore = false;
    private Context context;

    public RedEnvelopeFragment() {
    }

    /**
     * The activity context is kept for string lookups and inflation; the id also goes into the
     * arguments so a re-created fragment can read it.
     */
    public RedEnvelopeFragment(Context context, int user_id){
        this.user_id = user_id;
        this.context = context;
        Bundle args = new Bundle();
        args.putInt("user_id", user_id);
        setArguments(args);
    }

    @Override
    public int getRootViewId() {
        return R.layout.fragment_top_up;
    }

    @Override
    public void initView(View fragmentByRootView, Bundle savedInstanceState) {
        // A page that the system re-creates comes back through the empty constructor, with
        // its arguments only.
        if (context == null) {
            context = getActivity();
            user_id = getArguments().getInt("user_id");
        }
        mLl_header_item = UIUtils.findView(fragmentByRootView,R.id.ll_header_item);
        mTv_date = UIUtils.findView(fragmentByRootView,R.id.tv_date);
        mTv_subMsg = UIUtils.findView(fragmentByRootView,R.id.tv_sub_message);
        mRv_dealFlow = UIUtils.findView(fragmentByRootView,R.id.deal_flow_recyclerview);
        srl_flow_deal = UIUtils.findView(fragmentByRootView,R.id.srl_flow_deal);

        mLl_header_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mFragmentHelper.showDialog(null, new DateSelcetDialog(new DateSelcetDialog.DateSelectListener() {
                    @Override
                    public void setDate(String year, String month) {
                        mTv_date.setText(year+ context.getString(R.string.text_year)+month+context.getString(R.string.text_month));
                        // The dialog returns year and month as strings, which must be plain
                        // integers for these parses.
                        dateYear = Integer.parseInt(year);
                        dateMonth = Integer.parseInt(month);
                        // A newly picked month starts paging again from page 1 and clears the
                        // no-more-data state so load-more works again.
                        page = 1;
                        srl_flow_deal.resetNoMoreData();
                        getData(dateYear,dateMonth,page,pageSize);
                    }
                },context));
            }
        });

        LinearLayoutManager manager = new LinearLayoutManager(context);
        mRv_dealFlow.setLayoutManager(manager);
        mRv_dealFlow.setNestedScrollingEnabled(false);
        mRv_dealFlow.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if(recyclerView.getChildCount() > 0){
                    // Adapter position of the first attached child, the top visible row, chooses
                    // which month the header describes.
                    int pos = ((RecyclerView.LayoutParams)recyclerView.getChildAt(0).getLayoutParams()).getViewAdapterPosition();
                    if(datalist != null && datalist.size() > 0){
                        mTv_date.setText(datalist.get(pos).getYear()+context.getString(R.string.text_year)+datalist.get(pos).getMonth()+context.getString(R.string.text_month));
                        // Totals here go through addCommaDots, unlike the totals that getData
                        // sets.
                        mTv_subMsg.setText(context.getString(R.string.text_select_send_money)+ DataUtil.addCommaDots(datalist.get(pos).getDealMonthBean().getSend_total_amount())
                                +context.getString(R.string.text_select_receive_money)+DataUtil.addCommaDots(datalist.get(pos).getDealMonthBean().getReceive_total_amount())
                                +context.getString(R.string.text_select_return_money)+ DataUtil.addCommaDots(datalist.get(pos).getDealMonthBean().getReturn_total_amount()));
                    }
                }
            }
        });

        srl_flow_deal.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Refresh drops any picked month: the title shows the current year and month, and
                // the request sends 0 for both.
                mTv_date.setText(DateUtil.getYear()+context.getString(R.string.text_year)+DateUtil.getMonth()+context.getString(R.string.text_month));
                page = 1;
                dateYear = 0;
                dateMonth = 0;
                getData(0,0, page, pageSize);
                srl_flow_deal.resetNoMoreData();
            }
        });

        srl_flow_deal.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                isLoadMore = true;
                // page is advanced before the request; onFailure steps it back if this load fails.
                page++;
                getData(dateYear,dateMonth, page, pageSize);
            }
        });

        // Resetting the list, adapter and paging here makes a rebuilt view start empty; adapter =
        // null makes setAdapter create a new adapter bound to the new list.
        datalist = ObjectUtil.newLinkedList();
        adapter = null;
        page = 1;
        dateYear = 0;
        dateMonth = 0;
        setAdapter();
        // Cleared so that the next initData call fetches for this view.
        isInit = false;
    }

    @Override
    public BasePresenter getPresenter(BasePresenter presenter) {
        return null;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The parent calls initData on every page selection; only the first call after initView
        // fetches.
        if(isInit){
            return ;
        }
        isInit = true;
        getData(0,0, page,pageSize);
    }

    /**
     * The first call creates the adapter around datalist; later calls, made after each reply,
     * attach the empty-state view and redraw, so the empty view can appear only once a reply has
     * been handled.
     */
    private void setAdapter(){
        if(adapter==null) {
            adapter = new DealFlowAdapter(R.layout.item_top_up, datalist);
            mRv_dealFlow.setAdapter(adapter);
        } else {
            View emptyView = LayoutInflater.from(context).inflate(R.layout.empty_deal_flow_view, null, false);
            adapter.setEmptyView(emptyView);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * The parameters shadow the page and pageSize fields, so the callbacks see this request's
     * values even if the fields have moved on.
     */
    private void getData(int year, int month, int page, int pageSize){
        HttpModelRP.transaction_record(this, user_id, 2, 0,year,month, page, pageSize, new OnResultListener() {
            @Override
            public void onSuccess(String result) {
                int size = 0;
                // response is grouped as year -> month -> month data
                LinkedHashMap<String, LinkedHashMap<String, DealMonthBean>> data = JSON.parseObject(result, new TypeReference<LinkedHashMap<String, LinkedHashMap<String,DealMonthBean>>>(){});
                // A first page replaces the list; later pages add to it.
                if(page == 1) datalist.clear();
                if(data!= null) {
                    for(Map.Entry<String, LinkedHashMap<String, DealMonthBean>> entry : data.entrySet()){
                        for(Map.Entry<String, DealMonthBean> entry1 : entry.getValue().entrySet()){
                            // size counts detail rows across every month in the reply, not months.
                            size += entry1.getValue().getDetail().size();
                            // This combined key is what months are matched and sorted by.
                            int year_month = DealYearMonthBean.getMY(Integer.parseInt(entry.getKey()),Integer.parseInt(entry1.getKey()));
                            DealYearMonthIndexBean bean = isExistYM(year_month);
                            // A month already present, for example one cut off at the end of the
                            // previous page, gets this page's rows appended in place instead of a
                            // second entry.
                            if(bean != null){
                                bean.getDealYearMonthBean().getDealMonthBean().getDetail().addAll(entry1.getValue().getDetail());
                                datalist.set(bean.getIndex(),bean.getDealYearMonthBean());
                                // The header then shows that month's totals, without comma
                                // formatting.
                                mTv_subMsg.setText(context.getString(R.string.text_select_send_money)+ bean.getDealYearMonthBean().getDealMonthBean().getSend_total_amount()
                                        +context.getString(R.string.text_select_receive_money)+bean.getDealYearMonthBean().getDealMonthBean().getReceive_total_amount()
                                        +context.getString(R.string.text_select_return_money)+ bean.getDealYearMonthBean().getDealMonthBean().getReturn_total_amount());
                            } else {
                                datalist.add(new DealYearMonthBean(Integer.parseInt(entry.getKey()),Integer.parseInt(entry1.getKey()),entry1.getValue()));
                            }
                        }
                    }
                    if(page == 1){
                        srl_flow_deal.finishRefresh();
                        // Fewer rows than pageSize means there is nothing more: with pageSize 10,
                        // a reply holding 4 rows in one month and 3 in another gives size 7, so
                        // load-more is turned off.
                        if(size < RedEnvelopeFragment.this.pageSize){
                            srl_flow_deal.setNoMoreData(true);
                        }
                    } else {
                        // On later pages the load-more spinner is finished only when a full page
                        // came back; a short page only sets the no-more-data state.
                        if(size < RedEnvelopeFragment.this.pageSize){
                            srl_flow_deal.setNoMoreData(true);
                        } else {
                            srl_flow_deal.finishLoadMore();
                        }
                    }
                    // Sorts by year_month, largest first, so the newest month leads whatever the
                    // reply order or wherever appended months landed.
                    Collections.sort(datalist, new Comparator<DealYearMonthBean>() {
                        @Override
                        public int compare(DealYearMonthBean o1, DealYearMonthBean o2) {
                            if(o1.getYear_month() > o2.getYear_month()) {
                                return -1;
                            } else if(o1.getYear_month() < o2.getYear_month()) {
                                return 1;
                            }
                            return 0;
                        }
                    });
                } else {
                    // When no data is parsed, the totals line shows zero for all three amounts.
                    mTv_subMsg.setText(context.getString(R.string.text_select_send_money)+"0.00"
                            +context.getString(R.string.text_select_receive_money)+"0.00"
                            +context.getString(R.string.text_select_return_money)+"0.00");
                    if(page == 1){
                        srl_flow_deal.finishRefresh();
                    } else {
                        srl_flow_deal.finishLoadMore();
                    }
                }
                // Runs after both branches so the list and the empty view reflect the outcome.
                setAdapter();
            }

            @Override
            public void onFailure(String msg, int code) {
                // A failed first page only stops the refresh spinner and leaves the list as it
                // was.
                if(page == 1){
                    srl_flow_deal.finishRefresh();
                } else {
                    srl_flow_deal.finishLoadMore();
                    // Steps the field back only if nothing else changed it: page 3 failing while
                    // the field is still 3 sets it to 2, so the next load-more asks for 3 again;
                    // if a refresh already reset it to 1, it stays 1.
                    if(RedEnvelopeFragment.this.page == page){
                        RedEnvelopeFragment.this.page--;
                    }
                }
            }
        });
    }

    /**
     * Linear search that returns the first entry with this key together with its index, or null.
     * The index stays valid inside getData's loop because that loop only appends, and sorting runs
     * after it.
     */
    private DealYearMonthIndexBean isExistYM(int year_month){
        DealYearMonthIndexBean topUpYearMonthIndexBean = null;
        for(int i=0;i<datalist.size();i++){
            DealYearMonthBean monthBean = datalist.get(i);
            if(monthBean.getYear_month() == year_month){
                topUpYearMonthIndexBean = new DealYearMonthIndexBean(i,monthBean);
                break;
            }
        }
        return topUpYearMonthIndexBean;
    }
}
