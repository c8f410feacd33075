/*
 * Binds a list of group members, interleaved with section header rows, into a RecyclerView where
 * each member row shows an avatar, a name, an owner or admin badge and a checkbox. How a row looks
 * and reacts depends on modes set on the adapter (selection, single choice) and on flags read from
 * the host SelectContactActivity (deleteIsOpen, canSelectBig, isSetAdmin), so setBaseFragment must
 * be called before any member row is bound. Checked state lives on the GroupMemberBean items
 * themselves: clicks flip it, redraw rows and report through OnChangeListener, and getSelect or
 * getSelectGroupMemberBean read it back.
 */
package org.telegram.ui.ui_v3.report;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mysiga.lib.view.CircleTextView;

import im.kexin.app.messenger.ApplicationLoader;
import im.kexin.app.messenger.R;
import im.kexin.app.messenger.bean.GroupMemberBean;
import im.kexin.app.messenger.utils.ImageByteData;
import im.kexin.app.messenger.utils.JudgeUtils;

import java.util.ArrayList;
import java.util.List;

import org.telegram.messenger.LocaleController;
import org.telegram.messenger.MessagesController;
import org.telegram.messenger.UserObject;
import org.telegram.tgnet.TLRPC;
import org.telegram.ui.ChatActivity;
import org.telegram.ui.Components.AvatarDrawable;
import org.telegram.ui.ui_v3.ApplyContactsActivity;
import org.telegram.ui.ui_v3.defaultview.MyCheckBox;
import org.telegram.ui.ui_v3.user_or_group_deatil.GroupDeatilActivity;
import org.telegram.ui.ui_v3.user_or_group_deatil.UserDeatilActivity;
import org.telegram.ui.ui_v3.user_or_group_deatil.newdeatil.UserDeatilNewActivity;

import utils.Utility;

public class SelectContactAdapter extends BaseMultiItemQuickAdapter<GroupMemberBean, BaseViewHolder> {
    /**
     * Holds the list passed to the constructor; setIds, reset and both getSelect methods walk it,
     * so they see the same items the rows are bound from.
     */
    List<GroupMemberBean> data;
    int[] ids;
    OnChangeListener onChangeListener;
    /**
     * When true, member rows show checkboxes and a click changes selection instead of opening a
     * profile.
     */
    private boolean is_select;
    /**
     * When true, a plain selection click clears every other member's check first, so that path
     * leaves one member checked.
     */
    private boolean isSingle;
    private SelectContactActivity baseFragment;

    /**
     * Marks MEMBER rows whose user id appears in ids as checked and never unchecks any, so earlier
     * checks survive; it does not notify the adapter, so call it before the list is shown or
     * refresh afterwards. Example: ids {5, 9} checks the members with user ids 5 and 9 and leaves
     * header rows alone.
     */
    public void setIds(int[] ids) {
        this.ids = ids;
        if (ids != null && data != null) {
            for (GroupMemberBean bean : data) {
                if (bean.getItemType() == GroupMemberBean.MEMBER && contains(ids, bean.getChatParticipant().user_id)) {
                    bean.setChecked(true);
                }
            }
        }
    }

    public void setSingle(boolean single) {
        isSingle = single;
    }

    public void setBaseFragment(SelectContactActivity baseFragment) {
        this.baseFragment = baseFragment;
    }

    public void setIs_select(boolean is_select) {
        this.is_select = is_select;
    }

