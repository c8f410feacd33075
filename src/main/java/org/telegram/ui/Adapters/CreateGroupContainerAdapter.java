package org.telegram.ui.Adapters;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mysiga.lib.view.CircleTextView;

import im.kexin.app.messenger.R;
import im.kexin.app.messenger.utils.ImageByteData;

import java.util.List;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.UserObject;
import org.telegram.tgnet.TLRPC;
import org.telegram.ui.Components.AvatarDrawable;

import utils.Utility;

/**
 * Horizontal strip of the users picked for a new group, one round avatar each. The avatar is built
 * in code, as the project has no layout for it.
 */
public class CreateGroupContainerAdapter extends BaseQuickAdapter<TLRPC.User, BaseViewHolder> {

    public CreateGroupContainerAdapter(@Nullable List<TLRPC.User> data) {
        super(data);
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == EMPTY_VIEW) {
            return super.onCreateViewHolder(parent, viewType);
        }
        mContext = parent.getContext();
        CircleTextView avatar = new CircleTextView(mContext);
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(AndroidUtilities.dp(36), AndroidUtilities.dp(36));
        params.setMargins(AndroidUtilities.dp(4), AndroidUtilities.dp(6), AndroidUtilities.dp(4), AndroidUtilities.dp(6));
        avatar.setLayoutParams(params);
        return createBaseViewHolder(avatar);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, TLRPC.User item) {
        CircleTextView avatar = (CircleTextView) helper.itemView;
        avatar.setTextSize(Utility.sp2px(avatar.getContext(), 13));
        avatar.setTextColor(avatar.getResources().getColor(R.color.white));
        avatar.setText(AvatarDrawable.getName(UserObject.getUserName(item)));
        avatar.setCircleBackgroundColor(AvatarDrawable.getColorForId(item.id));
        new ImageByteData().loadImage(avatar, item);
    }
}
