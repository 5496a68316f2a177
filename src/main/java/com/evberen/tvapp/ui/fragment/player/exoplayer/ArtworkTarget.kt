/*
 * Glide target that, when an artwork bitmap finishes loading, calls the player fragment's
 * updateSurfaceView with true.
 */
package com.evberen.tvapp.ui.fragment.player.exoplayer

import android.graphics.Bitmap

import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition

class ArtworkTarget(private val fragment: LiveExoplayerFargment) : SimpleTarget<Bitmap>() {
    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap?>?) {
        fragment.updateSurfaceView(true)
    }
}
