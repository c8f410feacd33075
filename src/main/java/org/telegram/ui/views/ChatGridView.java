/*
 * Builds the attach-menu grid shown in a chat. setData turns parallel label, tag and drawable
 * arrays into Model rows, filtered by the current chat and user, and binds them to a 4-column
 * RecyclerView. A click on the Tag_kexin_zhushou item opens a ChatActivity for the client's own
 * user id. Other clicks, and the cancel text, report to the OnActionListener. setData needs
 * initView to have created the grid first; onDestory drops the listener, list and adapter, and a
 * later setData makes a new list.
 */
package org.telegram.ui.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import im.kexin.app.messenger.ApplicationLoader;
import im.kexin.app.messenger.R;
import im.kexin.app.messenger.bean.Model;
import im.kexin.app.messenger.utils.JudgeUtils;

import java.util.ArrayList;
import java.util.List;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.MessagesController;
import org.telegram.messenger.UserConfig;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.Adapters.RecyclerViewAdapter;
import org.telegram.ui.ChatActivity;
import org.telegram.ui.ui_v3.ThemeUtils;

public class ChatGridView extends  BaseCustomLinearlayout{

    public static final String Tag_null = "";
    /**
     * Tag_SEND is not in itemsTag; it only replaces the last slot when setData runs in send mode.
     */
    public static final String Tag_SEND = "SEND";
    public static final String Tag_SEND_FILE = "SEND_FILE";
    public static final String Tag_ChatGallery = "ChatGallery";
    public static final String Tag_ChatCamera = "ChatCamera";
    public static final String Tag_Call = "Call";
    public static final String Tag_AttachContact = "AttachContact";
    public static final String Tag_ChatLocation = "ChatLocation";//位置
    public static final String Tag_ChatDocument = "ChatDocument";
    public static final String Tag_Shocked = "Shocked";
    public static final String Tag_red_packet = "red_packet";
    public static final String Tag_kexin_zhushou = "kexin_zhushou";

    RecyclerView mGridViewPager;
    TextView tv_cancel;

    OnActionListener onActionListener;
    boolean showRed;




    public ChatGridView(Context context) {
        super(context);
    }

    public ChatGridView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ChatGridView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutViewId() {
        return R.layout.view_chat_gridview;
    }

    @Override
    protected void initView(View customView) {
        mGridViewPager = customView.findViewById(R.id.mGridViewPager);
        tv_cancel = customView.findViewById(R.id.tv_cancel);

        // Four columns: e.g. eight visible items fill two rows.
        mGridViewPager.setLayoutManager(new GridLayoutManager(getContext(), 4));
    }

