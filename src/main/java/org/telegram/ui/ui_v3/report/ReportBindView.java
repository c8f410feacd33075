/*
 * Binds the report form's views and holds its state: the reason list loaded from the server, the
 * picked images and the typed text. ReportActivity reads these through getReportType, getContent
 * and getImagePaths when it submits. bindView looks up the views, initEvent wires the text counter
 * and row clicks, and initData sets the texts, builds both adapters and requests the report types.
 * The image list listImg holds the picked images plus at most one null entry, which
 * ReportImgAdapter draws as the add tile; setImageAdapter appends that null only when none is
 * present and fewer than 9 images are held.
 */
package org.telegram.ui.ui_v3.report;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ch.ielse.view.SwitchView;

import com.alibaba.fastjson.JSON;
import com.quararia.base.http.okhttps.OnResultListener;

import im.kexin.app.messenger.R;
import im.kexin.app.messenger.bean.ReportBean;
import im.kexin.app.messenger.bean.ReportTypeBean;
import im.kexin.app.messenger.bean.SelectSizeBean;
import im.kexin.app.messenger.utils.ImageSelectTools;
import im.kexin.app.messenger.utils.http.HttpModle;

import java.util.ArrayList;
import java.util.List;

import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.ChatActivity;
import org.telegram.ui.ui_v3.bindviews.BaseBindView;
import org.telegram.ui.ui_v3.defaultview.DefaultBlackTextView;
import org.telegram.ui.ui_v3.defaultview.DefaultWhiteLinearLayout;

import top.androidman.SuperButton;

/**
 * Serves as its own click listener for the chat-content row, the select-user row and the notice
 * text.
 */
public class ReportBindView extends BaseBindView implements View.OnClickListener{
    public TextView tv_select_reason, tv_chat_content_num_tips, tv_select_user_num_tips, tv_upload_img, tv_input_tips, tv_need_know;
    public DefaultBlackTextView tv_full_chat_content, tv_full_select_user, tv_full_black;
    public TextView tv_chat_content, tv_select_user, tv_img_count, tv_input_count;
    public LinearLayout ll_extra;
    public RecyclerView recyclerView,image_RecyclerView;
    public EditText et_input;
    public SuperButton tv_submit;
    /**
     * ReportActivity reads both switches: sv_black turns on blocking the picked users after a
     * successful report, and sv_black_report_group decides whether the group id is sent as
     * complain_group_id.
     */
    public SwitchView sv_black,sv_black_report_group;

    public DefaultWhiteLinearLayout ll_chat_content, ll_select_user, ll_black,ll_report_group;


    public ReportTypeAdapter reportTypeAdapter;
    /**
     * Given to ReportTypeAdapter once and refilled in place, so the adapter sees new items after
     * notifyDataSetChanged.
     */
    private List<ReportTypeBean.ComplainTypeBean> list;

    /**
     * Picked images in display order plus a null entry for the add tile. The same list object is
     * held by ReportImgAdapter, so it is cleared and refilled but never reassigned.
     */
    public List<ReportBean> listImg;
    /**
     * Caps the description at 200 characters through an input filter, and sets the limit shown in
     * the n/200 counter.
     */
    private final int max_input = 200;

    ImageSelectTools imageSelectUtils;
    /**
     * Limit used by the counter and by getRealSize to hide the add tile; the selection callback
     * checks the literal 9.
     */
    private final int max_img=9;
    public ReportImgAdapter imgAdapter;
    /**
     * Empty until a reason is tapped; ReportActivity will not submit while it is empty.
     */
    String report_type="";

    public ReportBindView(BaseFragment context, View view) {
        super(context, view);
    }

    @Override
    protected void bindView() {
        sv_black_report_group=findViewById(R.id.sv_black_report_group);
        ll_report_group=findViewById(R.id.ll_report_group);
        tv_img_count =findViewById(R.id.tv_img_count);
        tv_input_count=findViewById(R.id.tv_input_count);

        ll_extra=findViewById(R.id.ll_extra);
        // The extra section stays hidden until a reason is chosen for the first time.
        ll_extra.setVisibility(View.GONE);

        ll_black=findViewById(R.id.ll_black);
        tv_select_reason=findViewById(R.id.tv_select_reason);
        recyclerView=findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(rootView.getContext()));
        recyclerView.setNestedScrollingEnabled(false);

        ll_chat_content=findViewById(R.id.ll_chat_content);
        tv_full_chat_content=findViewById(R.id.tv_full_chat_content);
        tv_chat_content=findViewById(R.id.tv_chat_content);
        tv_chat_content_num_tips=findViewById(R.id.tv_chat_content_num_tips);

        ll_select_user=findViewById(R.id.ll_select_user);
        tv_full_select_user=findViewById(R.id.tv_full_select_user);
        tv_select_user=findViewById(R.id.tv_select_user);
        tv_select_user_num_tips=findViewById(R.id.tv_select_user_num_tips);

