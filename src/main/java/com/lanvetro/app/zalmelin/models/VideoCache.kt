package com.lanvetro.app.zalmelin.models

import android.content.Context
import com.google.android.exoplayer2.upstream.HttpDataSource
import com.google.android.exoplayer2.ExoPlayerLibraryInfo
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.database.ExoDatabaseProvider
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory
import com.google.android.exoplayer2.upstream.cache.CacheDataSource
import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor
import com.google.android.exoplayer2.upstream.cache.SimpleCache
import java.io.File
import java.util.Date

/**
 * Caches video player states and provides a cached data source factory.
 */
object VideoCache {

  /**
   * 100 * 1024 * 1024 = 104,857,600 bytes. It is computed as an Int and then widened, which fits
   * because the product is below Int.MAX_VALUE.
   */
  private const val maxCacheSize = (100 * 1024 * 1024).toLong()
  private const val maxFileSize = (5 * 1024 * 1024).toLong()
  private var simpleCache: SimpleCache? = null
  private var httpDataSourceFactory: HttpDataSource.Factory = DefaultHttpDataSourceFactory(ExoPlayerLibraryInfo.DEFAULT_USER_AGENT, 8000, 8000, true)
  private val playerPool = arrayListOf<VideoPlayerData>()

  var globalAudioVolume: Float = 0f

  private fun getSimpleCache(context: Context): SimpleCache {
    val simpleCache = this.simpleCache
    // The cache is built on the first call and reused afterwards, so the Context passed to later
    // calls is ignored. Its files live under cacheDir/vid.
    if (simpleCache == null) {
      this.simpleCache = SimpleCache(File(context.cacheDir, "vid"), LeastRecentlyUsedCacheEvictor(maxCacheSize),
        ExoDatabaseProvider(context))
    }

    return this.simpleCache!!
  }

  /**
   * Provides data source factory
   * @param [context] App context
   */
  fun provideDataSourceFactory(context: Context): DataSource.Factory {
    return CacheDataSource.Factory()
      .setCache(getSimpleCache(context))
      .setUpstreamDataSourceFactory(httpDataSourceFactory)
      .setFlags(3)
  }

  /**
   * Retrieves video state
   * @param [videoId] Video ID
   */
  fun getCachedState(videoId: String): VideoPlayerData? {
    return playerPool.firstOrNull { it.videoId == videoId }
  }

  /**
   * Removes video state from pool
   * @param [videoPlayerData] The object identifying the video state
   */
  fun removeState(videoPlayerData: VideoPlayerData) {
    playerPool.remove(videoPlayerData)
  }

  /**
   * Saves the state of a video
   * @param [id] The ID of the video
   * @param [player] A [SimpleExoPlayer] instance
   * @param [hasSound] Indicates if video is playing sound
   */
  fun saveState(id: String, player: SimpleExoPlayer?, hasSound: Boolean) {
    val videoPlayerData = VideoPlayerData(id).apply {
      // A null player still saves a bare entry with default fields, and that entry replaces any
      // earlier state for the same id.
      if (player != null) {
        this.currentWindowIndex = player.currentWindowIndex
        this.playWhenReady = player.playWhenReady
        this.playbackPosition = player.currentPosition
        this.hasSound = hasSound
        this.savedAtTimestamp = Date().time

        // Only a positive value is stored. Otherwise duration stays null.
        if (player.duration > 0L) {
          duration = player.duration
        }
      }
    }

    // Earlier entries for this id are removed first, so the pool holds at most one entry per
    // videoId and getCachedState returns the latest one.
    playerPool.listIterator().let {
      while (it.hasNext()) {
        val playerData = it.next()
        if (playerData.videoId == videoPlayerData.videoId) it.remove()
      }
    }

    playerPool.add(videoPlayerData)
  }
}
