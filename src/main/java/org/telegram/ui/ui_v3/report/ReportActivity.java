/*
 * Runs the report screen. It reads a chat id or user id from the fragment arguments and leaves the
 * form's views to ReportBindView. On submit it sends the chosen images and then the report to the
 * server. Submitting is a two-step chain: when local images are picked they are uploaded first,
 * and the returned URLs go into imgUrls before postReport builds the JSON body; with no images
 * postReport runs at once with an empty list. Picked users and messages arrive through an EventBus
 * subscriber, which stores them and writes their ids into the arguments bundle that ReportBindView
 * also passes to the picker screens.
 */
package org.telegram.ui.ui_v3.report;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quararia.base.bean.Messages;
import com.quararia.base.http.okhttps.OnResultListener;
import com.quararia.base.utils.LoadingDialogUtils;
import com.quararia.base.utils.Toasts;

import im.kexin.app.messenger.R;
import im.kexin.app.messenger.bean.ImageResponseBean;
import im.kexin.app.messenger.bean.SelectContactsBean;
import im.kexin.app.messenger.utils.http.HttpModle;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.telegram.messenger.FileLog;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.MessageObject;
import org.telegram.messenger.MessagesController;
import org.telegram.messenger.UserConfig;
import org.telegram.ui.ActionBar.BaseFragment;

/**
 * Most fields are filled lazily by events and callbacks, so each of them may still be null when a
 * method reads it.
 */
public class ReportActivity extends BaseFragment {
    ReportBindView reportBindView;

    /**
     * Read once in initView. A nonzero chat_id marks a group report: kind 2 is sent, the group id
     * is sent, and the user picker and both switches are shown. Zero means a report about one
     * user.
     */
    private int chat_id, user_id;
    /**
     * Messages picked in the chat screen, set by onEvent; it stays null until the first such
     * event, and getChatIds and updateUserCount treat null as no messages.
     */
    List<MessageObject> messageObjectList;
    /**
     * Users picked in the contact picker (event type 2). They are sent as complain_user_id when
     * user_id is 0, and they are the users blocked after a successful report.
     */
    List<Integer> user_list;
    //本地图片地址
    List<String> imagePaths;
    //服务器图片地址
    List<String> imgUrls;
    /**
     * The bundle becomes the fragment's arguments; onEvent later writes into it, and
     * ReportBindView hands the same bundle to the picker screens.
     */
    public ReportActivity(Bundle args) {
        super(args);
    }

    @Override
    protected void initView(View view) {
        // Missing keys default to 0, which the rest of the class reads as not set.
        chat_id = arguments.getInt("chat_id", 0);
        user_id = arguments.getInt("user_id", 0);
        enableBack();
        enableLeftDragFinish();
        setTitle(LocaleController.formatString("report", R.string.report));
        reportBindView=new ReportBindView(this,view);
        // Picking users and the two switch rows are only offered for a group report.
        reportBindView.showSelectUser(chat_id != 0);
        reportBindView.showBlack(chat_id != 0);
    }

