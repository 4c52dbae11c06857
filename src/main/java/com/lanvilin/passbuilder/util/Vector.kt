package com.lanvilin.passbuilder.util

/** Plane vector (x, y) in coordinate units; first is x, second is y. */
typealias Vector = Pair<Double, Double>
