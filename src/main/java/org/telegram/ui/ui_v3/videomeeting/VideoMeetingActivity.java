/*
 * Screen for a multi-user video room. initData sets up the shared VoipCallBase singleton,
 * registers a room listener and joins the room id passed in the arguments. The listener fills the
 * participant list shown in a three-column grid and appends join and leave text to a status view.
 * The open and stop buttons switch video on or off for each participant's meeting controller and
 * show or hide the local preview. Destroying the fragment leaves the room and resets the
 * singleton, so the room state lasts only as long as this screen.
 */
package org.telegram.ui.ui_v3.videomeeting;

import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quararia.base.utils.LoadingDialogUtils;

import im.kexin.app.messenger.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.zaldedex.android.webrtc.RemoteCallView;
import org.telegram.messenger.MessagesController;
import org.telegram.messenger.UserObject;
import org.telegram.tgnet.TLRPC;
import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.Adapters.VideoMeetingAdapter;
import org.telegram.ui.Components.LayoutHelper;

public class VideoMeetingActivity extends BaseFragment {

    private static final String TAG = "VideoMeetingActivity";
    private EditText et_username;
    private Button btn_open_video;
    private Button btn_stop_video;
    private RecyclerView recyclerView;

    /**
     * The adapter is built on this same list instance, so the listener clears and refills it in
     * place instead of replacing it; a later notify then shows the new contents.
     */
    private List<TLRPC.User> list = new ArrayList<>();

    private VideoMeetingAdapter adapter;
    private TextView tv_status;

    /**
     * Holds the view of the first participant found with a controller when video is opened; its
     * local renderer is what fills the preview container.
     */
    RemoteCallView sRemoteView = null;

    private FrameLayout localContainer;
    private String roomId;

    public VideoMeetingActivity(Bundle args) {
        super(args);
    }

    @Override
    protected void initView(View rootView) {
        localContainer = rootView.findViewById(R.id.localContainer);
        et_username = rootView.findViewById(R.id.et_username);
        btn_open_video = rootView.findViewById(R.id.btn_open_video);
        btn_stop_video = rootView.findViewById(R.id.btn_stop_video);
        recyclerView = rootView.findViewById(R.id.recyclerView);
        // Participants are laid out three per row.
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
        tv_status = rootView.findViewById(R.id.tv_status);
    }

    /**
     * The renderer is detached from its previous parent before it is added, because an Android
     * View can have only one parent and addView throws if it still has one. A null view, or one
     * without a local renderer, hides the container instead.
     */
    private void setLocalContainer(RemoteCallView sRemoteView) {
        if (sRemoteView != null && sRemoteView.getLocalRenderer() != null) {
            localContainer.setVisibility(View.VISIBLE);
            sRemoteView.removeLocalFromParentContainer();
            localContainer.removeAllViewsInLayout();
            localContainer.addView(sRemoteView.getLocalRenderer(), LayoutHelper.createFrame(LayoutHelper.MATCH_PARENT, LayoutHelper.MATCH_PARENT, Gravity.CENTER));
        } else {
            localContainer.setVisibility(View.GONE);
        }
    }


    @Override
    protected void initEvent() {
        super.initEvent();
        btn_open_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cleared first so that a view from an earlier click is not reused after
                // participants have left.
                sRemoteView = null;
                for (TLRPC.User user : list) {
                    if (VoipCallBase.getInstance().getMeetingWebRtcController(user.id) != null) {
                        // Only the first matching controller supplies the preview, but every
                        // participant with a controller gets video enabled.
                        if (sRemoteView == null) {
                            sRemoteView = VoipCallBase.getInstance().getMeetingWebRtcController(user.id).sRemoteView;
                        }
                        VoipCallBase.getInstance().getMeetingWebRtcController(user.id).setVideoEnable(true);
                    }
                }
                setLocalContainer(sRemoteView);
                // Creates the adapter on the first call; later calls redraw the whole grid.
                initAdapter();
            }
        });
        btn_stop_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (TLRPC.User user : list) {
                    if (VoipCallBase.getInstance().getMeetingWebRtcController(user.id) != null) {
                        VoipCallBase.getInstance().getMeetingWebRtcController(user.id).setVideoEnable(false);
                    }
                }
                // Only hides the preview; sRemoteView keeps its last value until the next open
                // click.
                setLocalContainer(null);
            }
        });
    }

    @Override
    public void onFragmentDestroy() {
        super.onFragmentDestroy();
        // leaveRoom sends the leave message and resets on its own, but it returns early for an
        // empty room id, so the explicit reset still clears the singleton in that case.
        VoipCallBase.getInstance().leaveRoom(roomId);
        VoipCallBase.getInstance().reset();
        sRemoteView = null;
    }

    /**
     * EventBus MAIN mode delivers on the UI thread, so the adapter can be touched here directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(VoipCallSession data) {
        initAdapter();
    }

    private void initAdapter() {
        initAdapter(-1);
    }

    /**
     * -1 means a full refresh and any other value refreshes one row. The position is ignored on
     * the call that first creates the adapter.
     */
    private void initAdapter(int position) {
        Log.e(TAG, "initAdapter: " + position);
        if (adapter == null) {
            adapter = new VideoMeetingAdapter(list);
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                }
            });
            recyclerView.setAdapter(adapter);
        } else {
            if (position == -1) {
                adapter.notifyDataSetChanged();
            } else {
                adapter.notifyItemChanged(position);
            }
        }
    }

    @Override
    protected void initData(Bundle bundle) {
        super.initData(bundle);
        roomId = bundle.getString("roomId");
        // Must come before joinRoom, because controllers created later read getTurnServer; reset
        // clears this value again.
        VoipCallBase.getInstance().setTurnServer("turn_user:turn_password@192.168.0.112");
        VoipCallBase.getInstance().setOnRoomListener(new VoipCallBase.OnRoomListener() {

            //获取房间用户列表成功后会调用这个
            @Override
            public void getUserListSuccess(List<TLRPC.User> users) {
                // The server list replaces the previous one entirely, and the grid is then
                // rebuilt.
                list.clear();
                list.addAll(users);
                initAdapter();
            }

            //有用户进入或离开房间会调用这个
            @Override
            public void userStateChange(int userId, int state, String description, int leftReason) {
                TLRPC.User user = MessagesController.getInstance().getUser(userId);
                // Each event adds one line to the existing text, so the status view keeps a
                // running log of joins and leaves.
                tv_status.setText(tv_status.getText().toString() + UserObject.getUserName(user) + description +"\n");
            }

            //进入房间错误
            @Override
            public void joinRoomError(int errorType, String error) {

            }
        });
        // Called after the listener is set, so both the user list and any join error reach it.
        VoipCallBase.getInstance().joinRoom(roomId);
    }

    @Override
    public boolean onBackPressed() {
        // showClose always returns false; the screen closes only through the dialog's confirm
        // callback, which calls finishFragment.
        return showClose();
    }

    @Override
    public void clickBack() {
        showClose();
    }

    private boolean showClose() {
        LoadingDialogUtils loadingDialogUtils = new LoadingDialogUtils(mContext);
        loadingDialogUtils.message("确认要离开房间吗？");
        loadingDialogUtils.listener(new LoadingDialogUtils.OnClickListener() {
            @Override
            public void onConfirm() {
                finishFragment();
            }
        });
        loadingDialogUtils.show();
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_video_meeting;
    }
}
