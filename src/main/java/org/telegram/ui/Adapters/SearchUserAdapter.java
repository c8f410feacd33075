/*
 * Binds user search results from UserInfoBean. Each row shows a name built from the first and last
 * names and an avatar. The avatar is either an image loaded from the file path or initials on a
 * color derived from the id. An add button appears only when ContactsController does not report
 * the user as a friend. Row taps and add taps go to the OnAddListener, which is checked at tap
 * time, so it can be set after binding.
 */
package org.telegram.ui.Adapters;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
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
import im.kexin.app.messenger.bean.UserInfoBean;
import im.kexin.app.messenger.utils.NoDoubleClickListener;

import java.util.List;

import org.telegram.messenger.ContactsController;
import org.telegram.messenger.UserObject;
import org.telegram.ui.Components.AvatarDrawable;
import org.telegram.ui.ui_v3.defaultview.DefaultBlackTextView;
import org.telegram.ui.ui_v3.defaultview.DefaultWhiteLinearLayout;

public class SearchUserAdapter extends BaseQuickAdapter<UserInfoBean, BaseViewHolder> {
    /**
     * Null until setOnAddListener is called; taps do nothing while it is null.
     */
    OnAddListener onAddListener;

    public SearchUserAdapter(int layoutResId, @Nullable List<UserInfoBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, final UserInfoBean item) {
        LinearLayout ll_container = (DefaultWhiteLinearLayout) helper.getView(R.id.ll_container);
        CircleTextView iv_header = helper.getView(com.velnetor.walletlib.R.id.iv_header);
        TextView tv_name = (DefaultBlackTextView) helper.getView(R.id.tv_name);
        Button btn_add = helper.getView(R.id.btn_add);

        tv_name.setText(UserObject.getUserName(item.getFirst_name(), item.getLast_name()));
        // The background color is set from the id on every bind, so a recycled view does not keep
        // another user's color.
        iv_header.setCircleBackgroundColor(AvatarDrawable.getColorForId(item.getId()));
        // With no file path the avatar shows initials; otherwise its text is cleared, so initials
        // from an earlier binding do not remain, and the image is loaded.
        if (TextUtils.isEmpty(item.getFile_path())) {
            iv_header.setText(UserObject.getSimpleName(UserObject.getUserName(item.getFirst_name(), item.getLast_name())));
        } else {
            iv_header.setText("");
            ImageLoaderUtils.load(ApplicationLoader.applicationContext, iv_header, item.getFile_path());

        }
        // Friend status is queried on every bind, so a rebind after the user becomes a contact
        // hides the add button.
        boolean isAlreadyContact = ContactsController.getInstance().isFriend(item.getId());
        if (isAlreadyContact) {
            btn_add.setVisibility(View.GONE);
        } else {
            btn_add.setVisibility(View.VISIBLE);
        }
        // The add listener is attached even while the button is hidden, and it passes the whole
        // UserInfoBean to onAdd.
        btn_add.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (onAddListener != null) {
                    onAddListener.onAdd(item);
                }
            }
        });
        ll_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onAddListener != null) {
                    onAddListener.onItemClick(item);
                }
            }
        });

    }

    public void setOnAddListener(OnAddListener onAddListener) {
        this.onAddListener = onAddListener;
    }

    public interface OnAddListener {
        void onAdd(UserInfoBean user);

        void onItemClick(UserInfoBean item);
    }
}
