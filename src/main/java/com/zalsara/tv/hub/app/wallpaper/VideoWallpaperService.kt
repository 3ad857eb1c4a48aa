/*
 * A live wallpaper and the entry point that sets it. applyWallpaper writes the config row and then
 * opens the system chooser for this service. Each engine reads that row when its surface is
 * created and builds a MediaPlayer that draws onto the surface. The player starts once prepared
 * and visible, pauses when hidden, and is released when the surface or engine goes away. player
 * and prepared are the engine's shared state, and release resets both together.
 */
package com.zalsara.tv.hub.app.wallpaper

import android.app.Activity
import android.app.WallpaperManager
import android.content.ActivityNotFoundException
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.media.MediaPlayer
import android.media.PlaybackParams
import android.net.Uri
import android.service.wallpaper.WallpaperService
import android.view.SurfaceHolder
import com.zalsara.tv.hub.app.data.MediaRepository
import com.zalsara.tv.hub.app.data.WallpaperConfigEntity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

/**
 * Live wallpaper playing the video stored in the wallpaper_config row, with its mute, looping and
 * speed options.
 */
class VideoWallpaperService : WallpaperService() {
    /**
     * Created on first use and shared by every engine of this service instance.
     */
    private val repository by lazy { MediaRepository(applicationContext) }

    override fun onCreateEngine(): Engine = VideoEngine()

    inner class VideoEngine : Engine() {
        // Main.immediate keeps the config read's continuation and every player call on the main
        // thread. SupervisorJob stops one failed launch from cancelling the scope, which ends only
        // in onDestroy.
        private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
        private var player: MediaPlayer? = null
        // Guards onVisibilityChanged, so start is never called before prepareAsync has finished.
        private var prepared = false
        private var speed = 1.0f

        override fun onSurfaceCreated(holder: SurfaceHolder) {
            super.onSurfaceCreated(holder)
            // The row is read for every new surface, so a preview always shows the latest choice.
            scope.launch {
                // With no stored row, nothing plays and the surface stays as it is.
                val config = repository.mediaDao.getWallpaperConfig() ?: return@launch
                play(holder, config)
            }
        }

        private fun play(holder: SurfaceHolder, config: WallpaperConfigEntity) {
            // Any earlier player is released first, so a second surface never leaves two players
            // running.
            release()
            speed = config.playbackSpeed
            val volume = if (config.isMuted) 0f else 1f
            player = MediaPlayer().apply {
                setSurface(holder.surface)
                setDataSource(this@VideoWallpaperService, Uri.parse(config.videoUri))
                isLooping = config.isLooping
                setVolume(volume, volume)
                setOnPreparedListener { mp ->
                    prepared = true
                    // When the wallpaper is hidden at that moment, playback waits for the next
                    // onVisibilityChanged(true).
                    if (isVisible) resume(mp)
                }
                // Returns at once; the prepared listener fires later.
                prepareAsync()
            }
        }

        // A speed other than 0 also starts a prepared player, so it is set together with start.
        private fun resume(mp: MediaPlayer) {
            mp.start()
            mp.playbackParams = PlaybackParams().setSpeed(speed)
        }

        override fun onVisibilityChanged(visible: Boolean) {
            val mp = player ?: return
            if (!prepared) return
            // Hiding pauses only a playing player; showing calls resume again, which restarts
            // playback and reapplies the speed.
            if (visible) resume(mp) else if (mp.isPlaying) mp.pause()
        }

        override fun onSurfaceDestroyed(holder: SurfaceHolder) {
            // The player is released while the surface still exists, before super tears it down.
            release()
            super.onSurfaceDestroyed(holder)
        }

        override fun onDestroy() {
            // Cancelling first drops a pending config read, so play cannot run after the engine is
            // gone.
            scope.cancel()
            release()
            super.onDestroy()
        }

        private fun release() {
            player?.release()
            player = null
            prepared = false
        }
    }

    companion object {
        /**
         * Stores the video and its options, then opens the system chooser for this wallpaper. With
         * no app to handle it, an ActivityNotFoundException without message is thrown.
         */
        fun applyWallpaper(context: Context, uri: String, isMuted: Boolean, isLooping: Boolean, playbackSpeed: Float) {
            // Blocks the calling thread until the row is written, so the service reads the new
            // options on its next surface.
            runBlocking {
                MediaRepository(context.applicationContext).setWallpaperConfig(
                    WallpaperConfigEntity(videoUri = uri, isMuted = isMuted, isLooping = isLooping, playbackSpeed = playbackSpeed)
                )
            }
            val intent = Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER).putExtra(
                WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                ComponentName(context, VideoWallpaperService::class.java)
            )
            // A context that is not an Activity needs NEW_TASK to start an activity.
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // Checked before startActivity, so a missing chooser fails here instead of inside the
            // start call.
            if (intent.resolveActivity(context.packageManager) == null) throw ActivityNotFoundException()
            context.startActivity(intent)
        }
    }
}
