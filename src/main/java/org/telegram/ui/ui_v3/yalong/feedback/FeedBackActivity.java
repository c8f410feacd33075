/*
 * Collects feedback text, an optional phone number and up to nine images from FeedBackBindView,
 * and posts them when the title bar's right button is pressed. submit checks login and text
 * length, and uploads any images first through HttpModle.upload_image, keeping the returned URLs
 * in imgUrls. postReport then checks the phone number and sends the report, and a successful post
 * closes the screen. Picker results and destruction are forwarded to the bind view.
 */
package org.telegram.ui.ui_v3.yalong.feedback;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quararia.base.http.okhttps.OnResultListener;
import com.quararia.base.utils.Toasts;

import im.kexin.app.messenger.R;
import im.kexin.app.messenger.bean.ImageResponseBean;
import im.kexin.app.messenger.utils.http.HttpModle;

import java.util.ArrayList;
import java.util.List;

import org.telegram.messenger.FileLog;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.UserConfig;
import org.telegram.ui.ActionBar.BaseFragment;

//反馈窗口
public class FeedBackActivity extends BaseFragment {


    /**
     * Owns the form views. It is created in initView, so every other method needs initView to have
     * run.
     */
    private  FeedBackBindView mFeedBackBindView;

    @Override
    protected void initView(View rootView) {
        enableBack();
        enableLeftDragFinish();
        setTitle(LocaleController.formatString("FeedBack",R.string.FeedBack));
        mFeedBackBindView = new FeedBackBindView(this, rootView);
        setRightImage(R.attr.kx_titleBarRightDuihaoSrc);
    }

    @Override
    protected void initEvent() {

    }

    @Override
    public void onRightClick(View view) {
        submit();
    }

    /**
     * Local image paths taken at each submit and read by postImage for the upload.
     */
    List<String> imagePaths;

    private void submit() {
        if (!canSubmit()) {
            return;
        }

        // The paths exclude the add-image slot. An empty list skips the upload, and the report is
        // sent with an empty photo_ids list.
        imagePaths = mFeedBackBindView.getImagePaths();
        if (imagePaths.size() > 0) {
            postImage();
        }else{
            imgUrls = null;
            postReport();
        }
    }

    /**
     * Server URLs of the uploaded images, sent as photo_ids. A null value means no upload happened
     * in this submit, and postReport turns it into an empty list.
     */
    List<String> imgUrls;

    private void postImage() {
        // "suggest" is passed as the upload category. On failure the error is logged and shown,
        // and no report is sent.
        HttpModle.upload_image(classGuid, "suggest", imagePaths, new OnResultListener() {
            @Override
            public void onSuccess(String result) {
                // Cleared on each success so that URLs from an earlier attempt are not sent twice.
                if(imgUrls == null)
                    imgUrls = new ArrayList<>();
                imgUrls.clear();
                ImageResponseBean emojiCommons = JSON.parseObject(result, ImageResponseBean.class);
                // A reply that does not parse, or has no image_url, leaves the list empty, and the
                // report is still sent.
                if (emojiCommons != null && emojiCommons.getImage_url() != null)
                    imgUrls.addAll(emojiCommons.getImage_url());
                postReport();
            }

            @Override
            public void onFailure(String errmsg, int errcode) {
                FileLog.e(errmsg);
                Toasts.show(getParentActivity(), errmsg);
            }
        });
    }

    private void postReport() {
        if(imgUrls == null)
            imgUrls = new ArrayList<>();
        JSONObject m = new JSONObject();
        m.put("user_id",UserConfig.getClientUserId() + "");
        m.put("description",mFeedBackBindView.getContent());
        // Accepts an empty phone field, or exactly 11 characters starting with 1. For example, 1
        // followed by ten digits passes, while 10 digits shows the enter-phone toast and nothing
        // is posted. Longer input cannot occur because the field is capped at 11.
        if ((mFeedBackBindView.getPhoneNum().startsWith("1") && mFeedBackBindView.getPhoneNum().length() == 11) || mFeedBackBindView.getPhoneNum().length() == 0) {
            m.put("contact_phone",mFeedBackBindView.getPhoneNum());
            m.put("photo_ids",imgUrls);
            HttpModle.post_feed_back(classGuid, m, new OnResultListener() {
                @Override
                public void onSuccess(String result) {
                    // The fragment closes only after the server accepts the report. A failure
                    // shows the message and keeps the form for another try.
                    Toasts.show(context,context.getString(R.string.submit_successed), true);
                    finishFragment();
                }

                @Override
                public void onFailure(String errmsg, int errcode) {
                    Toasts.show(getParentActivity(), errmsg);
                }
            });
        }else{
            Toasts.show(mContext,context.getString(R.string.text_please_enter_phone_num));
        }

    }

    /**
     * A user id of 0, meaning not logged in, fails without a message. The text is measured after
     * trimming, so spaces at the start or end don't count toward the 10 characters. For example, 9
     * letters with surrounding spaces still fails.
     */
    private boolean canSubmit() {
        if (UserConfig.getClientUserId() == 0) {
            return false;
        }
        if (TextUtils.isEmpty(mFeedBackBindView.getContent()) || mFeedBackBindView.getContent().length() < 10) {
            Toasts.show(activity, mContext.getString(R.string.Input_word_ins));
            return false;
        }
        return true;
    }





    @Override
    public void onActivityResultFragment(int requestCode, int resultCode, Intent data) {
        super.onActivityResultFragment(requestCode, resultCode, data);
        // The image picker's result arrives through the fragment, so it is passed on to the bind
        // view's ImageSelectTools.
        mFeedBackBindView.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_feed_back;
    }


    @Override
    public void onFragmentDestroy() {
        super.onFragmentDestroy();
        // Lets the bind view release its ImageSelectTools when the screen goes away.
        mFeedBackBindView.onDeatory();
    }
}
