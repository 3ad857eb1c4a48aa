/*
 * Checks that the wallpaper engine plays the video stored in the repository's wallpaper config
 * with its options: muted, not looping, at speed 1.5. A custom MediaPlayer shadow records the
 * speed, and a create listener catches the engine's player. Visibility changes then move the
 * player between started and paused, and onDestroy ends it.
 */
package com.zalsara.tv.hub.app.wallpaper

import android.media.MediaPlayer
import android.media.PlaybackParams
import android.net.Uri
import android.os.Looper
import android.view.SurfaceView
import com.zalsara.tv.hub.app.data.MediaRepository
import com.zalsara.tv.hub.app.data.WallpaperConfigEntity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowMediaPlayer.State
import org.robolectric.shadows.util.DataSource

/** ShadowMediaPlayer does not keep the playback speed; this one does. */
@Implements(MediaPlayer::class)
class SpeedKeepingMediaPlayer : ShadowMediaPlayer() {
    /**
     * 0 means setPlaybackParams has not been called yet.
     */
    var speed = 0f
    /**
     * Only the speed of the params is kept.
     */
    @Implementation protected fun setPlaybackParams(params: PlaybackParams) { speed = params.speed }
}

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class, shadows = [SpeedKeepingMediaPlayer::class])
class VideoWallpaperServiceTest {
    @Test fun enginePlaysTheStoredVideoWithItsOptionsWhileVisible() {
        val service = Robolectric.setupService(VideoWallpaperService::class.java)
        val uri = "content://media/external/video/media/7"
        runBlocking {
            MediaRepository(service).setWallpaperConfig(
                WallpaperConfigEntity(videoUri = uri, isMuted = true, isLooping = false, playbackSpeed = 1.5f))
        }
        // ShadowMediaPlayer needs media info for a data source before a player can use it: here a
        // 10_000 ms video with preparation delay 0, keyed by the same uri as the config.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(service, Uri.parse(uri)), ShadowMediaPlayer.MediaInfo(10_000, 0))
        val players = mutableListOf<MediaPlayer>()
        // Collects every MediaPlayer created, so the test gets the engine's player without
        // reaching into the engine.
        ShadowMediaPlayer.setCreateListener { player, _ -> players += player }

        val engine = service.onCreateEngine()
        engine.onSurfaceCreated(SurfaceView(service).holder)
        val deadline = System.currentTimeMillis() + 5_000
        // The player appears asynchronously after the surface exists, so the loop runs main-looper
        // work and sleeps until one appears or five seconds pass; the idle after it runs whatever
        // was then posted.
        while (players.isEmpty() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        shadowOf(Looper.getMainLooper()).idle()
        // single() also checks that only one player was created.
        val player = Shadow.extract<SpeedKeepingMediaPlayer>(players.single())
        assertEquals(Uri.parse(uri), player.sourceUri)
        // Muting shows as volume 0 on both channels, and isLooping follows the stored isLooping =
        // false.
        assertEquals(listOf(0f, 0f, false), listOf(player.leftVolume, player.rightVolume, players[0].isLooping))
        // Not visible yet: prepared, not started.
        assertEquals(State.PREPARED, player.state)

        // Becoming visible starts playback at the stored speed; hiding pauses it, showing again
        // restarts it, and onDestroy leaves the player in State.END.
        engine.onVisibilityChanged(true)
        assertEquals(listOf(State.STARTED, 1.5f), listOf(player.state, player.speed))
        engine.onVisibilityChanged(false)
        assertEquals(State.PAUSED, player.state)
        engine.onVisibilityChanged(true)
        assertEquals(State.STARTED, player.state)
        engine.onDestroy()
        assertEquals(State.END, player.state)
    }
}
