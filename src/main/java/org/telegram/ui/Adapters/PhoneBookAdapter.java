/*
 * Binds a sectioned phone-book list. TITLE items show a header. MEMBER items show a contact's
 * name, number and avatar, plus one action chosen from the contact's registration and contact
 * status. For a registered number, the id is looked up among cached users: a cached non-mutual
 * user or no cached user gets an add button, and a cached mutual contact gets an already-added
 * label. An unregistered number gets an invite button. The onlySelect flag hides the action column
 * and makes every row tap report the PhoneDto instead of opening details. All actions go to one
 * OnActionListener whose methods do nothing by default.
 */
package org.telegram.ui.Adapters;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mysiga.lib.view.CircleTextView;

import im.kexin.app.messenger.R;
import im.kexin.app.messenger.bean.GroupMemberBean;
import im.kexin.app.messenger.bean.PhoneDto;
import im.kexin.app.messenger.utils.ImageByteData;
import im.kexin.app.messenger.utils.NoDoubleClickListener;

import java.util.List;

import org.telegram.messenger.LocaleController;
import org.telegram.messenger.MessagesController;
import org.telegram.messenger.UserObject;
import org.telegram.tgnet.TLRPC;
import org.telegram.ui.Components.AvatarDrawable;

import top.androidman.SuperButton;

import utils.Utility;

public class PhoneBookAdapter extends BaseMultiItemQuickAdapter<GroupMemberBean, BaseViewHolder> {

    OnActionListener onActionListener;

    /**
     * Hides the right-hand column at bind time, so rows already on screen keep their column until
     * rebound; the mutual-contact row click reads it only when tapped.
     */
    private boolean onlySelect;


    public boolean isOnlySelect() {
        return onlySelect;
    }

    public void setOnlySelect(boolean onlySelect) {
        this.onlySelect = onlySelect;
    }

    public PhoneBookAdapter(List<GroupMemberBean> data) {
        super(data);
        addItemType(GroupMemberBean.TITLE, R.layout.item_name_header);
        addItemType(GroupMemberBean.MEMBER, R.layout.item_phone_book);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, GroupMemberBean item) {
        // MEMBER rows dereference getPhoneDto throughout, so it must not be null for them.
        if (item.getItemType() == GroupMemberBean.MEMBER) {
            LinearLayout ll_right_btn = helper.getView(R.id.ll_right_btn);
            ll_right_btn.setVisibility(onlySelect ? View.GONE : View.VISIBLE);
            SuperButton tv_add = helper.getView(R.id.tv_add);
            TextView tv_already_add = helper.getView(R.id.tv_already_add);
            LinearLayout ll_container = helper.getView(R.id.ll_container);
            CircleTextView iv_header = helper.getView(com.velnetor.walletlib.R.id.iv_header);
            // Text size, text color and a blue background are reapplied on every bind, because the
            // registered branch below can recolor the background of a recycled view.
            iv_header.setTextSize(Utility.sp2px(iv_header.getContext(), 15));
            iv_header.setTextColor(iv_header.getResources().getColor(R.color.white));
            TextView tv_title = helper.getView(R.id.tv_title);
            iv_header.setCircleBackgroundColor(iv_header.getResources().getColor(R.color.blue));
            TextView tv_msg = helper.getView(R.id.tv_msg);
            iv_header.setText(UserObject.getSimpleName(item.getPhoneDto().getName()));
            tv_title.setText(item.getPhoneDto().getName());
            tv_msg.setText(item.getPhoneDto().getTelPhone());

            // Both action views start hidden, and exactly one branch below re-shows one of them.
            tv_add.setVisibility(View.GONE);
            tv_already_add.setVisibility(View.GONE);
            // The default row tap reports the contact; the mutual-contact branch replaces this
            // listener.
            ll_container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onActionListener != null) {
                        onActionListener.onItemClickListener(item.getPhoneDto());
                    }
                }
            });
            if (item.getPhoneDto().isRegister()) {
                tv_add.setText(LocaleController.formatString("", R.string.AddContact));

                // getId serves both as the cache key for the user lookup and as the seed for the
                // fallback avatar color.
                TLRPC.User user = MessagesController.getInstance().getUser(item.getPhoneDto().getId());
                if (user != null) {
                    ImageByteData imageByteData = new ImageByteData();
                    imageByteData.loadImage(iv_header, user);
                } else {
                    iv_header.setCircleBackgroundColor(AvatarDrawable.getColorForId(item.getPhoneDto().getId()));
                }
                // A cached non-mutual user gets the add button, a cached mutual contact gets the
                // already-added label and a detail-opening row tap, and a missing cached user
                // falls to the last branch, which also shows the add button.
                if (user != null && (user.id == item.getPhoneDto().getId()) && !user.mutual_contact) {
                    tv_add.setVisibility(View.VISIBLE);
                    tv_add.setOnClickListener(new NoDoubleClickListener() {
                        @Override
                        public void onNoDoubleClick(View v) {
                            if (onActionListener != null) {
                                onActionListener.toAdd(helper.getAdapterPosition(), item.getPhoneDto());
                            }
                        }
                    });
                } else if (user != null && (user.id == item.getPhoneDto().getId()) && user.mutual_contact) {
                    tv_already_add.setVisibility(View.VISIBLE);
                    ll_container.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // With onlySelect set, a mutual contact behaves like any other row and
                            // reports its PhoneDto; otherwise the user's id captured at bind time
                            // goes to toOpenDeatil.
                            if (onlySelect) {
                                if (onActionListener != null) {
                                    onActionListener.onItemClickListener(item.getPhoneDto());
                                }
                            } else {
                                if (onActionListener != null) {
                                    onActionListener.toOpenDeatil(user.id);
                                }
                            }

                        }
                    });
                } else {
                    tv_add.setVisibility(View.VISIBLE);
                    tv_add.setOnClickListener(new NoDoubleClickListener() {
                        @Override
                        public void onNoDoubleClick(View v) {
                            if (onActionListener != null) {
                                onActionListener.toAdd(helper.getAdapterPosition(), item.getPhoneDto());
                            }
                        }
                    });
                }
            } else {
                // A number without an account gets an Invite button that passes the contact to
                // toYaoQing.
                tv_add.setVisibility(View.VISIBLE);

                tv_add.setText(LocaleController.formatString("", R.string.Invite));

                tv_add.setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View v) {
                        if (onActionListener != null) {
                            onActionListener.toYaoQing(item.getPhoneDto());
                        }
                    }
                });
            }


        } else if (item.getItemType() == GroupMemberBean.TITLE) {
            helper.<TextView>getView(R.id.tv_name_header).setText(item.getTitle());
        }
    }


    public void setOnActionListener(OnActionListener onActionListener) {
        this.onActionListener = onActionListener;
    }

    /**
     * A class with empty bodies rather than an interface, so callers override only the callbacks
     * they handle.
     */
    public static class OnActionListener {

        public void onItemClickListener(PhoneDto dto) {
        }

        public void toAdd(int adapterPosition, PhoneDto phoneDto) {
        }

        public void toOpenDeatil(int adapterPosition) {
        }

        public void toYaoQing(PhoneDto phoneDto) {
        }
    }
}
