package com.shuyu.gsyvideoplayer;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Stand-in for GSYVideoPlayer's GSYVideoManager (the library is on no registry this build
 * reaches), written from its callers in src/: keeps the players that are playing, and stops them
 * all when a screen that showed videos goes away.
 */
public class GSYVideoManager {

    private static final List<WeakReference<StandardGSYVideoPlayer>> PLAYING = new ArrayList<>();

    private GSYVideoManager() {
    }

    /** Called by a player when it starts playing. */
    public static void onPlay(StandardGSYVideoPlayer player) {
        PLAYING.add(new WeakReference<>(player));
    }

    /** Stops every player that is playing and shows its cover again. */
    public static void releaseAllVideos() {
        List<StandardGSYVideoPlayer> players = new ArrayList<>();
        for (Iterator<WeakReference<StandardGSYVideoPlayer>> it = PLAYING.iterator(); it.hasNext(); ) {
            StandardGSYVideoPlayer player = it.next().get();
            it.remove();
            if (player != null) {
                players.add(player);
            }
        }
        for (StandardGSYVideoPlayer player : players) {
            player.release();
        }
    }
}
