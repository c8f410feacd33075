package org.telegram.ui.Adapters;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.UserObject;
import org.telegram.messenger.voip.MeetingWebRtcController;
import org.telegram.tgnet.TLRPC;
import org.telegram.ui.ui_v3.videomeeting.VoipCallBase;
import org.zaldedex.android.webrtc.RemoteCallView;

/**
 * Grid of the meeting's members: each cell shows that member's remote video, when a call session
 * with a renderer exists, under the member's name. Cells are built in code, as the project has no
 * layout for them.
 */
public class VideoMeetingAdapter extends BaseQuickAdapter<TLRPC.User, BaseViewHolder> {

    public VideoMeetingAdapter(@Nullable List<TLRPC.User> data) {
        super(data);
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == EMPTY_VIEW) {
            return super.onCreateViewHolder(parent, viewType);
        }
        mContext = parent.getContext();
        FrameLayout cell = new FrameLayout(mContext);
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AndroidUtilities.dp(120));
        params.setMargins(AndroidUtilities.dp(2), AndroidUtilities.dp(2), AndroidUtilities.dp(2), AndroidUtilities.dp(2));
        cell.setLayoutParams(params);
        cell.setBackgroundColor(Color.BLACK);

        // Child 0 holds the video, child 1 is the name.
        FrameLayout videoContainer = new FrameLayout(mContext);
        cell.addView(videoContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        TextView name = new TextView(mContext);
        name.setTextColor(Color.WHITE);
        name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        name.setSingleLine(true);
        name.setPadding(AndroidUtilities.dp(4), AndroidUtilities.dp(2), AndroidUtilities.dp(4), AndroidUtilities.dp(2));
        cell.addView(name, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.START));

        final BaseViewHolder holder = createBaseViewHolder(cell);
        // Rows built here skip the base class, so the item click is wired here.
        cell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                if (getOnItemClickListener() != null && position != RecyclerView.NO_POSITION) {
                    getOnItemClickListener().onItemClick(VideoMeetingAdapter.this, v, position);
                }
            }
        });
        return holder;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, TLRPC.User item) {
        FrameLayout cell = (FrameLayout) helper.itemView;
        FrameLayout videoContainer = (FrameLayout) cell.getChildAt(0);
        TextView name = (TextView) cell.getChildAt(1);
        name.setText(UserObject.getUserName(item));

        // A recycled cell may still hold another member's renderer.
        videoContainer.removeAllViewsInLayout();
        MeetingWebRtcController controller = VoipCallBase.getInstance().getMeetingWebRtcController(item.id);
        if (controller != null && controller.sRemoteView != null) {
            RemoteCallView remoteView = controller.sRemoteView;
            if (remoteView.getRemoteRenderer() != null) {
                // A renderer can have one parent only, so it leaves its previous cell first.
                remoteView.removeRemoteFromParentContainer();
                videoContainer.addView(remoteView.getRemoteRenderer(), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
            }
        }
        videoContainer.requestLayout();
    }
}