    @Override
    protected void initEvent() {
        // With nothing picked yet both lists are null, so the default "0" texts set by
        // ReportBindView stay.
        updateUserCount();

        reportBindView.tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    /**
     * 点击提交
     */
    public void submit() {
        // Returns with no message when no user is logged in or no reason has been chosen.
        if(!canSubmit()){
            return;
        }

        // Read fresh on each submit, so images removed since an earlier attempt are not uploaded.
        imagePaths = reportBindView.getImagePaths();

        if (imagePaths.size() > 0) {
            postImage();
        } else {
            // Drops URLs left from an earlier upload, so a report without images sends an empty
            // photo_ids list.
            if (imgUrls != null) {
                imgUrls.clear();
            }
            postReport();
        }
    }

    /**
     * 上传图片
     */
    private void postImage() {
        // On upload failure the error is logged and shown, and postReport is not reached, so no
        // report is sent and no loading dialog appears.
        HttpModle.upload_image(classGuid, "complain", imagePaths, new OnResultListener() {
            @Override
            public void onSuccess(String result) {
                if(imgUrls==null){
                    imgUrls=new ArrayList<>();
                }
                // Cleared before filling so a repeated submit does not send URLs from an earlier
                // upload as well.
                imgUrls.clear();
                // A null bean or a null image_url list leaves imgUrls empty, and the report is
                // still sent, without photos.
                ImageResponseBean imageResponseBean = JSON.parseObject(result, ImageResponseBean.class);
                if (imageResponseBean != null) {
                    if (imageResponseBean.getImage_url() != null) {
                        imgUrls.addAll(imageResponseBean.getImage_url());
                    }
                }

                postReport();
            }

            @Override
            public void onFailure(String result, int code) {
                FileLog.e(result);
                Toasts.show(getParentActivity(), result);
            }
        });
    }


    /**
     * 提交举报
     */
    private void postReport() {
        // The success path and the error-message path both close this dialog with
        // dismissDialog_ios.
        LoadingDialogUtils.show(mContext, LocaleController.formatString("submiting", R.string.submiting));
        // imgUrls is still null when the first submit had no images, so an empty list is made for
        // photo_ids.
        if(imgUrls==null){
            imgUrls=new ArrayList<>();
        }

        JSONObject json = new JSONObject();
        // Ids are sent as strings; user 42 becomes "42".
        json.put("user_id", "" + UserConfig.getClientUserId());
        json.put("type_id",reportBindView.getReportType());
        json.put("record", getChatIds());
        json.put("content", reportBindView.getContent());
        if (chat_id != 0) {
            json.put("kind", 2);
        } else {
            json.put("kind", 1);
        }

        json.put("complain_user_id", getUserIds());

        // complain_group_id carries the group only while the report-group switch is on, otherwise
        // an empty string. belong_group_id below always carries getGroupId, which is also empty
        // for a one-user report.
        if(reportBindView.sv_black_report_group.isOpened()){
            json.put("complain_group_id", getGroupId());
        }else{
            json.put("complain_group_id", "");
        }

        json.put("belong_group_id", getGroupId());
        json.put("photo_ids", imgUrls);

        HttpModle.post_report(classGuid, json, new OnResultListener() {
            @Override
            public void onSuccess(String result) {
                // Blocking happens only after the server accepted the report, and only for users
                // picked in the contact picker, never for user_id.
                if (reportBindView.sv_black.isOpened()) {
                    if (user_list != null && user_list.size() > 0) {
                        for (int i = 0; i < user_list.size(); i++) {
                            MessagesController.getInstance().blockUser(user_list.get(i));
                        }
                    }
                }

                // Replaces the progress dialog with a dialog that has only a confirm button, which
                // closes this screen.
                LoadingDialogUtils.dismissDialog_ios();
                LoadingDialogUtils loadingDialogUtils = new LoadingDialogUtils(mContext);
                loadingDialogUtils.autoClose(false);
                loadingDialogUtils.message(LocaleController.formatString("report_submit_tips1", R.string.report_submit_tips1));
                loadingDialogUtils.showCancle(false);
                loadingDialogUtils.listener(new LoadingDialogUtils.OnClickListener() {
                    @Override
                    public void onConfirm() {
                        finishFragment();
                    }
                });
                loadingDialogUtils.show();
            }

            @Override
            public void onFailure(String result, Messages messages, int code) {
                super.onFailure(result, messages, code);
                LoadingDialogUtils.dismissDialog_ios();
                if (messages != null) {
                    // A repeated complaint is shown in a dialog whose confirm button closes the
                    // screen. Any other error only shows a toast and leaves the form open for
                    // another try.
                    if (!TextUtils.isEmpty(messages.getError_code()) && messages.getError_code().contains("repeat_complain_error")) {
                        LoadingDialogUtils loadingDialogUtils = new LoadingDialogUtils(mContext);
                        loadingDialogUtils.autoClose(false);
                        loadingDialogUtils.message(result);
                        loadingDialogUtils.showCancle(false);
                        loadingDialogUtils.listener(new LoadingDialogUtils.OnClickListener() {
                            @Override
                            public void onConfirm() {
                                finishFragment();
                            }
                        });
                        loadingDialogUtils.show();
                    } else {
                        Toasts.show(context, result, false);
                    }
                }

            }

            @Override
            public void onFailure(String result, int code) {

            }
        });
    }

    /**
     * Runs on the main thread, so the views can be updated directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SelectContactsBean selectContactsBean) {
        // Only type 2 carries picked users, while messages are read from an event of any type.
        if (selectContactsBean.getType() == 2) {
            if (selectContactsBean.getList() != null) {
                user_list = selectContactsBean.getList();
                int[] user_ids = new int[user_list.size()];
                for (int i = 0; i < user_ids.length; i++) {
                    user_ids[i] = user_list.get(i);
                }
                // Writes the picked ids into the shared arguments bundle, which ReportBindView
                // passes on when it opens the picker screens.
                getArguments().putIntArray("contacts_select_ids", user_ids);
            }
        }

        if (selectContactsBean.getListMessage() != null) {
            messageObjectList = selectContactsBean.getListMessage();
            int[] ids = new int[messageObjectList.size()];
            for (int i = 0; i < ids.length; i++) {
                ids[i] = messageObjectList.get(i).getId();
            }

            getArguments().putIntArray("chat_select_ids", ids);
        }

        updateUserCount();
    }

    /**
     * Shows counts as text, e.g. three picked users show "3". In a group report the block row
     * stays visible only while at least one user is picked, which overrides what showBlack set in
     * initView.
     */
    public void updateUserCount() {
        if (user_list != null) {
            reportBindView.tv_select_user.setText("" + user_list.size());
            if (chat_id != 0) {
                reportBindView.ll_black.setVisibility(user_list.size() > 0 ? View.VISIBLE : View.GONE);
            }
        }

        if (messageObjectList != null) {
            reportBindView.tv_chat_content.setText("" + messageObjectList.size());
        }
    }

    /**
     * 是否可以提交
     */
    private boolean canSubmit() {
        // A client user id of 0 means no account is logged in.
        if (UserConfig.getClientUserId() == 0) {
            return false;
        }
        if (TextUtils.isEmpty(reportBindView.getReportType())) {
            return false;
        }

        return true;
    }

    /**
     * Builds one JSON object per picked message, holding its id, sender, text and date, in picked
     * order; returns an empty list when no messages were picked.
     */
    private List<JSONObject> getChatIds() {
        List<JSONObject> record_ids = new ArrayList<>();
        if (messageObjectList != null) {
            for (int i = 0; i < messageObjectList.size(); i++) {
                JSONObject selectContactBeanIds = new JSONObject();
                selectContactBeanIds.put("message_id", "" + messageObjectList.get(i).messageOwner.id);
                selectContactBeanIds.put("user_id", "" + messageObjectList.get(i).getFromId());
                selectContactBeanIds.put("message", messageObjectList.get(i).messageOwner.message);
                selectContactBeanIds.put("message_time", messageObjectList.get(i).messageOwner.date);
                record_ids.add(selectContactBeanIds);
            }

        }
        return record_ids;
    }

    /**
     * Returns chat_id as a string, or an empty string for a one-user report.
     */
    private String getGroupId() {
        String belong_group_id = "";
        if (chat_id != 0) {
            belong_group_id = "" + chat_id;
        }
        return belong_group_id;
    }

    /**
     * A fixed user_id takes precedence over picked users; user_id 7 gives ["7"] even if user_list
     * holds other ids.
     */
    private List<String> getUserIds() {
        List<String> ids = new ArrayList<>();
        if (user_id != 0) {
            ids.add("" + user_id);
        } else {
            if (user_list != null) {
                for (int i = 0; i < user_list.size(); i++) {
                    ids.add(user_list.get(i) + "");
                }
            }
        }
        return ids;
    }

    @Override
    public void onActivityResultFragment(int requestCode, int resultCode, Intent data) {
        super.onActivityResultFragment(requestCode, resultCode, data);
        // Passes results on, so the image selection tool inside ReportBindView receives them.
        reportBindView.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onFragmentDestroy() {
        super.onFragmentDestroy();
        // Releases the image selection tool held by ReportBindView.
        reportBindView.onDeatory();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_report;
    }
}
