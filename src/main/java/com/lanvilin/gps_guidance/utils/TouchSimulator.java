/*
 * Plays an on-screen demonstration of taps over a parent view. The constructor inflates an overlay
 * holding a palm image and two feedback circles. Each single-point simulateClick builds one
 * AnimatorSet: the palm optionally fades in while sliding to a point given as fractions of a
 * target view's size, then shrinks and fires onTouch, then pulses the circles while regaining full
 * size, and optionally fades out. The showing flag and currentAnim are shared by all overloads: a
 * new click cancels a running one, and cancel stops the set and fades all three images out. The
 * path overload chains single clicks through an end listener to walk a list of points.
 */
package com.lanvilin.gps_guidance.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alvorix.lanvilin.R;

import java.util.ArrayList;
import java.util.List;

/*
 * This class is used to simulate tap gestures on views with an animated palm
 * and touch feedback circles.
 */
public class TouchSimulator {

    public interface TouchSimulatorListener {
        void onTouch();
    }

    public interface TouchSimulatorPathListener {
        void onTouch(int index);
    }

    /**
     * Durations in ms; ANIM_FEEDBACK_SCALE is the final scale of the feedback circles.
     */
    private static final int ANIM_PALM_MOVE = 500;
    private static final int ANIM_PALM_SHOW = 200;
    private static final int ANIM_PALM_TOUCH = 200;
    private static final int ANIM_FEEDBACK = 1000;
    private static final int ANIM_FEEDBACK_SCALE = 2;

    private static final float ZERO = 0f;
    private static final float ONE = ZERO + 1;
    /**
     * Shifts the palm left by 44% of its image width, so the touch point lands that far across the
     * palm image from its left edge.
     */
    private static final float THUMB_FACTOR = 0.44f;
    private static final float ANIM_PALM_TOUCH_SIZE = 0.9f;
    

    /**
     * Starts true so the constructor's cancel() actually runs its fade-out; the flag is false
     * afterwards.
     */
    private boolean showing = true;
    /**
     * Parent's screen position, taken once at construction and subtracted in getX/getY to turn
     * screen coordinates into parent-relative translations.
     */
    private int[] parentLocation = new int[2];
    private View root;
    private ImageView touchPalm;
    private ImageView touchFeedback1;
    private ImageView touchFeedback2;

    private AnimatorSet currentAnim;

    public TouchSimulator(Activity activity) {
        // The window's decor view as parent lets the overlay span the whole window.
        this(activity, (ViewGroup) activity.getWindow().getDecorView());
    }

    public TouchSimulator(Context context, ViewGroup parent) {
        parent.getLocationOnScreen(parentLocation);

        root = LayoutInflater.from(context).inflate(R.layout.touch_simulator, parent, true);
        root.setVisibility(View.GONE);

        touchPalm = (ImageView) root.findViewById(R.id.touch_palm);
        touchFeedback1 = (ImageView) root.findViewById(R.id.touch_feedback1);
        touchFeedback2 = (ImageView) root.findViewById(R.id.touch_feedback2);

        // Leaves the three images fading to transparent and showing false, the idle state.
        cancel();
    }

    public void simulateClick(View view, float xFactor, float yFactor, final boolean feedback) {
        // The boolean is passed as repeat, so true loops this tap until cancel rather than
        // toggling feedback.
        simulateClick(view, xFactor, yFactor, true, true, feedback, 0, null, null);
    }

