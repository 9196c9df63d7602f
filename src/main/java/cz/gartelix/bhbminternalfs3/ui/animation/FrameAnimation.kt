/*
 * Builds an AnimationDrawable by copying the frames and frame durations out of an animation
 * drawable resource, optionally keeping only the first few frames. The copy is fully built in the
 * initializer, so the object can be started at once. start() plays it and posts a delayed callback
 * timed to the sum of the copied frame durations. The listener is read when that callback runs, so
 * setListener only has to be called before the delay runs out.
 */
package cz.gartelix.bhbminternalfs3.ui.animation

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.os.Handler

@Suppress("DEPRECATION")
class FrameAnimation(context: Context, resourceId: Int, isOneShot: Boolean, frameCount: Int) : android.graphics.drawable.AnimationDrawable() {

    private var listener: AnimationEndListener? = null

    init {
        // The `as` cast throws ClassCastException if the resource is not an animation drawable.
        val frameAnimation: AnimationDrawable = android.support.v4.content.ContextCompat.getDrawable(context, resourceId) as AnimationDrawable
        var numberOfFrames = frameAnimation.numberOfFrames

        // Only the first frameCount frames are used when it lies between 2 and the frame count
        if(frameCount in 2..numberOfFrames) {
            // For example, with 8 frames, frameCount 5 keeps 5 frames, while frameCount 1 (the
            // shorter constructors' default) or 10 keeps all 8.
            numberOfFrames = frameCount
        }

        this.isOneShot = isOneShot

        for (frameIndex in 0 until numberOfFrames) {
            this.addFrame(frameAnimation.getFrame(frameIndex), frameAnimation.getDuration(frameIndex))
        }
    }

    constructor(context: Context, resourceId: Int) : this(context, resourceId, true, 1)
    constructor(context: Context, resourceId: Int, isOneShot: Boolean) : this(context, resourceId, isOneShot, 1)

    override fun start() {
        super.start()
        // The end is timed from the durations and not from playback, so a looping animation still
        // notifies once, after one pass. Handler() binds to the calling thread's Looper.
        Handler().postDelayed({ listener?.onAnimationEnd() }, totalDuration)
    }

    fun setListener(animationListener: AnimationEndListener?) {
        listener = animationListener
    }

    private val totalDuration: Long
        get() = (0 until numberOfFrames).sumBy { getDuration(it) }.toLong()
}
