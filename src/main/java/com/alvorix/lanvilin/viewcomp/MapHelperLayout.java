/*
 * A FrameLayout that inspects each touch before passing it to its children, in order to report
 * swipes and drive an optional drag. On a one-finger down it asks the DragController whether to
 * start a drag. During a drag, moves go to onDrag and are kept from the children, and an up or
 * cancel ends the drag. Otherwise a swipe is reported once, with the saved down event, when a move
 * goes farther than twice the system touch slop or as soon as any multi-finger move arrives.
 * startDrag and stopDrag swap the controller and clear the gesture state.
 */
package com.alvorix.lanvilin.viewcomp;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class MapHelperLayout extends FrameLayout
{
    private OnSwipeListener onSwipeListener;
    private DragController dragController;

    /**
     * A copy made on down and owned by this layout; resetTouchState recycles it and sets it to
     * null, so it is non-null only between a down and the next reset.
     */
    private MotionEvent downEvent;
    private int touchSlop;
    private static final int TOUCH_NONE = -1;
    private static final int TOUCH_SWIPE = 0;
    private static final int TOUCH_DRAG = 1;
    private int touchState = TOUCH_NONE;

    public interface DragController
    {
        boolean shouldStartDrag(float x, float y);

        void onDrag(float x, float y);

        void onDragFinished();
    }

    public MapHelperLayout(Context context)
    {
        this(context, null);
    }

    public MapHelperLayout(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public MapHelperLayout(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);

        ViewConfiguration configuration = ViewConfiguration.get(context);
        // Doubled, so a swipe needs twice the distance the platform treats as the start of a
        // scroll.
        touchSlop = configuration.getScaledTouchSlop() * 2;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev)
    {
        int pointerCount = ev.getPointerCount();
        if (pointerCount == 1)
        {
            switch (ev.getActionMasked())
            {
                case MotionEvent.ACTION_DOWN:
                    // Copied because the platform's event object is only valid for the length of
                    // this call.
                    downEvent = MotionEvent.obtain(ev);
                    // Drag or swipe is decided once per gesture, at the down point.
                    touchState = dragController != null && dragController.shouldStartDrag(ev.getX(), ev.getY()) ? TOUCH_DRAG : TOUCH_SWIPE;
                    break;
                case MotionEvent.ACTION_UP:
                    if (touchState == TOUCH_DRAG && dragController != null)
                    {
                        dragController.onDragFinished();
                    }
                    resetTouchState();
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (touchState == TOUCH_DRAG)
                    {
                        if (dragController != null)
                        {
                            dragController.onDrag(ev.getX(), ev.getY());
                            // the event is consumed here and not dispatched to the children
                            return true;
                        }
                        else
                        {
                            // The controller was removed mid-gesture, so tracking stops and the
                            // move goes on to the children.
                            resetTouchState();
                        }
                    }
                    else if (touchState == TOUCH_SWIPE)
                    {
                        float dx = ev.getX() - downEvent.getX();
                        float dy = ev.getY() - downEvent.getY();
                        // Straight-line distance: with a slop of 16, a move of dx 12 and dy 13
                        // gives about 17.7 and fires.
                        if (onSwipeListener != null && Math.sqrt(dx * dx + dy * dy) > touchSlop)
                        {
                            onSwipeListener.onSwipe(downEvent, ev);
                            // Reset right after firing, so one gesture reports at most one swipe.
                            resetTouchState();
                        }
                    }
                    break;
                // Covers cancel and every other action: ends an active drag and clears the state.
                default:
                    if (touchState == TOUCH_DRAG && dragController != null)
                    {
                        dragController.onDragFinished();
                    }
                    resetTouchState();
            }
        }
        else
        {
            switch (ev.getActionMasked())
            {
                case MotionEvent.ACTION_DOWN:
                    downEvent = MotionEvent.obtain(ev);
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    // A second finger during a drag ends the drag.
                    if (touchState == TOUCH_DRAG)
                    {
                        if (dragController != null)
                        {
                            dragController.onDragFinished();
                        }
                        resetTouchState();
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    // A multi-finger move reports a swipe at once, with no distance check, but
                    // only if a down event was recorded.
                    if (onSwipeListener != null && downEvent != null)
                    {
                        onSwipeListener.onSwipe(downEvent, ev);
                        resetTouchState();
                    }
                    resetTouchState();
                    break;
                default:
                    resetTouchState();
            }
        }
        // Every event except a drag move still reaches the children after inspection.
        return super.dispatchTouchEvent(ev);
    }

    private void resetTouchState()
    {
        touchState = TOUCH_NONE;
        // Recycles the copy and stores the null returned, so it is never recycled twice.
        downEvent = recycleMotionEvent(downEvent);
    }

    private static MotionEvent recycleMotionEvent(MotionEvent ev)
    {
        if (ev != null)
        {
            ev.recycle();
        }
        return null;
    }

    public void startDrag(DragController dragController)
    {
        // Clears any gesture in progress before swapping controllers; the outgoing controller does
        // not get onDragFinished.
        stopDrag();
        this.dragController = dragController;
    }

    public void stopDrag()
    {
        resetTouchState();
        dragController = null;
    }

    public void setOnSwipeListener(OnSwipeListener onSwipeListener)
    {
        this.onSwipeListener = onSwipeListener;
    }

    public OnSwipeListener getOnSwipeListener()
    {
        return onSwipeListener;
    }

    public interface OnSwipeListener
    {
        void onSwipe(MotionEvent downEvent, MotionEvent moveEvent);
    }
}
