package com.kw13.app.decorators.doctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.kw13.app.AppRun;
import com.kw13.app.R;
import com.kw13.app.VideoPlayActivity;
import com.kw13.app.bean.VideoData;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;

import backend.Backend;

/** A tutorial video opens on its route in VideoPlayActivity, plays with its title, and pauses with the screen. */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayTest {

    @Before
    public void setUp() throws Exception {
        AppRun.signIn(new File("src/test/resources/backend/uikit"), new File("src/test/resources/backend/start"));
    }

    @After
    public void tearDown() {
        Backend.stop();
    }

    @Test
    public void theVideoPlaysWithItsTitleAndPausesWithTheScreen() throws Exception {
        String url = "http://127.0.0.1:18080/tutorial.mp4";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse(url)),
                new ShadowMediaPlayer.MediaInfo(60000, 0));
        Activity launcher = AppRun.launch();

        VideoDecorator.Companion.start(launcher, new VideoData("开方教程", url));
        Intent intent = AppRun.next();
        assertEquals(VideoPlayActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<VideoPlayActivity> video = Robolectric.buildActivity(VideoPlayActivity.class, intent).setup();
        AppRun.idle(300);

        StandardGSYVideoPlayer player = video.get().findViewById(R.id.video_player);
        assertEquals("开方教程", player.getTitleTextView().getText().toString());
        assertTrue(player.isInPlayingState());
        video.pause();
        assertFalse(player.isInPlayingState());
    }
}
