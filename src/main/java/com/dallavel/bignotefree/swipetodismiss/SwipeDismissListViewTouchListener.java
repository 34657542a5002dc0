/*
 * Tracks one finger at a time: ACTION_DOWN picks the touched row if it may be dismissed,
 * ACTION_MOVE drags it once the move passes the touch slop, and ACTION_UP or ACTION_CANCEL puts it
 * back and may report it. The paused flag is shared with the scroll listener from
 * makeScrollListener, so that listener must be set on the same ListView for paused to change.
 * Because a touch that is not a swipe is never consumed, taps and scrolling still reach the list.
 */
package com.dallavel.bignotefree.swipetodismiss;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * Lets the rows of a ListView be swiped sideways: a row moved further than half its width and let
 * go is handed to DismissCallbacks.onDismiss; a shorter move puts it back. Swipes are ignored while
 * the list scrolls (see makeScrollListener).
 */
public class SwipeDismissListViewTouchListener implements View.OnTouchListener {

    /**
     * canDismiss is asked at touch down for the touched adapter position; onDismiss receives an
     * array that here always holds exactly one position.
     */
    public interface DismissCallbacks {
        boolean canDismiss(int position);

        void onDismiss(ListView listView, int[] reverseSortedPositions);
    }

    private final ListView listView;
    private final DismissCallbacks callbacks;
    /**
     * This is the distance in pixels the finger must move sideways before the move counts as a
     * swipe.
     */
    private final int slop;
    private boolean paused;
    private boolean swiping;
    private float downX;
    /**
     * This keeps the adapter position of the touched row, and it stays set after downView is
     * cleared so it can be passed to onDismiss.
     */
    private int downPosition = ListView.INVALID_POSITION;
    private View downView;

    public SwipeDismissListViewTouchListener(ListView listView, DismissCallbacks callbacks) {
        this.listView = listView;
        this.callbacks = callbacks;
        slop = ViewConfiguration.get(listView.getContext()).getScaledTouchSlop();
    }

    public AbsListView.OnScrollListener makeScrollListener() {
        return new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Only a finger dragging the list pauses swiping; a fling or idle state clears the
                // pause again.
                paused = scrollState == SCROLL_STATE_TOUCH_SCROLL;
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        };
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // pointToPosition gives an adapter position, and INVALID_POSITION covers a touch
                // between rows or a touch made while paused.
                downPosition = paused ? ListView.INVALID_POSITION : listView.pointToPosition((int) event.getX(), (int) event.getY());
                if (downPosition != ListView.INVALID_POSITION && callbacks.canDismiss(downPosition)) {
                    // The child index is the adapter position minus the first visible position;
                    // for example, position 12 with position 10 at the top is child 2.
                    downView = listView.getChildAt(downPosition - listView.getFirstVisiblePosition());
                    downX = event.getRawX();
                } else {
                    downView = null;
                }
                // The down event is never consumed, so the list can still start a click or a
                // scroll from it.
                return false;
            case MotionEvent.ACTION_MOVE:
                if (downView == null) {
                    return false;
                }
                float deltaX = event.getRawX() - downX;
                // The swipe starts only once the finger has moved sideways more than the slop;
                // after that, swiping stays true until the finger is lifted.
                if (Math.abs(deltaX) > slop) {
                    swiping = true;
                    // This stops the list and its parents from taking the gesture as a vertical
                    // scroll while the row is being dragged.
                    listView.requestDisallowInterceptTouchEvent(true);
                }
                if (swiping) {
                    downView.setTranslationX(deltaX);
                    return true;
                }
                return false;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (downView == null) {
                    return false;
                }
                // Only a lift counts, never a cancel, and the move must be more than half the row
                // width; for a row 600 px wide the finger must travel over 300 px.
                boolean dismiss = event.getActionMasked() == MotionEvent.ACTION_UP
                        && Math.abs(event.getRawX() - downX) > downView.getWidth() / 2;
                // The row goes back in place before the callback runs, whether it is dismissed or
                // not.
                downView.setTranslationX(0);
                downView = null;
                boolean wasSwiping = swiping;
                swiping = false;
                if (dismiss) {
                    callbacks.onDismiss(listView, new int[]{downPosition});
                }
                // The lift is consumed only if a drag happened, so a plain tap still reaches the
                // list's click handling.
                return wasSwiping;
        }
        return false;
    }
}
