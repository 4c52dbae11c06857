package com.lanvilin.passbuilder.pattern

/**
 * Pattern a pass builder follows. GroupNavigationPattern holds patterns that combine an outer
 * (headland) part with an inner pattern.
 */
sealed class NavigationPattern {
    val name: String get() = javaClass.simpleName

    object AB_STRAIGHT : NavigationPattern()
    object AB_CURVE : NavigationPattern()
    object AB_MANUAL : NavigationPattern()
    object HEADLAND_STRAIGHT : NavigationPattern()
    object HEADLAND_CURVE : NavigationPattern()
    object HEADLAND_RING : NavigationPattern()
    object HEADLAND_SEGMENT : NavigationPattern()
    object SAVED_TRACK : NavigationPattern()
    object RND_LINE_FOLLOW : NavigationPattern()

    sealed class GroupNavigationPattern : NavigationPattern() {
        object MULTI_HEADLAND : GroupNavigationPattern()
    }

    override fun toString(): String = name
}
