package com.alvorix.lanvilin.core;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alvorix.lanvilin.R;

/**
 * Holds a fixed array of fragments and shows one at a time in R.id.content. The shown position is
 * kept in shared preferences, so it survives restarts.
 */
public abstract class FragmentStackSidebarActivity extends BaseSidebarActivity {

    /**
     * Keyed by the subclass's simple name, so each subclass remembers its own position.
     */
    private final String PREF_STATE = getClass().getSimpleName() + "_STATE";

    /**
     * Array of all fragments
     */
    private Fragment[] fragmentStack;
    // Saved states of the fragments, by stack position
    private Fragment.SavedState[] fragmentStates;
    // Current fragment
    private Fragment currentFragment;
    // Position of current fragment in stack
    private int fragmentStackPos;
    // Shared preference to store fragment stack position
    private SharedPreferences prefs;

    /**
     * The tag lets onCreate find fragments the fragment manager restored after recreation.
     */
    private static String getFragmentTag(int pos) {
        return "frg" + pos;
    }

    /**
     * Get fragments stack number
     */
    public abstract int getFragmentStackSize();

    /**
     * Instantiate fragment at given stack position
     *
     * @param pos of the fragment in stack
     */
    public abstract Fragment instantiateFragment(int pos);

    public abstract void onFragmentAddedToStack(int pos, Fragment fragment);

    /**
     * This method is called after current fragment position is setted in stack
     * @param pos of the fragment in stack
     * @param fragment that is current
     */
    public abstract void onCurrentFragmentChanged(int pos, Fragment fragment);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragmentStack = new Fragment[getFragmentStackSize()];
        fragmentStates = new Fragment.SavedState[getFragmentStackSize()];
        final FragmentManager fm = getSupportFragmentManager();
        for (int i = 0; i < fragmentStack.length; i++) {
            Fragment frg = fm.findFragmentByTag(getFragmentTag(i));
            // Reuses a restored fragment so no second instance is added under the same tag.
            if (frg == null) {
                frg = instantiateFragment(i);
            }
            fragmentStack[i] = frg;
            onFragmentAddedToStack(i, frg);
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        fragmentStackPos = prefs.getInt(PREF_STATE, 0);
        // Throws if the stored position no longer fits the stack, for example after the stack size
        // shrank.
        checkStackBounds(fragmentStackPos);
        this.currentFragment = fragmentStack[fragmentStackPos];

        // After recreation the fragment manager has already re-added the fragment. Adding it again
        // would duplicate it.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.content, currentFragment, getFragmentTag(fragmentStackPos)).commit();
        }
        onCurrentFragmentChanged(fragmentStackPos, currentFragment);
    }

    private void checkStackBounds(int pos) {
        if (pos < 0 || pos >= fragmentStack.length) {
            throw new IllegalArgumentException("Fragment position is out of bounds");
        }
    }

    /**
     * Set fragment position for fragment stack
     * If fragment position is same as current position, than nothing happens
     *
     * @param pos of the fragment in stack
     */
    public void setFragmentStackPos(int pos) {
        // Ignores switching to the current position or to a fragment that is still being removed.
        if (fragmentStackPos != pos && !fragmentStack[pos].isRemoving()) {
            checkStackBounds(pos);

            prefs.edit().putInt(PREF_STATE, pos).apply();
            // Save state of the current fragment
            final FragmentManager fm = getSupportFragmentManager();
            // These states live only in memory, indexed by stack position. They are lost when the
            // activity is recreated.
            fragmentStates[fragmentStackPos] = fm.saveFragmentInstanceState(currentFragment);

            // Restore state of new current fragment
            currentFragment = fragmentStack[pos];
            // Applied before the replace transaction adds the fragment, as setInitialSavedState
            // requires.
            currentFragment.setInitialSavedState(fragmentStates[pos]);

            getSupportFragmentManager().beginTransaction()
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                    .replace(R.id.content, currentFragment, getFragmentTag(pos))
                    .commit();
            fragmentStackPos = pos;
            onCurrentFragmentChanged(fragmentStackPos, currentFragment);
        }
    }

    public int getFragmentStackPos() {
        return fragmentStackPos;
    }

}
