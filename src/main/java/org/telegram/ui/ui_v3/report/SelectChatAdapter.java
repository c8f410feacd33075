/*
 * Lists chat messages as bubbles with a checkbox for multi-selection, keeping the selection state
 * on each message's own checked flag. setIds pre-checks messages whose id appears in a given
 * array. A tap on a row flips the flag, redraws that row and notifies the listener, and getSelect
 * collects every flagged message from the backing list. Messages from the current user use the
 * "me" layout with text and time. Other messages show the sender's name, avatar letters, colour
 * and image, or blank fields on a red circle when the sender is not found.
 */
package org.telegram.ui.ui_v3.report;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quararia.base.utils.glide.ImageLoaderUtils;
import com.mysiga.lib.view.CircleTextView;

import im.kexin.app.messenger.ApplicationLoader;
import im.kexin.app.messenger.R;
import im.kexin.app.messenger.utils.CustomMsgUtils;
import im.kexin.app.messenger.utils.DateUtils;
import im.kexin.app.messenger.utils.ImageByteData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.Emoji;
import org.telegram.messenger.ImageReceiver;
import org.telegram.messenger.MessageObject;
import org.telegram.messenger.MessagesController;
import org.telegram.messenger.UserObject;
import org.telegram.tgnet.TLRPC;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.Components.AvatarDrawable;
import org.telegram.ui.ui_v3.defaultview.MyCheckBox;

public class SelectChatAdapter extends BaseQuickAdapter<MessageObject, BaseViewHolder> {

    /**
     * Caches avatar bitmaps keyed by user, so loadImage can show a known image at once before the
     * receiver reports a new one.
     */
    Map<Object, Bitmap> map = new HashMap<>();
    /**
     * Holds the same list the base adapter renders. setIds and getSelect walk it, so changes the
     * caller makes to that list show up here.
     */
    List<MessageObject> data;
    int[] ids;

    /**
     * Only ever sets flags to true; a message whose id is absent keeps whatever flag it had. For
     * example, ids {5, 9} with messages 5 and 7 checks 5 and leaves 7 as it was. Null ids or null
     * data change nothing.
     */
    public void setIds(int[] ids) {
        this.ids = ids;
        if (ids != null && data != null) {
            for (MessageObject object : data
            ) {
                if (ids != null && contains(ids, object.getId())) {
                    object.setChecked(true);
                }
            }
        }
    }

    public SelectChatAdapter(int layoutResId, @Nullable List<MessageObject> data) {
        super(layoutResId, data);
        this.data = data;
    }