    /**
     * Walks the points xFactor[i], yFactor[i] in order, reusing one end listener that tracks the
     * current index. The first point fades in and starts after initialDelay. touchListener must be
     * non-null, because both touch callbacks call it without a check.
     */
    public void simulateClick(final View view, final float xFactor[], final float yFactor[], final boolean showFirst, final long initialDelay, final Animator.AnimatorListener l, final TouchSimulatorPathListener touchListener) {
        simulateClick(view, xFactor[0],  yFactor[0], true, false, false, initialDelay, new AnimatorListenerAdapter() {
            private int index = 0;
            @Override
            public void onAnimationEnd(Animator animation) {
                // l hears only the end of the last point's sequence.
                if (l != null && index == xFactor.length - 1)
                    l.onAnimationEnd(animation);

                // With showFirst false, 3 points run 0, 1, 2 and stop after the palm fades out at
                // 2. With showFirst true, the index wraps to 0 and the path replays, fading in
                // again after initialDelay, until cancel clears showing.
                if (showing && (showFirst || index < xFactor.length - 1)) {
                    index = (index + 1) % xFactor.length;
                    // Clearing showing makes the next simulateClick skip cancel(), so the palm is
                    // not faded out between points and moves on from its current position.
                    showing = false;
                    simulateClick(view, xFactor[index],  yFactor[index], index == 0, index == xFactor.length - 1, false, index == 0 ? initialDelay : 0, this, new TouchSimulatorListener() {
                        @Override
                        public void onTouch() {
                            touchListener.onTouch(index);
                        }
                    });
                }
            }
        }, new TouchSimulatorListener() {
            @Override
            public void onTouch() {
                touchListener.onTouch(0);
            }
        });
    }

