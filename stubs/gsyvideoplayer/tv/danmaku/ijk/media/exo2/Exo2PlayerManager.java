// Stand-in for GSYVideoPlayer's ExoPlayer engine (com.shuyu:gsyVideoPlayer-exo2): the name the app picks its engine by.
package tv.danmaku.ijk.media.exo2;

import com.shuyu.gsyvideoplayer.player.IPlayerManager;

public class Exo2PlayerManager implements IPlayerManager {
}