    @Override
    protected void convert(@NonNull final BaseViewHolder helper, final MessageObject message) {
        final LinearLayout ll_other_container = helper.getView(R.id.ll_other_container);
        final LinearLayout ll_me_container = helper.getView(R.id.ll_me_container);
        // Rows are recycled, so both containers are hidden first and only the one matching the
        // sender is shown again.
        ll_other_container.setVisibility(View.GONE);
        ll_me_container.setVisibility(View.GONE);

        MyCheckBox checkBox = helper.getView(R.id.checkBox);
        checkBox.setCheck(message.isChecked());
        String content = CustomMsgUtils.getShowString(message.messageText, message);
        CharSequence charSequence = Emoji.replaceEmoji(content, Theme.dialogs_messagePaint.getFontMetricsInt(), AndroidUtilities.dp(20), false);

        // The message date is in seconds and is turned into milliseconds. The cast to long comes
        // before the multiply so the product cannot overflow an int.
        String time = DateUtils.getTimeHMToString(((long) message.messageOwner.date * 1000L));
        boolean isMe = ApplicationLoader.isSelf(message.getFromId()); //判断是否自己发的消息

        if (isMe) {//自己：
            ll_me_container.setVisibility(View.VISIBLE);
            TextView tv_content_me = helper.getView(R.id.tv_content_me);
            TextView tv_time_me = helper.getView(R.id.tv_time_me);

            // toString keeps only the characters of the emoji-replaced text, so spans from
            // replaceEmoji remain only on the other-side text, which is set as the CharSequence.
            tv_content_me.setText(charSequence.toString().trim());
            tv_time_me.setText(time);

        } else {
            ll_other_container.setVisibility(View.VISIBLE);
            CircleTextView iv_header = helper.getView(com.velnetor.walletlib.R.id.iv_header);
            TextView tv_name_other = helper.getView(R.id.tv_name_other);
            TextView tv_content_other = helper.getView(R.id.tv_content_other);
            TextView tv_time_other = helper.getView(R.id.tv_time_other);

            tv_time_other.setText(time);

            TLRPC.User user = MessagesController.getInstance().getUser(message.getFromId());
            tv_content_other.setText(charSequence);

            if (user != null) {
                tv_name_other.setText(UserObject.getUserName(user));
                iv_header.setText(AvatarDrawable.getName(UserObject.getUserName(user)));
                iv_header.setCircleBackgroundColor(AvatarDrawable.getColorForId(user.id));

                new ImageByteData().loadImage(iv_header, user);

            } else {
                // Clears any image a recycled header still holds before it is shown blank.
                ImageLoaderUtils.clear(ApplicationLoader.applicationContext, iv_header);
                tv_name_other.setText("");
                iv_header.setText("");
                iv_header.setCircleBackgroundColor(Color.parseColor("#ff0000"));
            }
        }
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flips only this message's flag, so any number of messages can be selected. Only
                // this position is redrawn.
                message.setChecked(!message.isChecked());


                notifyItemChanged(helper.getAdapterPosition());
                if (onChangeListener != null) {
                    onChangeListener.onChange(helper.getAdapterPosition(), message);
                }
            }
        });
    }

    /**
     * Shows the cached bitmap for the user straight away, or clears the header if none is cached.
     * It then requests the user's small photo, and when the receiver sets an image it caches that
     * bitmap and shows it. It reads user.photo, so the user must have a photo.
     */
    private void loadImage(final TLRPC.User user, final CircleTextView circleTextView) {
        loadImg(circleTextView, map.get(user));
        ImageReceiver imageReceiver = new ImageReceiver();
        imageReceiver.setDelegate(new ImageReceiver.ImageReceiverDelegate() {
            @Override
            public void didSetImage(ImageReceiver imageReceiver, boolean set, boolean thumb) {
                Bitmap bitmap = imageReceiver.getBitmap();// 获取图片
                map.put(user, bitmap);
                loadImg(circleTextView, bitmap);
            }
        });
        imageReceiver.setImage(user.photo.photo_small, null, null, null, 0);
    }

    /**
     * Always clears the header first. With a null bitmap it stays cleared and keeps its letter
     * text; otherwise the text is removed and the bitmap is drawn as a circle.
     */
    private void loadImg(CircleTextView circleTextView, Bitmap bitmap) {
        ImageLoaderUtils.clear(ApplicationLoader.applicationContext, circleTextView);
        if (bitmap != null) {
            circleTextView.setText("");
            ImageLoaderUtils.loadCircle(ApplicationLoader.applicationContext, circleTextView, bitmap);
        }
    }

    /**
     * Builds a new list on each call, with the checked messages in the same order as the backing
     * list.
     */
    public List<MessageObject> getSelect() {
        List<MessageObject> list = new ArrayList<>();
        for (MessageObject object : data
        ) {
            if (object.isChecked()) {
                list.add(object);
            }
        }
        return list;
    }

    /**
     * A linear scan that returns true on the first equal id. An empty array returns false.
     */
    private boolean contains(int[] arr, int targetValue) {
        boolean s = false;
        for (int str : arr) {
            if (str == targetValue) {
                return true;
            }
        }
        return s;
    }

    /**
     * Declared as a class with an empty onChange, so a caller only overrides what it needs.
     */
    public static class OnChangeListener {
        public void onChange(int pos, MessageObject object) {

        }
    }

    OnChangeListener onChangeListener;

    public void setOnChangeListener(OnChangeListener onChangeListener) {
        this.onChangeListener = onChangeListener;
    }

}
