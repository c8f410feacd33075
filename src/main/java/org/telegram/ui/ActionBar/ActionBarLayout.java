/*
 * Keeps a stack of BaseFragment screens in one FrameLayout and shows only the top one's view.
 * presentFragment creates the new fragment, attaches its view and pushes it, then pauses the old
 * top and either destroys it or only detaches its view. closeLastFragment does the reverse: it
 * re-attaches the view below through createFragmentView, or finishes the activity when at most one
 * fragment is left. Resume, pause, back, activity results and permission results go to the top
 * fragment only. A mostly horizontal rightward drag slides the top view, and a release past a
 * third of the width runs the back path.
 */
package org.telegram.ui.ActionBar;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;

import org.telegram.ui.ui_v3.FragmentReplaceUtils;

/**
 * Holds the stack of fragments and shows the view of the last one. A rightward swipe over the
 * page closes it, unless a fragment switched the layout's interception off.
 */
public class ActionBarLayout extends FrameLayout {

    /**
     * Ordered bottom to top, so the last element is the visible fragment; BaseFragment checks
     * membership in it directly.
     */
    public ArrayList<BaseFragment> fragmentsStack = new ArrayList<>();
    /**
     * Cast from the constructor's context, so the layout must be built with an Activity.
     */
    public Activity parentActivity;

    /**
     * Set by a fragment whose content needs horizontal swipes itself; null leaves the swipe back
     * on.
     */
    private Boolean interceptTouch;
    /**
     * Minimum distance in pixels before a move counts as a drag.
     */
    private final int touchSlop;
    private float startX;
    private float startY;
    /**
     * Set on ACTION_DOWN and cleared by any other non-move action; a move can start a swipe only
     * while it is set.
     */
    private boolean maybeStartTracking;
    /**
     * Once set, onTouchEvent drives the swipe until UP or CANCEL.
     */
    private boolean startedTracking;

