// Stand-in for GSYVideoPlayer (com.shuyu:gsyVideoPlayer-java): remembers which player engine the app chose. This
// stand-in plays every video with the platform MediaPlayer whichever engine is named.
package com.shuyu.gsyvideoplayer.player;

public class PlayerFactory {
    private static Class<? extends IPlayerManager> playManager;

    public static void setPlayManager(Class<? extends IPlayerManager> manager) {
        playManager = manager;
    }

    public static Class<? extends IPlayerManager> getPlayManager() {
        return playManager;
    }
}
