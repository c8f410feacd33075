/*
 * Shows a horizontal strip of stickers whose pack emoticon contains the typed text, drawn from the
 * sticker sets StickersQuery returns for type 0. initEvent starts a three-second timer, and search
 * ignores every call until that timer ends. After that, each search rebuilds one shared document
 * list, refreshes the adapter that wraps that same list, and shows or hides the strip with an
 * animation. Picking a sticker clears the search and then passes the document to the registered
 * listener.
 */
package org.telegram.ui.views;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import im.kexin.app.messenger.R;

import java.util.ArrayList;
import java.util.List;

import org.telegram.messenger.query.StickersQuery;
import org.telegram.tgnet.TLRPC;
import org.telegram.ui.Adapters.StickerSearchAdapter;

/**
 * 表情搜索
 */
public class StickerSearchView extends BaseCustomLinearlayout  {
    private RecyclerView recyclerView;
    private StickerSearchAdapter adapter;
    private OnStickerSelectedListener onStickerSelectedListener;

    /**
     * Backing list of the adapter; it is cleared and refilled in place and never replaced, so
     * notifyDataSetChanged sees each new result.
     */
    private List<TLRPC.Document> list = new ArrayList<>();
    /**
     * Cache of sticker sets, filled from StickersQuery only while it is empty; if the query gives
     * null or nothing, the next search tries again.
     */
    ArrayList<TLRPC.TL_messages_stickerSet> arrayList=new ArrayList<>();
    public StickerSearchView(Context context) {
        super(context);
    }

    public StickerSearchView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public StickerSearchView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initView(View view) {
        recyclerView = view.findViewById(R.id.stickerSearchRecyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        // Results scroll sideways in a single row.
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
    }

    @Override
    protected void initEvent() {
        // Search stays disabled until this timer ends, so calls in the first three seconds change
        // neither the list nor the visibility.
        startTimer();
        StickersQuery.checkStickers(0);
    }

    private static final int max_time=3;
    CountDownTimer timer ;
    private boolean initFinish;
    private void stopTimer(){
        if(timer!=null)timer.cancel();
    }
    private void startTimer(){
        initFinish=false;
        // max_time of 3 gives 3 * 1000 = 3000 ms in total, ticking every 1000 ms; only onFinish
        // has an effect.
        timer=new CountDownTimer(max_time*1000,1000){
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                initFinish=true;
            }
        }.start();
    }

    public void search(String key) {
        // A call made before the timer finishes is dropped, not queued.
        if(!initFinish)return;
        list.clear();
        if(arrayList.size()==0&&StickersQuery.getStickerSets(0)!=null){
            arrayList.addAll(StickersQuery.getStickerSets(0));
        }
        // An empty or null key leaves the list empty, which hides the strip below.
        if (!TextUtils.isEmpty(key)) {
            for(TLRPC.TL_messages_stickerSet tl_messages_stickerSet:arrayList){
                List<Long> simpleArr=new ArrayList<>();
                for(TLRPC.TL_stickerPack tl_stickerPack:tl_messages_stickerSet.packs){
                    if(TextUtils.isEmpty(tl_stickerPack.emoticon))
                        continue;
                    // Case-insensitive substring match: key "Ha" matches emoticon "haha" because
                    // both sides are lowercased before contains.
                    if(tl_stickerPack.emoticon.toLowerCase().contains((key.toLowerCase()))){
                        // Packs hold document ids, so matching ids are collected first and
                        // resolved to documents of the same set below; an id found in several
                        // matching packs still yields one entry per document, because that loop
                        // walks the set's documents.
                        simpleArr.addAll(tl_stickerPack.documents);
                    }
                }
                for(TLRPC.Document tl_document:tl_messages_stickerSet.documents){
                    if(simpleArr.contains(tl_document.id))
                        list.add(tl_document);
                }
            }
        }
        // The adapter is built on first use and only refreshed after that.
        initAdapter();
        if (list.size() == 0) {
            hide();
        } else {
            show();
        }
    }

    private void initAdapter() {
        if (adapter == null) {
            adapter = new StickerSearchAdapter(list);
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter quickAdapter, View itemView, int position) {
                    // The document is read before search("") because that call clears the shared
                    // list, after which position no longer points at it.
                    TLRPC.Document document=list.get(position);
                    // An empty key empties the list and hides the strip before the listener runs.
                    search("");
                    if (onStickerSelectedListener != null) {
                        onStickerSelectedListener.onStickerSelected(document);
                    }
                }
            });
            recyclerView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * True while the exit animation started by hide is running; show clears it so the pending end
     * callback does not set the view to GONE.
     */
    private boolean hiding;

    public void show() {
        // Does nothing if already visible. During hide's exit animation the view is still VISIBLE,
        // but show() then replaces the exit animation with the enter animation.
        if (getVisibility() == VISIBLE && !hiding) return;
        hiding = false;
        setVisibility(VISIBLE);
        Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.pop_enter_anim);
        hyperspaceJumpAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // Keeps the view at the animation's final frame after it ends.
        hyperspaceJumpAnimation.setFillAfter(true);
        this.startAnimation(hyperspaceJumpAnimation);
    }

    public void hide() {
        // Only a visible view is hidden; a second call while the exit animation runs restarts that
        // animation.
        if (getVisibility() != VISIBLE) return;
        Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.pop_exit_anim);
        hyperspaceJumpAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Skipped when show ran in between and cleared hiding.
                if (hiding) setVisibility(GONE);
                hiding = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        hyperspaceJumpAnimation.setFillAfter(true);
        // Set before startAnimation so the end callback sees it.
        hiding = true;
        this.startAnimation(hyperspaceJumpAnimation);

    }

    public void setOnStickerSelectedListener(OnStickerSelectedListener onStickerSelectedListener) {
        this.onStickerSelectedListener = onStickerSelectedListener;
    }

    public interface OnStickerSelectedListener {
        void onStickerSelected(TLRPC.Document  document);
    }

    @Override
    protected int getLayoutViewId() {
        return R.layout.view_sticker_search;
    }
}
