/*
 * A vertical LinearLayout that inflates one layout resource as its only child and slides it in and
 * out with two loaded animations. The isShow flag records the last requested state, so repeated
 * show or hide calls do not restart an animation. Visibility follows the animations: the panel
 * becomes visible when the grow animation starts and gone when the shrink animation ends.
 * Subclasses read widgets of the inflated layout through getContent, getParam and getTextParam.
 */
package com.alvorix.lanvilin.mapadditionals;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvorix.lanvilin.R;

public class CustomPanelInfo extends LinearLayout {

    private boolean isShow;

    private Animation showAnimation;
    private Animation hideAnimation;

    private View content;

    /**
     * The constructor calls the overridable initialization, so an override runs before any
     * subclass field initializers or constructor body.
     */
    public CustomPanelInfo(Context context, int id) {
        super(context);
        initialization(id);
    }

    protected void initialization(int id) {

        setOrientation(LinearLayout.VERTICAL);

        isShow = false;

        // show animation
        showAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.grow_from_top);
        // Visibility is set at the start of the grow animation so that the animation itself can be
        // seen.
        showAnimation.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {
                setVisibility(View.VISIBLE);
            }
            public void onAnimationRepeat(Animation animation) {}
            public void onAnimationEnd(Animation animation) {}
        });

        // hide animation
        hideAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.shrink_from_top);
        // GONE is applied only at the end of the shrink animation; setting it earlier would cut
        // the animation short.
        hideAnimation.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {}
            public void onAnimationRepeat(Animation animation) {}
            public void onAnimationEnd(Animation animation) {
                setVisibility(View.GONE);
            }
        });

        // default content
        addContent(id);
    }

    public void show() {
        if (isShow == false) {
            startAnimation(showAnimation);
            isShow = true;
        }
    }

    public void hide() {
        if (isShow == true) {
            startAnimation(hideAnimation);
            isShow = false;
        }
    }

    public boolean isShow() {
        return isShow;
    }

    /**
     * Clearing the children first keeps exactly one child. With a null root the XML root's layout
     * params are dropped and replaced by MATCH_PARENT in both directions.
     */
    private void addContent(int id) {
        removeAllViews();
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        content = inflater.inflate(id, null);
        LinearLayout.LayoutParams lpView = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        addView(content, lpView);
    }

    protected View getParam(int id) {
        return (content != null) ? content.findViewById(id) : null;
    }

    /**
     * Null from getParam passes through; a found view that is not a TextView throws
     * ClassCastException.
     */
    protected TextView getTextParam(int id) {
        return (TextView) getParam(id);
    }

    protected View getContent() {
        return content;
    }

}