        tv_upload_img=findViewById(R.id.tv_upload_img);
        image_RecyclerView = findViewById(R.id.image_RecyclerView);
        // Images are laid out three per row.
        image_RecyclerView.setLayoutManager(new GridLayoutManager(image_RecyclerView.getContext(), 3));
        image_RecyclerView.setNestedScrollingEnabled(false);

        tv_input_tips=findViewById(R.id.tv_input_tips);
        et_input = findViewById(R.id.et_input);

        tv_full_black=findViewById(R.id.tv_full_black);
        sv_black=findViewById(R.id.sv_black);
        tv_submit=findViewById(R.id.tv_submit);
        tv_need_know=findViewById(R.id.tv_need_know);

    }

    @Override
    protected void initEvent() {
        et_input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(max_input)});
        et_input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Updated on every change; together with the length filter, the count never goes
                // past 200/200.
                tv_input_count.setText(s.length()+"/"+ max_input);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        ll_chat_content.setOnClickListener(this);
        ll_select_user.setOnClickListener(this);
        tv_need_know.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.ll_chat_content:

                // The fragment's own arguments are passed on, so chat_id, user_id and any
                // chat_select_ids already written by ReportActivity reach the message picker. The
                // onlySelectMessage flag stays set in that shared bundle.
                Bundle args = baseFragment.getArguments();
                args.putBoolean("onlySelectMessage", true);
                ChatActivity chatActivity = new ChatActivity(args);

                baseFragment.presentFragment(chatActivity);
                break;

            case R.id.ll_select_user:
                // Type 2 matches the event type from which ReportActivity reads picked users; the
                // value also stays in the shared bundle.
                Bundle arguments = baseFragment.getArguments();
                arguments.putInt("type", 2);
                baseFragment.presentFragment(new SelectContactActivity(arguments));
                break;

            case R.id.tv_need_know:
                baseFragment.presentFragment(new ReportNeedKnowActivity());
                break;
        }
    }

    @Override
    protected void initData() {
        tv_select_reason.setText(getString(R.string.select_report_reason));

        tv_full_chat_content.setText(getString(R.string.report_chat_content));
        tv_chat_content.setText("0");
        tv_chat_content_num_tips.setText(getString(R.string.report_chat_content_num));

        tv_full_select_user.setText(getString(R.string.report_chat_select_user));
        tv_select_user.setText("0");
        tv_select_user_num_tips.setText(getString(R.string.report_chat_select_user_num));

        tv_upload_img.setText(getString(R.string.report_upload_img));

        tv_input_tips.setText(getString(R.string.report_content));
        et_input.setHint(getString(R.string.report_input));

        tv_full_black.setText(getString(R.string.report_blacklist));

        tv_submit.setText(getString(R.string.report_submit));

        tv_need_know.setText(getString(R.string.report_need_know));

        // listImg starts with a single null entry, so the grid at first shows only the add tile.
        list = new ArrayList<>();
        listImg=new ArrayList<>();
        listImg.add(null);

        setReportAdapter();
        setImageAdapter();

        imageSelectUtils = new ImageSelectTools(baseFragment);
        imageSelectUtils.setOnImageSelectListener(new ImageSelectTools.OnImageSelectListener() {
            @Override
            public void onSelect(List<String> listUrl, String url) {
                // Rebuilds the list from the images already kept plus the new ones, dropping the
                // add-tile null. New paths past a total of 9 are ignored: with 7 kept and 4
                // picked, only the first 2 new paths are added.
                List<ReportBean> list = new ArrayList<>();
                for (ReportBean reportBean : listImg) {
                    if (reportBean != null) {
                        list.add(reportBean);
                    }
                }
                for (String imagePath : listUrl) {
                    if (list.size() >= 9) {
                        break;
                    }
                    list.add(new ReportBean(imagePath));
                }

                // Cleared and refilled rather than reassigned because the adapter holds this list;
                // setImageAdapter then puts the add tile back when fewer than 9 images remain.
                listImg.clear();
                listImg.addAll(list);
                setImageAdapter();
            }
        });

        // Reason types are requested last, after the adapter exists, so the callback only needs to
        // refill list and refresh.
        getReport();
    }

    /**
     * 获取举报类型
     */
    private void getReport() {
        HttpModle.get_report_type(baseFragment.classGuid, new OnResultListener() {
            @Override
            public void onSuccess(String result) {
                ReportTypeBean reportTypeBean = JSON.parseObject(result, ReportTypeBean.class);
                if (reportTypeBean != null) {
                    if (reportTypeBean.getComplain_type() != null) {
                        // Replaces the earlier types; a null bean or a null type list leaves the
                        // current list unchanged.
                        list.clear();
                        for (ReportTypeBean.ComplainTypeBean complainTypeBean : reportTypeBean.getComplain_type()) {
                            list.add(complainTypeBean);
                        }

                        setReportAdapter();
                    }
                }

            }

            @Override
            public void onFailure(String result, int code) {
                Toast.makeText(rootView.getContext(), result, Toast.LENGTH_SHORT).show();
            }
        });
    }
    
    /**
     * Passes activity results to the image selection tool; once onDeatory has cleared the tool,
     * results are dropped.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (imageSelectUtils != null)
            imageSelectUtils.onActivityResult(requestCode, resultCode, data);
    }

    public void onDeatory() {
        if (imageSelectUtils != null) {
            imageSelectUtils.onDestroy();
            imageSelectUtils = null;
        }
    }


    /**
     * 是否显示选择用户
     */
    public void showSelectUser(boolean isShow) {
        if (isShow) {
            ll_select_user.setVisibility(View.VISIBLE);
        } else {
            ll_select_user.setVisibility(View.GONE);
        }
    }

    /**
     * 是否显示加入黑名单
     */
    public void showBlack(boolean isShow) {
        // Shows or hides the block row and the report-group row together; ReportActivity may hide
        // the block row again while no users are picked.
        if (isShow) {
            ll_black.setVisibility(View.VISIBLE);
            ll_report_group.setVisibility(View.VISIBLE);
        } else {
            ll_black.setVisibility(View.GONE);
            ll_report_group.setVisibility(View.GONE);
        }
    }

    public void setReportAdapter() {
        // The adapter is built once, on the first call from initData; later calls only refresh it,
        // because list is refilled in place.
        if (reportTypeAdapter == null) {
            reportTypeAdapter = new ReportTypeAdapter(R.layout.item_report, list);
            reportTypeAdapter.setListener(new ReportTypeAdapter.OnCheckChangeListener() {
                @Override
                public void onChange(ReportTypeBean.ComplainTypeBean complainTypeBean) {
                    // Stores the id of the tapped reason; this is the value getReportType returns.
                    report_type=complainTypeBean.getId();

                    if(ll_extra.getVisibility()!=View.VISIBLE){
                        ll_extra.setVisibility(View.VISIBLE);
                    }
                }
            });
            recyclerView.setAdapter(reportTypeAdapter);
        } else {
            reportTypeAdapter.notifyDataSetChanged();
        }

    }

    public void setImageAdapter() {
        // size counts only real images and is taken before any add tile is appended.
        SelectSizeBean selectSizeBean = getRealSize();
        int size = selectSizeBean.getSize();
        // Appends the add tile when it is absent and fewer than 9 images are held; deleting one of
        // 9 images leaves 8 and brings the tile back.
        if (!selectSizeBean.isExist()) {
            listImg.add(null);
        }

        if (imgAdapter == null) {
            imgAdapter = new ReportImgAdapter(R.layout.item_reportimg, listImg);
            imgAdapter.setOnImageClickListener(new ReportImgAdapter.OnImageClickListener() {
                @Override
                public void onDeleteClick(ReportBean reportBean, int pos) {
                    // Removes by object rather than by pos, then rebuilds the tile and counter.
                    listImg.remove(reportBean);
                    setImageAdapter();
                }

                @Override
                public void onAddClick() {
                    // The chosen paths come back through the OnImageSelectListener set in
                    // initData.
                    imageSelectUtils.showCamear();
                }
            });
            image_RecyclerView.setAdapter(imgAdapter);
        } else {
            imgAdapter.notifyDataSetChanged();
        }

        // Shown as count/limit, e.g. 3/9.
        tv_img_count.setText(size + "/" + max_img);
    }


    /**
     * 获取实际id集合的长度 null剔除
     */
    private SelectSizeBean getRealSize() {
        // exist means no add tile should be appended, because one is already there or the limit is
        // reached. For example, [a, b, null] gives count 2 and exist true, and nine images give
        // count 9 and exist true.
        boolean exist = false;
        int count = 0;
        for (int i = 0; i < listImg.size(); i++) {
            if (listImg.get(i) != null) {
                count++;
            } else {
                exist = true;
            }
        }

        if (count >= max_img) {
            exist = true;
        }

        return new SelectSizeBean(count, exist);
    }

    /**
     * 获取举报类型
     */
    public String getReportType(){
        return report_type;
    }

    /**
     * 获取举报详细内容
     */
    public String getContent(){
        // Trimmed, so text made only of whitespace becomes an empty string.
        return et_input.getText().toString().trim();
    }

    /**
     * 获取图片地址集合（本地图片时）
     */
    public List<String> getImagePaths(){
        // Skips the add-tile null and returns the local paths in grid order; the result is empty
        // when only the tile is present.
        List<String> imagePaths=new ArrayList<>();
        if(listImg!=null){
            for (ReportBean reportBean : listImg) {
                if(reportBean!=null){
                    imagePaths.add(reportBean.getImage());
                }
            }
        }
        return imagePaths;
    }
}
