/*
 * Animator listener that shows its view when an animation starts and hides it again with GONE if
 * the animation is cancelled.
 */
package com.lanvilin.gps_guidance.listeners.animator;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public class ViewVisibleAnimatorListener extends AnimatorListenerAdapter{

    private View view;

    public ViewVisibleAnimatorListener(View view) {
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        view.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        // onAnimationEnd is not overridden, so after a normal end the view stays visible.
        view.setVisibility(View.GONE);
    }
}
