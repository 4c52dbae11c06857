package com.lanvilin.gps_guidance.listeners.animator;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Hides the view when the animation ends. A cancel leaves it VISIBLE so an interrupted hide stays
 * shown.
 */
public class ViewGoneAnimatorListener extends AnimatorListenerAdapter{

    private View view;

    public ViewGoneAnimatorListener(View view) {
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        view.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        view.setVisibility(View.VISIBLE);
    }
}
