/*
 * Two travel directions along a route, each naming the other as its opposite.
 */
package com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer

enum class RouteDirection {
    FORWARD {
        override fun opposite() = BACKWARD
    },
    BACKWARD {
        override fun opposite() = FORWARD
    };

    abstract fun opposite(): RouteDirection
}
