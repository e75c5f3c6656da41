package com.lanvetro.app.zalmelin.models

import android.content.Context
import com.google.android.exoplayer2.upstream.HttpDataSource
import t0.h.a.d.e1_2
import t0.h.a.d.g2
import t0.h.a.d.n2.b_2
import t0.h.a.d.y2.f0.c
import t0.h.a.d.y2.f0.p
import t0.h.a.d.y2.f0.q_2
import t0.h.a.d.y2.m
import t0.h.a.d.y2.u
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
  private var simpleCache: q_2? = null
  private var httpDataSourceFactory: HttpDataSource.b_2 = u(e1_2.a, 8000, 8000, true)
  private val playerPool = arrayListOf<VideoPlayerData>()

  var globalAudioVolume: Float = 0f

  private fun getSimpleCache(context: Context): q_2 {
    val simpleCache = this.simpleCache
    // The cache is built on the first call and reused afterwards, so the Context passed to later
    // calls is ignored. Its files live under cacheDir/vid.
    if (simpleCache == null) {
      this.simpleCache = q_2(File(context.cacheDir, "vid"), p(maxCacheSize),
        b_2(context))
    }

    return this.simpleCache!!
  }

  /**
   * Provides data source factory
   * @param [context] App context
   */
  fun provideDataSourceFactory(context: Context): m.a_2 {
    return c.c_2()
      .d(getSimpleCache(context))
      .f(httpDataSourceFactory)
      .e(3)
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
   * @param [player] A [g2] instance
   * @param [hasSound] Indicates if video is playing sound
   */
  fun saveState(id: String, player: g2?, hasSound: Boolean) {
    val videoPlayerData = VideoPlayerData(id).apply {
      // A null player still saves a bare entry with default fields, and that entry replaces any
      // earlier state for the same id.
      if (player != null) {
        this.currentWindowIndex = player.t()
        this.playWhenReady = player.A()
        this.playbackPosition = player.P()
        this.hasSound = hasSound
        this.savedAtTimestamp = Date().time

        // Only a positive value is stored. Otherwise duration stays null.
        if (player.I() > 0L) {
          duration = player.I()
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
