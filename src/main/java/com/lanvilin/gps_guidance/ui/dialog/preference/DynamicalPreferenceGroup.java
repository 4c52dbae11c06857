/*
 * A preference group that stores its inflated children instead of showing them. On each dependency
 * change it clears itself and re-adds, in the provider's order, the stored preferences whose keys
 * the provider lists, enabled unless the dependency disables dependents. The group itself renders
 * as an empty view.
 */
package com.lanvilin.gps_guidance.ui.dialog.preference;

import android.content.Context;
import android.preference.Preference;
import android.preference.PreferenceGroup;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.List;

public class DynamicalPreferenceGroup extends PreferenceGroup{

    /**
     * Keyed by preference key; a later child with the same key replaces the earlier one.
     */
    private HashMap<String, Preference> preferences = new HashMap<>();
    private PreferenceProvider provider;
    private View blankView;

    public DynamicalPreferenceGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        blankView = new View(context);
    }

    @Override
    public void onDependencyChanged(Preference dependency, boolean disableDependent) {
        removeAll();
        if(provider != null){
            int order = 0;
            for (String key : provider.getAvailablePreferences(dependency)) {
                // Unknown keys are skipped without using an order slot; for example, keys a, x, b
                // with x unknown give a order 0 and b order 1.
                if(preferences.containsKey(key)){
                    Preference p = preferences.get(key);
                    p.setEnabled(!disableDependent);
                    p.setOrder(order++);
                    addPreference(p);
                }
            }
        }
    }

    public PreferenceProvider getPreferenceProvider() {
        return provider;
    }

    public void setPreferenceProvider(PreferenceProvider provider) {
        this.provider = provider;
    }

    @Override
    public View getView(View convertView, ViewGroup parent) {
        return blankView;
    }

    @Override
    public void addItemFromInflater(Preference preference) {
        // Not calling super keeps inflated children out of the group until onDependencyChanged
        // adds them.
        preferences.put(preference.getKey(), preference);
    }

    @Override
    public Preference findPreference(CharSequence key) {
        // Checks the stored children first, so a preference can be found even while it is not
        // shown.
        if(preferences.containsKey(key)) return preferences.get(key);
        return super.findPreference(key);
    }

    public interface PreferenceProvider {
        List<String> getAvailablePreferences(Preference dependency);
    }
}
