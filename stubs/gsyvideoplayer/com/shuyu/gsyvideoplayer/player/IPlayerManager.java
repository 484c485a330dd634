// Stand-in for GSYVideoPlayer (com.shuyu:gsyVideoPlayer-java): the kind of player engine a player is built on.
package com.shuyu.gsyvideoplayer.player;

public interface IPlayerManager {
}
