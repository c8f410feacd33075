/*
 * Edits one property of a group chat, chosen by the edit_type argument: its notice, its title, its
 * photo, or an in-group nickname. initData reads chat_id, edit_type and content from the arguments
 * and shows only the views that type needs, while the text watchers keep a length counter in
 * tips_number. The Done button runs onRightClick, which commits the change for that type and
 * closes the fragment. For the photo, showCamera hands picking to the AvatarUpdater created in
 * onFragmentCreate, activity results are forwarded to it, and didUploadedPhoto stores the uploaded
 * file that Done then applies.
 */
package org.telegram.ui.ui_v3;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quararia.base.http.okhttps.OnResultListener;
import com.quararia.base.utils.EventBusUtils;
import com.quararia.base.utils.LoadingDialogUtils;
import com.quararia.base.utils.Toasts;
import com.mysiga.lib.view.CircleTextView;

import im.kexin.app.messenger.R;
import im.kexin.app.messenger.bean.GroupChange;
import im.kexin.app.messenger.utils.ImageByteData;
import im.kexin.app.messenger.utils.NoDoubleClickListener;
import im.kexin.app.messenger.utils.http.HttpModle;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.FileLog;
import org.telegram.messenger.ImageReceiver;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.MessagesController;
import org.telegram.messenger.SendMessagesHelper;
import org.telegram.tgnet.TLRPC;
import org.telegram.ui.ActionBar.AlertDialog;
import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.Components.AvatarUpdater;

import utils.AutoSoftUtils;

public class EditGroupInfoActivity extends BaseFragment implements AvatarUpdater.AvatarUpdaterDelegate {


    /**
     * Values of the edit_type argument; a missing argument means 0, the group name.
     */
    public static final int TYPE_EDIT_GROUP_NAME = 0;//编辑群名
    public static final int TYPE_EDIT_GROUP_NOTICE = 1;//群公告
    public static final int TYPE_EDIT_GROUP_NickName = 2;//昵称
    public static final int TYPE_EDIT_GROUP_PHOTO = 3;//群头像
    private int chat_id;
    private TLRPC.FileLocation avatar;
    private TLRPC.Chat chat;
    private int edit_type;
    private String content;
    private TLRPC.InputFile uploadedAvatar;
    private AlertDialog progressDialog;
    private AvatarUpdater avatarUpdater;
    CircleTextView iv_left;
    ImageView iv_clear;
    EditText et_input, et_input_info;
    LinearLayout ll_name, ll_header;
    TextView tips_number, tv_name;
    /**
     * These limits only appear as the denominator of the length counter; nothing in this class
     * truncates input to them.
     */
    public static final int GROUP_NickName_LENGTH = 15;
    public static final int GROUP_NOTICE_LENGTH = 100;
    public static final int GROUP_NAME_LENGTH = 15;


    public EditGroupInfoActivity(Bundle args) {
        super(args);
    }

    @Override
    protected void initView(View view) {

        tips_number = view.findViewById(R.id.tips_number);
        tv_name = view.findViewById(R.id.tv_name);
        ll_name = view.findViewById(R.id.ll_name);
        et_input_info = view.findViewById(R.id.et_input_info);

        ll_header = view.findViewById(com.velnetor.walletlib.R.id.ll_header);
        iv_left = view.findViewById(R.id.iv_left);
        et_input = view.findViewById(R.id.et_input);
        iv_clear = view.findViewById(R.id.iv_clear);
        setRightText(LocaleController.formatString("", R.string.Done));
        setBarTitle(LocaleController.formatString("", R.string.Edit));
    }