    public SelectContactAdapter(List<GroupMemberBean> data) {
        super(data);
        this.data = data;
        // Header rows use item_name_header and member rows use item_select_contact, chosen by each
        // bean's item type.
        addItemType(GroupMemberBean.TITLE, R.layout.item_name_header);
        addItemType(GroupMemberBean.MEMBER, R.layout.item_select_contact);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, GroupMemberBean item) {
        if (item.getItemType() == GroupMemberBean.MEMBER) {
            TLRPC.User user = MessagesController.getInstance().getUser(item.getChatParticipant().user_id);
            MyCheckBox checkBox = helper.getView(R.id.checkBox);
            CircleTextView imageView = helper.getView(com.velnetor.walletlib.R.id.iv_header);
            imageView.setTextSize(Utility.sp2px(imageView.getContext(), 15));
            imageView.setTextColor(imageView.getResources().getColor(R.color.white));
            TextView textName = helper.getView(R.id.tv_name);
            LinearLayout linearLayout = helper.getView(R.id.ll_container);
            final TextView tvManager = helper.getView(R.id.tv_mannager);
            // Rows are recycled, so the badge is hidden first and shown again below only for an
            // owner or admin.
            tvManager.setVisibility(View.GONE);
            if (is_select) {
                checkBox.setVisibility(View.VISIBLE);
            } else {
                checkBox.setVisibility(View.GONE);
            }
            // These visibility steps run in order and each later step overrides the earlier ones;
            // in delete mode only members canDelete allows get a box, and INVISIBLE keeps the
            // box's space in the row.
            if (baseFragment.deleteIsOpen) {
                checkBox.setVisibility(View.INVISIBLE);
                if (baseFragment.canDelete(item.getChatParticipant())) {
                    checkBox.setVisibility(View.VISIBLE);
                }
            }
            // With canSelectBig false, the same canDelete rule limits which rows show a box during
            // selection.
            if (is_select && !baseFragment.canSelectBig) {
                checkBox.setVisibility(View.INVISIBLE);
                if (baseFragment.canDelete(item.getChatParticipant())) {
                    checkBox.setVisibility(View.VISIBLE);
                }
            }
            // In admin setup the owner gets no box, and the checked flag is forced to match the
            // admin flag on every bind, overwriting any other check on the item.
            if (is_select && baseFragment.isSetAdmin) {
                checkBox.setVisibility(View.INVISIBLE);
                if (!item.isCreator()) {
                    checkBox.setVisibility(View.VISIBLE);
                }
                if (item.isAdmin()) {
                    item.setChecked(true);
                } else {
                    item.setChecked(false);
                }
            }
            // Owner is tested first, so a member flagged as both shows only the owner badge.
            if (item.isCreator()) {
                tvManager.setText(LocaleController.formatString("", R.string.group_onwer));
                tvManager.setBackgroundResource(R.drawable.corner_yellow_50);
                tvManager.setVisibility(View.VISIBLE);
            } else if (item.isAdmin()) {
                tvManager.setText(LocaleController.formatString("", R.string.group_mannager));
                tvManager.setBackgroundResource(R.drawable.corner_blue_50);
                tvManager.setVisibility(View.VISIBLE);
            }
            checkBox.setCheck(item.isChecked());
            // The user may be missing from the MessagesController cache; the fallback blanks the
            // name and avatar letters and paints the circle red.
            if (user != null) {
                textName.setText(UserObject.getUserName(user));
                imageView.setText(AvatarDrawable.getName(UserObject.getUserName(user)));
                imageView.setCircleBackgroundColor(AvatarDrawable.getColorForId(user.id));
                new ImageByteData().loadImage(imageView, user);
            } else {
                textName.setText("");
                imageView.setText("");
                imageView.setCircleBackgroundColor(Color.parseColor("#ff0000"));
            }
            if (is_select) {
                linearLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Admin setup: a click on a non-owner flips admin and checked together,
                        // passes the new state to toggleUserAdmin for the host's chat id, and
                        // redraws only this row.
                        if (is_select && baseFragment.isSetAdmin && !JudgeUtils.isCreator(item.getChatParticipant())) {
                            if (item.isAdmin()) {
                                item.setChecked(false);
                                item.setAdmin(false);
                            } else {
                                item.setChecked(true);
                                item.setAdmin(true);
                            }
                            MessagesController.getInstance().toggleUserAdmin(baseFragment.info.id, item.getChatParticipant().user_id, item.isChecked());
                            notifyItemChanged(helper.getAdapterPosition());
                        } else if (is_select && !baseFragment.canSelectBig && !baseFragment.canDelete(item.getChatParticipant())) {
                            return;
                        } else {
                            // Single mode clears all checks and then checks this item, so clicking
                            // the already-checked row leaves it checked rather than toggling it
                            // off.
                            if (isSingle) {
                                reset();
                                item.setChecked(true);
                            } else {
                                item.setChecked(!item.isChecked());
                            }
                            // A full refresh is needed because reset may have unchecked rows other
                            // than this one.
                            notifyDataSetChanged();
                            if (onChangeListener != null) {
                                onChangeListener.onChange(helper.getAdapterPosition(), item);
                            }
                        }
                    }
                });
            } else if (baseFragment.deleteIsOpen) {
                // Delete mode toggles only members canDelete allows; other rows do nothing on
                // click.
                linearLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (baseFragment.canDelete(item.getChatParticipant())) {
                            item.setChecked(!item.isChecked());
                            notifyDataSetChanged();
                            if (onChangeListener != null) {
                                onChangeListener.onChange(helper.getAdapterPosition(), item);
                            }
                        }
                    }
                });
            } else {
                linearLayout.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // Forwards the long press to the item long-click listener registered on
                        // the base adapter, if any.
                        if (getOnItemLongClickListener() != null) {
                            getOnItemLongClickListener().onItemLongClick(SelectContactAdapter.this, helper.itemView, helper.getAdapterPosition());
                        }
                        // Returning true consumes the long press, so the click listener below
                        // does not also run when the finger lifts.
                        return true;
                    }
                });
                linearLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping your own row opens a chat keyed by your user id; any other
                        // member opens a profile screen.
                        if (ApplicationLoader.isSelf(item.getChatParticipant().user_id)) {
                            Bundle args = new Bundle();
                            args.putInt("user_id", item.getChatParticipant().user_id);
                            baseFragment.presentFragment(new ChatActivity(args));
                        } else {
                            TLRPC.User user1 = MessagesController.getInstance().getUser(item.getChatParticipant().user_id);
                            // A member not in the user cache cannot supply an id or phone, so the
                            // click is dropped.
                            if (user1 == null) {
                                return;
                            }
                            Bundle bundle = ApplyContactsActivity.initBundle(ApplyContactsActivity.ADD_TYPE_GROUP, user1.id, user1.phone);
                            // Whether the profile offers "add friend" is decided from the host's
                            // chat id, its canShowAddFriend flag and the tapped user's id.
                            bundle.putBoolean("canShowAddFriend", GroupDeatilActivity.canAddFriends(baseFragment.info.id, baseFragment.canShowAddFriend, user1.id));
                            bundle.putBoolean("isFromSearch", true);
                            bundle.putInt("look_mode", UserDeatilNewActivity.look_mode_from_group);
                            baseFragment.presentFragment(new UserDeatilActivity(bundle));
                        }
                    }
                });
            }
        } else if (item.getItemType() == GroupMemberBean.TITLE) {
            // Header rows only display the section title carried by the bean.
            TextView tvHeader = helper.getView(R.id.tv_name_header);
            tvHeader.setText(item.getTitle());
        }
    }

    /**
     * Unchecks every checked MEMBER row without notifying the adapter; callers refresh afterwards,
     * as the single-choice click does with notifyDataSetChanged.
     */
    public void reset() {
        for (GroupMemberBean bean : data) {
            if (bean.isChecked() && bean.getItemType() == GroupMemberBean.MEMBER) {
                bean.setChecked(false);
            }
        }
    }

    /**
     * Collects the user ids of checked items in list order. Example: if rows for users 3 and 7 are
     * checked, the result is [3, 7].
     */
    public List<Integer> getSelect() {
        List<Integer> integers = new ArrayList<>();
        for (GroupMemberBean bean : data) {
            if (bean.isChecked()) {
                integers.add(bean.getChatParticipant().user_id);
            }
        }
        return integers;
    }

    /**
     * Same walk as getSelect but returns the checked beans themselves, so callers also get their
     * admin and creator flags.
     */
    public List<GroupMemberBean> getSelectGroupMemberBean() {
        List<GroupMemberBean> integers = new ArrayList<>();
        for (GroupMemberBean bean : data) {
            if (bean.isChecked()) {
                integers.add(bean);
            }
        }
        return integers;
    }

    /**
     * Linear scan that stops at the first match. Example: arr {5, 9} with target 9 matches on the
     * second element and returns true; an empty array returns false.
     */
    private boolean contains(int[] arr, int targetValue) {
        boolean s = false;
        for (int value : arr) {
            if (value == targetValue) {
                s = true;
                break;
            }
        }
        return s;
    }

    public void setOnChangeListener(OnChangeListener onChangeListener) {
        this.onChangeListener = onChangeListener;
    }

    /**
     * A class rather than an interface, with a no-op onChange, so callers subclass it and override
     * only what they need; pos comes from getAdapterPosition at click time.
     */
    public static class OnChangeListener {
        public void onChange(int pos, GroupMemberBean bean) {

        }
    }
}
