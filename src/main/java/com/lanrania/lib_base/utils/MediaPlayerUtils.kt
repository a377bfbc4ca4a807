/*
 * Wraps one shared MediaPlayer in a singleton that plays an audio URL and reports playback events
 * to a single registered listener. start resets the player, sets the source and prepares
 * asynchronously; playback begins only in the prepared callback, which sets isInitSuccess.
 * seekToPlay and continuePlay do nothing until that flag is set, and stop clears it. Exceptions
 * from player calls inside runCatching are logged, not rethrown.
 */
package com.lanrania.lib_base.utils

import android.media.MediaPlayer
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils

object MediaPlayerUtils {

    private var mediaPlayerListener: MediaPlayerListener? = null
    private var isPlaying = false
    private var isInitSuccess = false
    private var autoReplay = false  //是否循环播放
    /**
     * Created on first use and reused for every track, which is why start resets it before each
     * new source.
     */
    private val mediaPlayer: MediaPlayer by lazy { MediaPlayer() }

    interface  MediaPlayerListener{
        fun onStart()
        fun onStop()
        fun onPause()
        fun onPrepared()
        fun  onContinue()
        fun onError()
        fun  onCompletion()
    }

    fun start(audioUrl: String) {
        isInitSuccess = false
        if (mediaPlayer.isPlaying) {
            mediaPlayer.stop()
        }
        // Returns the player to its idle state so setDataSource is accepted again after an earlier
        // track.
        mediaPlayer.reset()
        runCatching {
            if (audioUrl.isEmpty()) {
                ToastUtils.showShort("音频播放失败")
                // runCatching is inline, so this return leaves start itself and skips onFailure.
                return
            }
            //**************这个设置必须放在try中，IOException异常在这
            mediaPlayer.setDataSource(audioUrl)
            mediaPlayer.prepareAsync()
            mediaPlayer.setOnPreparedListener {
                it.start() // 调用方法开始播放
                isPlaying=true
                isInitSuccess=true
                MediaPlayerUtils.mediaPlayerListener?.onStart()
            }
            mediaPlayer.setOnErrorListener { mp, what, extra ->
                stop()
                MediaPlayerUtils.mediaPlayerListener?.onError()
                LogUtils.d("播放出现问题: $what $extra")
                // Returning false lets MediaPlayer also call the completion listener; by then stop
                // has cleared isInitSuccess, so that call only logs.
                return@setOnErrorListener false
            }
            mediaPlayer.setOnCompletionListener {
                if (!isInitSuccess) {
                    LogUtils.d("当前音频文件出现未知播放错误或已损坏！")
                } else {
                    if (autoReplay) {
                        // Looping restarts from zero and fires onStart again instead of
                        // onCompletion.
                        seekToPlay(0)
                    } else {
                        isPlaying = false
                        MediaPlayerUtils.mediaPlayerListener?.onCompletion()
                    }
                }
            }
        }.onFailure {
            isPlaying = false
            isInitSuccess = false
            LogUtils.d("播放异常：${it.message}")
        }

    }

    /**
     * 跳转到指定时间继续播放
     */

    fun seekToPlay(timeStamp: Long) {
        runCatching {
            if (isInitSuccess) {
                if (mediaPlayer.isPlaying) {
                    mediaPlayer.pause()
                }
                // A negative value still pauses a playing track but does not restart it.
                if (timeStamp >= 0) {
                    mediaPlayer.seekTo(timeStamp.toInt())
                    mediaPlayer.start()
                    MediaPlayerUtils.mediaPlayerListener?.onStart()
                }
            }
        }.onFailure {
            LogUtils.d("重新播放异常：${it.message}")
        }
    }

    fun pause() {
        runCatching {
            if (mediaPlayer.isPlaying) {
                mediaPlayer.pause()
                isPlaying = false
                MediaPlayerUtils.mediaPlayerListener?.onPause()
            }
        }.onFailure {
            LogUtils.d("暂停播放异常：${it.message}")
        }
    }


    /**
     * 继续播放
     */
    fun continuePlay() {
        runCatching {
            if (isInitSuccess) {
                if (!mediaPlayer.isPlaying) {
                    mediaPlayer.start()
                    MediaPlayerUtils.mediaPlayerListener?.onContinue()
                }
            }
        }.onFailure {
            LogUtils.d("继续播放异常：${it.message}")
        }
    }

    fun stop() {
        runCatching {
            isInitSuccess = false
            isPlaying =false
            // A paused player is not reset and gets no onStop, yet the cleared flag makes
            // continuePlay ignore it afterwards.
            if (mediaPlayer.isPlaying) {
                mediaPlayer.stop()
                mediaPlayer.reset()
                isPlaying = false
                MediaPlayerUtils.mediaPlayerListener?.onStop()
            }
        }.onFailure {
            LogUtils.d("停止播放异常：${it.message}")
        }

    }

    /**
     * Asks the player directly rather than reading the isPlaying field.
     */
    fun queryPlayStatus() = mediaPlayer.isPlaying


    /**
     * 设置音频是否循环播放
     */

    fun setAutoReplay(autoReplay: Boolean) {
        this.autoReplay = autoReplay
    }

    /**
     * 查询当前播放进度
     */

    fun queryCurrentDuration() = mediaPlayer.currentPosition

    /**
     * Only one listener is kept; setting another replaces it.
     */
    fun setMediaPlayerListener(listener: MediaPlayerUtils.MediaPlayerListener) {
        this.mediaPlayerListener = listener
    }

}
