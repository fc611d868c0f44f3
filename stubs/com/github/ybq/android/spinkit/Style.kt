// Stand-in for SpinKit's Style (not served): as many styles as the app indexes.
package com.github.ybq.android.spinkit

enum class Style {
    ROTATING_PLANE,
    DOUBLE_BOUNCE,
    WAVE,
    WANDERING_CUBES,
    PULSE,
    CHASING_DOTS,
    THREE_BOUNCE,
    CIRCLE,
    CUBE_GRID
}