    @Override
    protected void initEvent() {
        tv_cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onActionListener!=null){
                    onActionListener.onCancle();
                }
            }
        });

    }


    /**
     * Normal menu: no send button, count 0.
     */
    public void setData(final ChatActivity parentFragment,boolean showRed){
        setData(parentFragment, showRed,false,0);
    }

    List<Model> list;
    RecyclerViewAdapter recyclerViewAdapter;

    ChatActivity parentFragment;
    public void setData(final ChatActivity parentFragment,boolean showRed,boolean showSEND,int positionSEND){
        // The list is created once and cleared before each rebuild, so the new adapter and the
        // click handler always see the latest items.
        if (list == null)list = new ArrayList<>();
        this.parentFragment=parentFragment;
        this.showRed=showRed;

        // Call shows only in a chat with a user other than the client and not a support account.
        boolean showCall = parentFragment != null && parentFragment.getCurrentUser() != null && parentFragment.getCurrentUser().id != UserConfig.getClientUserId()
                && !MessagesController.isSupportId(parentFragment.getCurrentUser().id, true);

        // In a chat, Shocked needs a nonzero chat id, the IS_SHOW_SHOCKED flag, a chat id that is
        // not self, and the client as its creator.
        boolean showZh= parentFragment !=null && parentFragment.getCurrentChat()!=null && parentFragment.getCurrentChat().id!=0 && ApplicationLoader.IS_SHOW_SHOCKED &&!ApplicationLoader.isSelf(parentFragment.getCurrentChat().id) && JudgeUtils.isCreator(parentFragment.getCurrentChat().id);

        // Without a current chat, Shocked is always allowed.
        boolean showZHNoChat= parentFragment !=null && parentFragment.getCurrentChat()==null;

        // items, itemsTag and Theme.chat_attachButtonDrawables2 are indexed together by i, so
        // their order must match. The drawable array needs at least nine entries. The index checks
        // below depend on this order: 1 camera, 2 call, 3 red packet, 6 shocked, 8 assistant.
        String[] items = new String[]{
                LocaleController.getString("ChatGallery", R.string.ChatGallery),
                LocaleController.getString("ChatCamera", R.string.ChatCamera),
                LocaleController.getString("Call", R.string.Call),
                LocaleController.getString("red_packet", R.string.red_packet),
                LocaleController.getString("AttachContact", R.string.text_business_card),
                LocaleController.getString("ChatLocation", R.string.ChatLocation),
                LocaleController.getString("Shocked", R.string.Shocked),
                LocaleController.getString("ChatDocument", R.string.ChatDocument),
                LocaleController.getString("transfer_assistant", R.string.transfer_assistant),

        };

        String[] itemsTag = new String[]{
                Tag_ChatGallery,
                Tag_ChatCamera,
                Tag_Call,
                Tag_red_packet,
                Tag_AttachContact,
                Tag_ChatLocation,
                Tag_Shocked,
                Tag_ChatDocument,
                Tag_kexin_zhushou,
        };


        list.clear();

        for (int i = 0; i < items.length; i++) {
            String item = items[i];
            Drawable drawable = Theme.chat_attachButtonDrawables2[i];
            String itemTag = itemsTag[i];

            boolean show = true;
            int iconRes = -1;
            int paddingBottom = 0;
            // The red packet shows only when the caller passes showRed.
            if (i == 3) {
                if (showRed) {
                } else {
                    show = false;
                }

            } else if (i == 1) {
                // Camera is hidden in every case.
                show = false;
            } else if (i == 2) {
                show = showCall;
            } else if (i == 6) {
                show = showZh || showZHNoChat;
            } else if (i == 8) {
                // In send mode, the assistant slot becomes the send button. Its label gets the
                // count, e.g. positionSEND 3 gives "(3)". It uses a mipmap icon instead of the
                // theme drawable and gets 8dp bottom padding.
                if (showSEND) {
                    // the last item turns into the send button
                    paddingBottom = AndroidUtilities.dp(8);
                    item = LocaleController.formatString("SendItems", R.string.SendItems, new Object[]{String.format("(%d)", positionSEND)});
                    drawable = null;
                    itemTag = Tag_SEND;
                    show = true;
                    iconRes = R.mipmap.chat_send2;
                } else {
                    // This branch dereferences parentFragment, so it needs a non-null fragment.
                    // The assistant is hidden only when chatting with oneself.
                    show = parentFragment.getCurrentUser() == null || !ApplicationLoader.isSelf(parentFragment.getCurrentUser().id);
                }
            }


            if (show) {
                // iconRes stays -1 and the drawable stays set for every item except the send
                // button. The text colour comes from the theme attribute kx_TextColor.
                list.add(new Model(item, iconRes, drawable, itemTag, ThemeUtils.getAttrData(getContext(), R.attr.kx_TextColor), paddingBottom));
            }
        }



        recyclerViewAdapter = new RecyclerViewAdapter(list);
        recyclerViewAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The assistant item is handled here and never reaches the listener. It opens the
                // client's own chat only if checkCanOpenChat allows it.
                if (position != -1 && list.get(position).getTag() != null && list.get(position).getTag().equals(Tag_kexin_zhushou)) {
                    Bundle args = new Bundle();
                    args.putInt("user_id", UserConfig.getClientUserId());
                    if (MessagesController.checkCanOpenChat(args, parentFragment)) {
                        parentFragment.presentFragment(new ChatActivity(args), true);
                    }
                }else{
                    // position is the index in the filtered list, not in items. For example, with
                    // camera hidden, the item after Gallery is position 1, so listeners should
                    // switch on the tag.
                    if (onActionListener != null && position != -1) {
                        onActionListener.onItemClickListener(position, list.get(position).getTag());
                    }
                }
            }
        });
        mGridViewPager.setAdapter(recyclerViewAdapter);

    }



    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    public void setOnActionListener(OnActionListener onActionListener) {
        this.onActionListener = onActionListener;
    }



    public  interface OnActionListener {
        void onCancle();

        void onItemClickListener(int position, String viewTag);

    }

    /**
     * Releases references held by this view; setData rebuilds the list because it checks for null.
     */
    public void onDestory() {
          onActionListener = null;
          list=null;
          recyclerViewAdapter=null;
    }
}
