package com.valmerix.util

import com.google.android.youtube.player.YouTubePlayer

/** Listens to the player that CommonUtil.playYouTubeVideo starts; it asks nothing of playback. */
class YouTubeEventListener : YouTubePlayer.PlaybackEventListener {
    override fun onPlaying() {}
    override fun onPaused() {}
    override fun onStopped() {}
    override fun onBuffering(isBuffering: Boolean) {}
    override fun onSeekTo(newPositionMillis: Int) {}
}
