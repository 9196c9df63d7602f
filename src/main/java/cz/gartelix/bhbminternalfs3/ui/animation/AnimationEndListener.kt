/*
 * Callback interface that FrameAnimation calls when its scheduled end time arrives.
 */
package cz.gartelix.bhbminternalfs3.ui.animation

interface AnimationEndListener {
    fun onAnimationEnd()
}
