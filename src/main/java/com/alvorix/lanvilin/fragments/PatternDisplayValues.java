/*
 * Maps each NavPattern to the string and drawable resources its list cells show. The only way to
 * get an instance is getDisplayValues, which builds a new immutable object on every call from a
 * switch over the pattern. Any value that no case names falls to the HEADLAND_SEGMENT branch.
 */
package com.alvorix.lanvilin.fragments;

import com.alvorix.lanvilin.R;
import com.lanvilin.gps_guidance.nav.NavPattern;

/**
 * What the pattern lists show for a NavPattern: its name, a small and a big icon, and the text of
 * its info dialog (infoResId, also given as patternDescription).
 */
public class PatternDisplayValues {

    public final int nameResId;
    public final int iconResId;
    public final int bigIconResId;
    public final int infoResId;
    /**
     * Always equal to infoResId, because the constructor copies the same id into both fields.
     */
    public final int patternDescription;

    /**
     * Private, so every instance comes from getDisplayValues; the arguments are, in order, the
     * name, the small icon, the big icon and the info text.
     */
    private PatternDisplayValues(int nameResId, int iconResId, int bigIconResId, int infoResId) {
        this.nameResId = nameResId;
        this.iconResId = iconResId;
        this.bigIconResId = bigIconResId;
        this.infoResId = infoResId;
        this.patternDescription = infoResId;
    }

    /**
     * A null pattern throws NullPointerException at the switch. Each call returns a fresh object
     * with no equals override, so two results for one pattern match only field by field, not by
     * reference.
     */
    public static PatternDisplayValues getDisplayValues(NavPattern pattern) {
        switch (pattern) {
            // AB_RECENT_ROUTE, TRACK_FOLLOW and RND_LINE_FOLLOW all use ic_new_track_pattern for
            // both icons and differ only in their strings.
            case AB_RECENT_ROUTE:
                return new PatternDisplayValues(R.string.pattern_ab_recent_route, R.drawable.ic_new_track_pattern,
                        R.drawable.ic_new_track_pattern, R.string.pattern_info_ab_recent_route);
            case AB_STRAIGHT:
                return new PatternDisplayValues(R.string.pattern_ab_straight, R.drawable.ic_straight_creation,
                        R.drawable.ic_pattern_headland_straight_big, R.string.pattern_info_ab_straight);
            case AB_CURVE:
                return new PatternDisplayValues(R.string.pattern_ab_curve, R.drawable.ic_pattern_headland_curve_big,
                        R.drawable.ic_pattern_headland_curve_big, R.string.pattern_info_ab_curve);
            case AB_MANUAL:
                return new PatternDisplayValues(R.string.pattern_ab_manual, R.drawable.ic_manual_route_creation_straight_basic,
                        R.drawable.ic_manual_route_creation_straight_basic, R.string.pattern_info_ab_manual);
            // Both headland line patterns share the small ic_headland icon, and only the big icon
            // tells them apart. HEADLAND_STRAIGHT's big icon is also the same as AB_STRAIGHT's.
            case HEADLAND_STRAIGHT:
                return new PatternDisplayValues(R.string.pattern_headland_straight, R.drawable.ic_headland,
                        R.drawable.ic_pattern_headland_straight_big, R.string.pattern_info_headland_straight);
            case HEADLAND_CURVE:
                return new PatternDisplayValues(R.string.pattern_headland_curve, R.drawable.ic_headland,
                        R.drawable.ic_pattern_headland_curve_big, R.string.pattern_info_headland_curve);
            case MULTI_HEADLAND:
                return new PatternDisplayValues(R.string.pattern_multi_headland, R.drawable.side_headland_icon,
                        R.drawable.headland_info_field_side_01, R.string.pattern_info_multi_headland);
            case TRACK_FOLLOW:
                return new PatternDisplayValues(R.string.pattern_track_follow, R.drawable.ic_new_track_pattern,
                        R.drawable.ic_new_track_pattern, R.string.pattern_info_track_follow);
            case RND_LINE_FOLLOW:
                return new PatternDisplayValues(R.string.pattern_rnd_line_follow, R.drawable.ic_new_track_pattern,
                        R.drawable.ic_new_track_pattern, R.string.pattern_info_rnd_line_follow);
            case HEADLAND_RING:
                return new PatternDisplayValues(R.string.pattern_headland_ring, R.drawable.ring_headland_icon,
                        R.drawable.headland_info_ring, R.string.pattern_info_headland_ring);
            // The default also catches every NavPattern constant not listed above, so such a
            // constant is shown with the segment headland's name, icons and info text.
            case HEADLAND_SEGMENT:
            default:
                return new PatternDisplayValues(R.string.pattern_headland_segment, R.drawable.segment_headland_icon,
                        R.drawable.headland_info_segment_01, R.string.pattern_info_headland_segment);
        }
    }
}