    /**
     * Simulate click on any view's point. Method makes optional fade in, palm press and optional fade out effects
     * @param view view was clicked
     * @param xFactor X coordinate in (view.getLeft() + (view.getRight() - view.getLeft()) * xFactor) format
     * @param yFactor Y coordinate in (view.getTop() + (view.getBottom() - view.getTop()) * yFactor) format
     * @param repeat true - the animation is restarted after it ends
     */
    public void simulateClick(final View view, final float xFactor, final float yFactor, final boolean showFirst, final boolean hideLast, final boolean repeat, final long initialDelay, final Animator.AnimatorListener l, final TouchSimulatorListener touchListener) {

        // Stops a running sequence, and through the cleared flag its repeat or path listener,
        // before a new one starts.
        if (showing)
            cancel();

        showing = true;

        root.setVisibility(View.VISIBLE);

        // get view location on the screen
        int[] loc = new int[2];
        view.getLocationOnScreen(loc);
        // Example: view at screen (100, 300), 200 by 80 px, parent at (0, 50), factors 0.5 and 0.5
        // give x = 100 + 100 - 0 = 200 and y = 300 + 40 - 50 = 290.
        final float coord[] = new float[] {getX(view, loc, xFactor), getY(view, loc, yFactor)};

        // Zero-duration fades hide the circles immediately, before they are moved to the new
        // point.
        touchFeedback1.animate().alpha(0f).setDuration(0).start();
        touchFeedback2.animate().alpha(0f).setDuration(0).start();
        // Subtracting half the intrinsic size centres each circle on the touch point.
        touchFeedback1.setTranslationX(coord[0] - touchFeedback1.getDrawable().getIntrinsicWidth() / 2);
        touchFeedback1.setTranslationY(coord[1] - touchFeedback1.getDrawable().getIntrinsicHeight() / 2);
        touchFeedback2.setTranslationX(coord[0] - touchFeedback2.getDrawable().getIntrinsicWidth() / 2);
        touchFeedback2.setTranslationY(coord[1] - touchFeedback2.getDrawable().getIntrinsicHeight() / 2);

        // First holds the parallel parts of slideUp, then is refilled with the sequential stages.
        List<Animator> animSeq = new ArrayList<>(4);
        AnimatorSet slideUp = new AnimatorSet();
        AnimatorSet pressDown = new AnimatorSet();
        AnimatorSet pressFeedback = new AnimatorSet();
        currentAnim = new AnimatorSet();

        // fade in
        if (showFirst)
            animSeq.add(ObjectAnimator.ofFloat(touchPalm, "alpha", ZERO, ONE).setDuration(ANIM_PALM_SHOW));
            
        // move palm to the touch point (from below the view when fading in)
        animSeq.add(ObjectAnimator.ofFloat(touchPalm, "translationX", showFirst ? getX(view, loc, 0.5f) : touchPalm.getTranslationX(), coord[0] - touchPalm.getDrawable().getIntrinsicWidth() * THUMB_FACTOR).setDuration(ANIM_PALM_MOVE));
        // When fading in, the palm starts at the view's horizontal centre and 20% of its height
        // below its bottom edge.
        animSeq.add(ObjectAnimator.ofFloat(touchPalm, "translationY", showFirst ? getY(view, loc, 1.2f) : touchPalm.getTranslationY(), coord[1]).setDuration(ANIM_PALM_MOVE));
            
        slideUp.playTogether(animSeq);

        // make palm little bit smaller
        pressDown.playTogether(ObjectAnimator.ofFloat(touchPalm, "scaleX", ANIM_PALM_TOUCH_SIZE).setDuration(ANIM_PALM_TOUCH),
                ObjectAnimator.ofFloat(touchPalm, "scaleY", ANIM_PALM_TOUCH_SIZE).setDuration(ANIM_PALM_TOUCH));

        if (touchListener != null) {
            // onTouch fires when the palm is fully shrunk, before the feedback pulse.
            pressDown.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    touchListener.onTouch();
                }
            });
        }

        // set some feedback (little bombilke) and increase palm size back
        pressFeedback.playTogether(ObjectAnimator.ofFloat(touchFeedback1, "alpha", ZERO, ONE, ZERO).setDuration(ANIM_FEEDBACK),
                ObjectAnimator.ofFloat(touchFeedback1, "scaleX", ZERO, ANIM_FEEDBACK_SCALE).setDuration(ANIM_FEEDBACK),
                ObjectAnimator.ofFloat(touchFeedback1, "scaleY", ZERO, ANIM_FEEDBACK_SCALE).setDuration(ANIM_FEEDBACK),
                ObjectAnimator.ofFloat(touchFeedback2, "alpha", ZERO, ONE, ZERO).setDuration(ANIM_FEEDBACK),
                ObjectAnimator.ofFloat(touchFeedback2, "scaleX", ZERO, ANIM_FEEDBACK_SCALE).setDuration(ANIM_FEEDBACK),
                ObjectAnimator.ofFloat(touchFeedback2, "scaleY", ZERO, ANIM_FEEDBACK_SCALE).setDuration(ANIM_FEEDBACK),
                ObjectAnimator.ofFloat(touchPalm, "scaleX", ONE).setDuration(ANIM_PALM_TOUCH),
                ObjectAnimator.ofFloat(touchPalm, "scaleY", ONE).setDuration(ANIM_PALM_TOUCH));

        animSeq.clear();
        animSeq.add(slideUp);
        animSeq.add(pressDown);
        animSeq.add(pressFeedback);
        // Stage timing: slideUp runs its fade and move together, so it takes 500 ms, then press
        // 200, feedback 1000 and an optional 200 ms fade-out, for 1900 ms after initialDelay.
        if (hideLast)
            animSeq.add(ObjectAnimator.ofFloat(touchPalm, "alpha", ZERO).setDuration(ANIM_PALM_SHOW));

        currentAnim.playSequentially(animSeq);

        if (l != null)
            currentAnim.addListener(l);

        // restart after the whole sequence ends
        if (repeat) {
            // cancel clears showing before it cancels the set, so the end event that the
            // cancellation triggers does not restart it.
            currentAnim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    if (showing) {
                        currentAnim.start();
                    }
                }
            });
        }

        currentAnim.setStartDelay(initialDelay);
        currentAnim.start();
    }

    public void cancel() {
        // A second cancel while idle does nothing. Clearing the flag before cancelling lets end
        // listeners see the sequence as stopped.
        if (!showing)
            return;

        showing = false;

        if (currentAnim != null) {
            currentAnim.cancel();
            currentAnim = null;
        }

        // The images fade over 200 ms rather than vanishing; the overlay's visibility is left
        // unchanged.
        touchPalm.animate().alpha(ZERO).setDuration(ANIM_PALM_SHOW).start();
        touchFeedback1.animate().alpha(ZERO).setDuration(ANIM_PALM_SHOW).start();
        touchFeedback2.animate().alpha(ZERO).setDuration(ANIM_PALM_SHOW).start();
    }

    public boolean isShowing() {
        return showing;
    }

    private float getX(View v, int[] loc, float xFactor) {
       // A factor of 0 is the view's left edge and 1 its right edge; values outside that range
       // reach beyond the view.
       return loc[0] + v.getWidth() * xFactor - parentLocation[0];
    }

    private float getY(View v, int[] loc, float yFactor) {
       // Same as getX vertically; 1.2 lies below the view's bottom edge.
       return loc[1] + v.getHeight() * yFactor - parentLocation[1];
    }

}
