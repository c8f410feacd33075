/*
 * Binds the feedback form: a content box with a 200-character limit and a live counter, an
 * 11-character phone box, and a three-column grid of chosen images. listImg holds the ReportBean
 * images plus a null entry that the adapter shows as the add button. setImageAdapter keeps that
 * slot only while fewer than nine images are chosen and updates the count label. ImageSelectTools
 * supplies picked paths through onSelect, and FeedBackActivity reads the results with getContent,
 * getPhoneNum and getImagePaths.
 */
package org.telegram.ui.ui_v3.yalong.feedback;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import im.kexin.app.messenger.R;
import im.kexin.app.messenger.bean.ReportBean;
import im.kexin.app.messenger.bean.ReportTypeBean;
import im.kexin.app.messenger.bean.SelectSizeBean;
import im.kexin.app.messenger.utils.ImageSelectTools;

import java.util.ArrayList;
import java.util.List;

import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.ui_v3.bindviews.BaseBindView;
import org.telegram.ui.ui_v3.report.ReportImgAdapter;

@SuppressLint("NonConstantResourceId")
//反馈界面
public class FeedBackBindView extends BaseBindView implements View.OnClickListener {


    public TextView mTv_uploadImg;
    public RecyclerView mRv_uploadImg;
    public TextView mTv_inputFeedBack;
    public EditText mEt_inputContent;
    public TextView mTv_imgCount;
    public TextView mTv_wordCount;

    //电话
    private TextView mTv_phoneNum;
    private EditText mEt_phoneNum;

    /**
     * Created in initData and released by onDeatory. Once it is null, onActivityResult ignores
     * results.
     */
    ImageSelectTools imageSelectUtils;


    //最大输入字符
    private final int max_input = 200;
    //最大上传照片数
    private final int max_img = 9;
    //最大输入电话号码数
    private final int max_phone_mum = 11;

    private List<ReportTypeBean.ComplainTypeBean> list;
    /**
     * The adapter is built over this very list, so the list is always changed in place and never
     * reassigned after initData.
     */
    public List<ReportBean> listImg;//null 项代表添加图片的按钮

    public ReportImgAdapter imgAdapter;

    public FeedBackBindView(BaseFragment fragment, View view) {
        super(fragment, view);
    }

    @Override
    protected void bindView() {
        //上传图片数量
        mTv_imgCount = (TextView) findViewById(R.id.tv_image_count);
        //输入字符数量
        mTv_wordCount = (TextView) findViewById(R.id.tv_input_word_count);
        //上传图片
        mTv_uploadImg = (TextView) findViewById(R.id.tv_upload_image);
        //上传图片选择
        mRv_uploadImg = (RecyclerView) findViewById(R.id.rv_img);
        //上传图片布局
        mRv_uploadImg.setLayoutManager(new GridLayoutManager(mRv_uploadImg.getContext(), 3));
        // Three images per grid row, so nine images fill three rows.
        mRv_uploadImg.setNestedScrollingEnabled(false);
        //输入反馈内容
        mTv_inputFeedBack = (TextView) findViewById(R.id.tv_input_feed_back);
        mEt_inputContent = (EditText) findViewById(R.id.et_input_content);
        //电话号码标题
        mTv_phoneNum = (TextView) findViewById(R.id.tv_telephone);
        //电话号码内容
        mEt_phoneNum = (EditText) findViewById(R.id.et_telephone_num);

    }

