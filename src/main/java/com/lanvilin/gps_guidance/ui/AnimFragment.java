/*
 * Base fragment that places itself over an activity's content view, then shows, hides or removes
 * itself with fragment transactions. Subclasses supply enter and exit animation resources by
 * overriding the two getters; the default of 0 means no animation. add attaches the fragment
 * hidden, so show must be called before it appears.
 */
package com.lanvilin.gps_guidance.ui;

import androidx.annotation.AnimRes;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

public abstract class AnimFragment extends Fragment {

    @AnimRes
    public int getEnterAnim() {
        return 0;
    }

    @AnimRes
    public int getExitAnim() {
        return 0;
    }

    public void add(@NonNull AppCompatActivity activity) {
        // Adding and hiding happen in one transaction, so the fragment never appears until show
        // runs.
        activity.getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(getEnterAnim(), 0)
                .add(android.R.id.content, this)
                .hide(this)
                .commit();
    }

    public void remove() {
        // requireActivity throws if the fragment is not attached. commit throws if the activity's
        // state has already been saved.
        requireActivity().getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(0, getExitAnim())
                .remove(this)
                .commit();
    }

    public void hide() {
        FragmentActivity activity = requireActivity();
        // Unlike the other transactions, this one uses commitAllowingStateLoss, so hiding still
        // works after the activity has saved its state.
        activity.getSupportFragmentManager().beginTransaction()
                .hide(this)
                .commitAllowingStateLoss();
    }

    public void show() {
        requireActivity().getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(getEnterAnim(), 0)
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                .show(this)
                .commit();
    }
}
