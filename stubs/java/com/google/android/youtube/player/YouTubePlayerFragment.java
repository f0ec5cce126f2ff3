// Stand-in for the YouTube Android Player API's YouTubePlayerFragment (not served here): there is no player
// service, so initialize always answers failure (SERVICE_MISSING).
package com.google.android.youtube.player;

public class YouTubePlayerFragment extends android.app.Fragment implements YouTubePlayer.Provider {
    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        listener.onInitializationFailure(this, YouTubeInitializationResult.SERVICE_MISSING);
    }
}