    @Override
    protected void initEvent() {
        // Relies on bindView having found the views. The length of 11 matches max_phone_mum and
        // the 11-character phone check in FeedBackActivity.
        mEt_phoneNum.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});

        //反馈内容最大输入多少
        mEt_inputContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(max_input)});

        mEt_inputContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Counts untrimmed characters as they are typed. For example, 57 characters shows
                // 57/200.
                mTv_wordCount.setText(s.length() + "/" + max_input);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }



    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }

    @Override
    protected void initData() {
        mTv_uploadImg.setText(getString(R.string.report_upload_img));
        mTv_inputFeedBack.setText(getString(R.string.Question_Feed_Back));
        mEt_inputContent.setHint(getString(R.string.Input_word_ins));
        mTv_phoneNum.setText(getString(R.string.phone_number));
        mEt_phoneNum.setHint(getString(R.string.contact_with_you));
        list = new ArrayList<>();
        listImg = new ArrayList<>();
        // Starts with just the add slot, so the grid shows only the add button and the count reads
        // 0/9.
        listImg.add(null);
        setImageAdapter();

        imageSelectUtils = new ImageSelectTools(baseFragment);
        imageSelectUtils.setOnImageSelectListener(new ImageSelectTools.OnImageSelectListener() {
            @Override
            public void onSelect(List<String> list, String selectPath) {
                // Rebuilds the list from the existing images, dropping the add slot, and appends
                // new paths until max_img is reached. For example, 7 existing images and 4 picked
                // keeps 2 of the new ones for 9 in total, and setImageAdapter then appends no add
                // slot.
                List<ReportBean> temp = new ArrayList<>();
                for (ReportBean bean : listImg) {
                    if (bean != null)
                        temp.add(bean);
                }

                for (String path : list) {
                    if (temp.size() < max_img) {
                        temp.add(new ReportBean(path));
                    } else {
                        break;
                    }
                }
                // Cleared and refilled rather than replaced, so the adapter keeps seeing the same
                // list.
                listImg.clear();
                listImg.addAll(temp);
                setImageAdapter();
            }
        });
    }

    //返回值
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        // Results that arrive after onDeatory are dropped.
        if (imageSelectUtils != null){
            imageSelectUtils.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onDeatory(){
        if (imageSelectUtils != null){
            imageSelectUtils.onDestroy();
            imageSelectUtils = null;
        }
    }

    /**
     * 举报图片展示
     */
    public void setImageAdapter() {
        //总数量-1 是因为底下有一个添加布局
        SelectSizeBean selectSizeBean = getRealSize();
        // When no add slot is present and fewer than nine images are chosen, a null slot is
        // appended at the end. For example, deleting one of nine images brings the add button
        // back.
        int size = selectSizeBean.getSize();
        if(!selectSizeBean.isExist())
            listImg.add(null);
        // The first call creates the adapter and its click callbacks, and later calls only refresh
        // it.
        if (imgAdapter == null) {
            imgAdapter = new ReportImgAdapter(R.layout.item_reportimg, listImg);
            imgAdapter.setOnImageClickListener(new ReportImgAdapter.OnImageClickListener() {
                @Override
                public void onDeleteClick(ReportBean bean, int position) {
                    // Removes the first entry equal to bean, then runs this method again so the
                    // add slot and the count are restored.
                    listImg.remove(bean);
                    setImageAdapter();
                }

                @Override
                public void onAddClick() {
                    // While the add slot is present, the list size minus one is the image count,
                    // so the picker cannot open once nine images are chosen.
                    if ((listImg.size() - 1) >= max_img) {
                        return;
                    }
                    imageSelectUtils.showCamear();

                }
            });
            mRv_uploadImg.setAdapter(imgAdapter);
        } else {
            imgAdapter.notifyDataSetChanged();
        }
        // The label counts only real images, never the add slot.
        mTv_imgCount.setText(size + "/" + max_img);
    }


    /**
     * size counts the non-null entries. exist is true when an add slot is already present or when
     * the list is full, and in both cases no slot should be appended. For example, eight images
     * with no null gives size 8 and exist false.
     */
    private SelectSizeBean getRealSize(){
        int size = 0;
        boolean exist = false;
        for (int i = 0; i < listImg.size(); i++){
            if(listImg.get(i) != null)
                size ++;
            else
                exist = true;
        }
        if(size >= max_img)
            exist = true;
        return new SelectSizeBean(size,exist);
    }

    /**
     * 获取输入的内容
     */
    public String getContent() {
        // Trimmed, so canSubmit's length check and the posted description both ignore surrounding
        // whitespace.
        return mEt_inputContent.getText().toString().trim();

    }

    /**
     * 获取输入的号码
     */
    public String getPhoneNum() {
        return mEt_phoneNum.getText().toString().trim();
    }


    /**
     * Returns a fresh list of image paths in grid order, skipping the add slot. The list is empty
     * when only the slot is present.
     */
    public List<String> getImagePaths(){
        List<String>list = new ArrayList<>();
        if(listImg != null) {
            for (ReportBean bean : listImg) {
                if (bean != null)
                    list.add(bean.getImage());
            }
        }
        return list;
    }
}