    public ActionBarLayout(Context context) {
        super(context);
        parentActivity = (Activity) context;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public BaseFragment getLastFragment() {
        if (fragmentsStack.isEmpty()) {
            return null;
        }
        // The result is null when the stack is empty.
        return fragmentsStack.get(fragmentsStack.size() - 1);
    }

    public boolean presentFragment(BaseFragment fragment) {
        return presentFragment(fragment, false);
    }

    /**
     * Shows the fragment (or its ui_v3 replacement) on top; with removeLast the fragment below it
     * is destroyed.
     */
    public boolean presentFragment(BaseFragment fragment, boolean removeLast) {
        fragment = FragmentReplaceUtils.get(fragment);
        if (fragment == null || parentActivity == null) {
            return false;
        }
        // The parent is set before onFragmentCreate so creation can reach the activity, and it is
        // cleared again on refusal, leaving the stack unchanged.
        fragment.setParentLayout(this);
        if (!fragment.onFragmentCreate()) {
            fragment.setParentLayout(null);
            return false;
        }
        // Read before the push, so this is the old top.
        BaseFragment lastFragment = getLastFragment();
        View view = fragment.createFragmentView(parentActivity);
        addFragmentView(fragment, view);
        fragmentsStack.add(fragment);
        if (lastFragment != null) {
            // A view that is only detached stays in fragmentView, so createFragmentView hands it
            // back when this fragment returns to the top.
            lastFragment.onPause();
            if (removeLast) {
                destroyFragment(lastFragment);
            } else if (lastFragment.fragmentView != null) {
                removeView(lastFragment.fragmentView);
            }
        }
        fragment.onResume();
        fragment.onBecomeFullyVisible();
        return true;
    }

    private void addFragmentView(BaseFragment fragment, View view) {
        // A child with a parent cannot be added again, so a view left attached elsewhere is taken
        // off first.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        // The getParent check keeps a re-attached page from getting the action bar inserted a
        // second time.
        if (fragment.actionBar != null && fragment.actionBar.getAddToContainer() && view instanceof ViewGroup
                && fragment.actionBar.getParent() == null) {
            ((ViewGroup) view).addView(fragment.actionBar, 0);
        }
        // Clears any offset left by an unfinished swipe.
        view.setTranslationX(0);
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    private void destroyFragment(BaseFragment fragment) {
        // Removed from the list first, so getLastFragment then sees the fragment below.
        fragmentsStack.remove(fragment);
        fragment.onFragmentDestroy();
        fragment.clearViews();
        fragment.setParentLayout(null);
    }

    /**
     * Closes the top fragment and shows the one below; the last one left closes the activity.
     */
    public void closeLastFragment(boolean animated) {
        // With a stack of one, the activity finishes and the fragment stays in the list until
        // onDestroy.
        if (fragmentsStack.size() <= 1) {
            parentActivity.finish();
            return;
        }
        BaseFragment lastFragment = getLastFragment();
        lastFragment.onPause();
        destroyFragment(lastFragment);
        BaseFragment previous = getLastFragment();
        // This reuses the detached view kept by presentFragment; if clearViews dropped it, a new
        // one is built.
        addFragmentView(previous, previous.createFragmentView(parentActivity));
        previous.onResume();
        // after the closing "animation": what the closed screen hands back on closing comes first
        post(() -> {
            // If another fragment was presented before this ran, the stale one is not told that it
            // is visible.
            if (getLastFragment() == previous) {
                previous.onBecomeFullyVisible();
            }
        });
    }

    public void removeFragmentFromStack(BaseFragment fragment) {
        if (!fragmentsStack.contains(fragment)) {
            return; // a tab page is not on the stack: its tabs keep it
        }
        // The top fragment goes through the close path so the one below is shown; any other is
        // destroyed without view changes.
        if (fragment == getLastFragment()) {
            closeLastFragment(false);
            return;
        }
        destroyFragment(fragment);
    }

    public void onResume() {
        BaseFragment lastFragment = getLastFragment();
        if (lastFragment != null) {
            lastFragment.onResume();
        }
    }

    public void onPause() {
        BaseFragment lastFragment = getLastFragment();
        if (lastFragment != null) {
            lastFragment.onPause();
        }
    }

    /**
     * The activity is going away: every fragment in the stack is destroyed, top first.
     */
    public void onDestroy() {
        // Runs downward by index because destroyFragment shrinks the list, and lower indices stay
        // valid.
        for (int a = fragmentsStack.size() - 1; a >= 0; a--) {
            destroyFragment(fragmentsStack.get(a));
        }
    }

    /**
     * Back goes to the top fragment first; it closes only if the fragment allows it.
     */
    public void onBackPressed() {
        BaseFragment lastFragment = getLastFragment();
        // With an empty stack, closeLastFragment still runs and finishes the activity.
        if (lastFragment != null && !lastFragment.onBackPressed()) {
            return;
        }
        closeLastFragment(true);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        BaseFragment lastFragment = getLastFragment();
        if (lastFragment != null) {
            lastFragment.onActivityResultFragment(requestCode, resultCode, data);
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        BaseFragment lastFragment = getLastFragment();
        if (lastFragment != null) {
            lastFragment.onRequestPermissionsResultFragment(requestCode, permissions, grantResults);
        }
    }

    public void startActivityForResult(Intent intent, int requestCode) {
        parentActivity.startActivityForResult(intent, requestCode);
    }

    /**
     * False turns the swipe off and true behaves like null, as canSwipeBack reads it.
     */
    public void setInterceptTouch(boolean intercept) {
        interceptTouch = intercept;
    }

    public void setInterceptTouchNull() {
        interceptTouch = null;
    }

    private boolean canSwipeBack() {
        // For example, two fragments and a null flag allow the swipe, while a single fragment
        // never does.
        return fragmentsStack.size() > 1 && (interceptTouch == null || interceptTouch);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!canSwipeBack()) {
            // Clearing this keeps a gesture that began while blocked from becoming a swipe if
            // blocking ends mid-gesture.
            maybeStartTracking = false;
            return super.onInterceptTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startX = ev.getX();
                startY = ev.getY();
                maybeStartTracking = true;
                startedTracking = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - startX;
                float dy = Math.abs(ev.getY() - startY);
                // With touchSlop 16 and dx 40, dy 15 passes (40 > 30) but dy 25 fails (40 < 50),
                // so slanted drags stay with the children; leftward drags never pass.
                if (maybeStartTracking && dx > touchSlop && dx > dy * 2) {
                    startedTracking = true;
                    // Returning true makes the platform cancel the child's gesture and send the
                    // rest here.
                    return true;
                }
                break;
            default:
                maybeStartTracking = false;
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!startedTracking) {
            return super.onTouchEvent(ev);
        }
        View view = getLastFragment().fragmentView;
        // Clamped at 0, so dragging back past the start leaves the page at rest instead of moving
        // it left.
        float dx = Math.max(0, ev.getX() - startX);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (view != null) {
                    view.setTranslationX(dx);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                startedTracking = false;
                maybeStartTracking = false;
                // At width 1080 the threshold is 360, so a release at dx 400 runs onBackPressed,
                // which the fragment may refuse; CANCEL never closes.
                if (ev.getActionMasked() == MotionEvent.ACTION_UP && dx > getWidth() / 3f) {
                    onBackPressed();
                }
                // The local reference survives destroyFragment nulling fragmentView, so the page
                // is put back to 0 whether it stayed or was closed.
                if (view != null) {
                    view.setTranslationX(0);
                }
                break;
        }
        // While tracking, every event is consumed.
        return true;
    }
}