    @Override
    protected void initEvent() {
        ll_header.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                showCamera();
            }
        });
        iv_left.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                // With an existing big photo a tap opens it full size; otherwise it opens the same
                // picker as the header row.
                if (chat != null && chat.photo != null && chat.photo.photo_big != null) {
                    ImageByteData.openBigPhoto(getParentActivity(), chat.photo.photo_big, iv_left, -chat_id);
                } else showCamera();
            }
        });
        iv_clear.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                et_input.setText("");
            }
        });

        et_input_info.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Cleared first, so only the notice type shows a count here; twelve characters
                // give 12/100.
                tips_number.setText("");
                if (edit_type == TYPE_EDIT_GROUP_NOTICE) {
                    tips_number.setText(s.length() + "/" + GROUP_NOTICE_LENGTH);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        et_input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only the name and nickname types show a count, so typing Team in name mode gives
                // 4/15, while the photo type leaves the counter empty.
                tips_number.setText("");
                switch (edit_type) {
                    case TYPE_EDIT_GROUP_NAME:
                        tips_number.setText(s.length() + "/" + GROUP_NAME_LENGTH);
                        break;
                    case TYPE_EDIT_GROUP_NickName:
                        tips_number.setText(s.length() + "/" + GROUP_NickName_LENGTH);
                        break;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    protected void initData(Bundle arguments) {
        chat_id = arguments.getInt("chat_id");
        // The group name type, which is also the default, matches none of the branches below and
        // keeps the views as initView left them.
        edit_type = arguments.getInt("edit_type", 0);
        content = arguments.getString("content");
        chat = MessagesController.getInstance().getChat(chat_id);
        // The header row with the avatar stays hidden unless the photo type turns it back on.
        ll_header.setVisibility(View.GONE);

        if (edit_type == TYPE_EDIT_GROUP_NOTICE) {

            ll_name.setVisibility(View.GONE);
            et_input_info.setVisibility(View.VISIBLE);
            setBarTitle(LocaleController.formatString("", R.string.group_notify));
            et_input_info.setText(content);
        } else if (edit_type == TYPE_EDIT_GROUP_NickName) {
            setBarTitle(LocaleController.formatString("", R.string.in_group_nickname));
            tv_name.setText(LocaleController.formatString("", R.string.in_group_nickname));
            et_input.setHint(LocaleController.formatString("", R.string.in_group_nickname));
            et_input.setText(content);
            showKeyBroad();
        } else if (edit_type == TYPE_EDIT_GROUP_PHOTO) {
            ll_name.setVisibility(View.GONE);
            chat = MessagesController.getInstance().getChat(chat_id);
            if (chat != null) {
                new ImageByteData().loadImage(iv_left, chat);
                et_input.setText(chat.title);
                if (chat.photo != null) {
                    // Remembering the current photo makes showCamera offer the delete option.
                    avatar = chat.photo.photo_small;
                }
            }
            ll_header.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Places the cursor after the prefilled nickname before raising the keyboard.
     */
    private void showKeyBroad()  {

        et_input.setSelection(et_input.getText().toString().length());
        AutoSoftUtils.showInput(et_input);
    }


    @Override
    public boolean onFragmentCreate() {
        super.onFragmentCreate();
        // avatarUpdater must exist before showCamera, onActivityResultFragment or the photo branch
        // of onRightClick run; registering this fragment as its delegate routes finished uploads
        // to didUploadedPhoto.
        avatarUpdater = new AvatarUpdater();
        avatarUpdater.parentFragment = this;
        avatarUpdater.delegate = this;
        return true;
    }

    @Override
    public void onRightClick(View view) {

        if (edit_type == TYPE_EDIT_GROUP_NOTICE) {

            String new_content = et_input_info.getText().toString().trim();
            // A notice that is blank after trimming makes Done do nothing.
            if (new_content.length() == 0) return;
            LoadingDialogUtils.showNoText(mContext);
            HttpModle.setGroupNotify(classGuid, chat_id, et_input_info.getText().toString().trim(), new OnResultListener() {
                @Override
                public void onSuccess(String result) {
                    LoadingDialogUtils.dismissDialog_ios();

                    // The negated chat id addresses the group's own dialog, so chat 123 gives
                    // -123.
                    long dialog_id = -chat_id;

                    // After the server accepts the notice, it is also posted into the group as a
                    // text message under a notice header, and then the fragment closes.
                    SendMessagesHelper.getInstance().sendMessage("🔊🔊🔊["+ LocaleController.formatString("", R.string.group_notify) +"]\n\r\n"+new_content, dialog_id);

                    finishFragment();
                }

                @Override
                public void onFailure(String msg, int errorId) {
                    LoadingDialogUtils.dismissDialog_ios();
                    // On failure the fragment stays open so Done can be pressed again.
                    Toasts.show(mContext, "error");
                }
            });
        } else if (edit_type == TYPE_EDIT_GROUP_NickName) {
        } else if (edit_type == TYPE_EDIT_GROUP_NAME) {
            // A name that is blank after trimming makes Done do nothing.
            if (et_input.getText().toString().trim().length() == 0) return;
            // The title change is requested before the GroupChange event goes out and the fragment
            // closes.
            saveName();
            EventBusUtils.post(new GroupChange(chat_id));

            finishFragment();

        } else if (edit_type == TYPE_EDIT_GROUP_PHOTO) {
            // An upload still in progress blocks Done: a loading dialog that only its Cancel
            // button can close is shown and the fragment stays open, so Done must be pressed again
            // once the upload finishes.
            if (avatarUpdater.uploadingAvatar != null) {
                progressDialog = new AlertDialog(getParentActivity(), 1);
                progressDialog.setMessage(LocaleController.getString("Loading", R.string.Loading));
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.setCancelable(false);
                progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, LocaleController.getString("Cancel", R.string.Cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Clearing the field before dismissing leaves no reference to the closed
                        // dialog; a failing dismiss is only logged.
                        progressDialog = null;
                        try {
                            dialog.dismiss();
                        } catch (Exception e) {
                            FileLog.e(e);
                        }
                    }
                });
                progressDialog.show();
                return;
            } else {
                // A finished upload takes priority; otherwise a deleted avatar removes the photo
                // only when the chat currently has one, and with neither change the chat is left
                // as it was.
                if (uploadedAvatar != null) {
                    MessagesController.getInstance().changeChatAvatar(chat_id, uploadedAvatar);
                } else if (avatar == null) {
                    if (chat.photo instanceof TLRPC.TL_chatPhoto) {
                        MessagesController.getInstance().changeChatAvatar(chat_id, null);
                    }
                }
            }
            // The event is posted and the fragment closes even when nothing changed.
            EventBusUtils.post(new GroupChange(chat_id));
            finishFragment();
        }


    }


    @Override
    public void didUploadedPhoto(final TLRPC.InputFile file, final TLRPC.PhotoSize smallSize, final TLRPC.PhotoSize bigSize) {
        // Switches to the UI thread before touching uploadedAvatar and the iv_left view.
        AndroidUtilities.runOnUIThread(new Runnable() {
            @Override
            public void run() {

                // Stored so that the next Done sends this file as the new avatar.
                uploadedAvatar = file;
                ImageReceiver imageReceiver = new ImageReceiver();
                imageReceiver.setDelegate(new ImageReceiver.ImageReceiverDelegate() {
                    @Override
                    public void didSetImage(ImageReceiver imageReceiver, boolean set, boolean thumb) {
                        Bitmap bitmap = imageReceiver.getBitmap();
                        // Until a bitmap arrives the old image stays; once it does, the text drawn
                        // on iv_left is cleared so only the picture shows.
                        if (bitmap != null) {
                            iv_left.setText("");
                            iv_left.setImageBitmap(bitmap);
                        }
                    }
                });
                imageReceiver.setImage(smallSize.location, null, null, null, 0);
            }
        });
    }


    @Override
    public void onActivityResultFragment(int requestCode, int resultCode, Intent data) {
        // Forwards camera and gallery results so the updater can finish the pick and, after
        // uploading, call didUploadedPhoto.
        avatarUpdater.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void saveSelfArgs(Bundle args) {

        // Keeps the camera picture path across fragment recreation; restoreSelfArgs reads it back.
        if (avatarUpdater != null && avatarUpdater.currentPicturePath != null) {
            args.putString("path", avatarUpdater.currentPicturePath);
        }
        if (et_input != null) {
            String text = et_input.getText().toString();
            if (text != null && text.length() != 0) {
                // Non-empty input text is saved under nameTextView; restoreSelfArgs does not read
                // this key.
                args.putString("nameTextView", text);
            }
        }
    }

    @Override
    public void restoreSelfArgs(Bundle args) {

        if (avatarUpdater != null) {
            avatarUpdater.currentPicturePath = args.getString("path");
        }
    }

    private void saveName() {
        MessagesController.getInstance().changeChatTitle(chat_id, et_input.getText().toString().trim());
    }


    private void showCamera() {

        // Without an attached activity no dialog can be shown, so the call is ignored.
        if (getParentActivity() == null) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getParentActivity());
        CharSequence[] items;

        // Delete is offered only when a current avatar is known, so item index 2 always means
        // delete.
        if (avatar != null) {
            items = new CharSequence[]{LocaleController.getString("FromCamera", R.string.FromCamera), LocaleController.getString("FromGalley", R.string.FromGalley), LocaleController.getString("DeletePhoto", R.string.DeletePhoto)};
        } else {
            items = new CharSequence[]{LocaleController.getString("FromCamera", R.string.FromCamera), LocaleController.getString("FromGalley", R.string.FromGalley)};
        }

        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                if (i == 0) {
                    avatarUpdater.openCamera();
                } else if (i == 1) {
                    avatarUpdater.openGallery();
                } else if (i == 2) {
                    // Deleting clears both the known avatar and any pending upload, so Done
                    // removes the photo.
                    avatar = null;
                    uploadedAvatar = null;
                    TLRPC.ChatPhoto oldPhoto = chat.photo;
                    // chat.photo is nulled only while the placeholder is drawn into iv_left and is
                    // then restored, so the chat object keeps its photo until Done.
                    chat.photo = null;
                    new ImageByteData().loadImage(iv_left, chat);
                    chat.photo = oldPhoto;
                }
            }
        });
        showDialog(builder.create());
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_edit_groupinfo;
    }
}
