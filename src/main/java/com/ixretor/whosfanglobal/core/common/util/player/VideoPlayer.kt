/*
 * Wraps an ExoPlayer and an optional preroll ad player behind one set of play, pause and seek
 * calls. It draws video into a black FrameLayout that it adds to the parent it is given. prepare()
 * first goes through ad preparation (prepareAd, then adPreparedCallback), then either plays a
 * preroll through AdCallback or goes straight to prepareMainVideo, which builds a fresh ExoPlayer
 * for a progressive stream. ExoPlayer state events in onPlayerStateChanged mark the item prepared,
 * apply any pending start position, drive the StopWatch and start the PlayTimer, whose
 * checkPosition callback reports buffering and sends each play-log URL once. The shared flags
 * isPrepared, isStopped, adPreparing and adPrepared decide what each public call does, so start or
 * resume after stop or release rebuild the player through prepare.
 */
package com.ixretor.whosfanglobal.core.common.util.player

import android.content.Context
import android.graphics.Color
import android.net.Uri
import android.view.Gravity
import android.view.SurfaceHolder
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams
import android.widget.FrameLayout
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.PlaybackParameters
import androidx.media3.common.Player
import androidx.media3.common.Timeline
import androidx.media3.common.TrackGroupArray
import androidx.media3.common.TrackSelectionArray
import androidx.media3.common.VideoSize
import androidx.media3.common.util.Util
import androidx.media3.datasource.DefaultDataSourceFactory
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.exoplayer.source.ProgressiveMediaSource
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector
import androidx.media3.exoplayer.upstream.DefaultBandwidthMeter
import androidx.media3.exoplayer.video.VideoRendererEventListener
import com.ixretor.whosfanglobal.common.util.StringUtils
import com.ixretor.whosfanglobal.common.util.AppLogger
import com.ixretor.whosfanglobal.core.common.util.player.ad.AdItem
import com.ixretor.whosfanglobal.core.common.util.player.ad.AdPlayer
import com.ixretor.whosfanglobal.core.common.util.player.ad.AdPlayerCallback
import com.ixretor.whosfanglobal.core.common.util.player.ad.AdPreparedCallback
import com.ixretor.whosfanglobal.core.common.util.player.ad.google.GoogleAdPlayer
import com.ixretor.whosfanglobal.core.common.widget.VideoSurfaceView
import com.ixretor.whosfanglobal.api.data.State
import com.ixretor.whosfanglobal.api.data.content.VideoInfo
import network.ServiceLocator
import com.ixretor.whosfanglobal.data.api.lambda.AppService
import network.DataCallback
import response.ApiResult
import kotlin.math.max

/**
 * The constructor work happens in the init block at the end of the class. The implemented listener
 * interfaces route surface, ExoPlayer and renderer events back into this object.
 */
class VideoPlayer(private val context: Context, parent: ViewGroup, private val playInfo: VideoInfo, autoStart: Boolean) :
    SurfaceHolder.Callback, Player.Listener,
    VideoRendererEventListener, PlayTimer.IVideoPositionChecker {
    private var parent: ViewGroup
    private var autoStart: Boolean
    private val videoItem: VideoItem
    private var isPrepared = false
    private var isCompleted = false
    /**
     * Position in milliseconds to seek to at the next READY event; onPlayerStateChanged resets it
     * to 0 after seeking, so later READY events fall through to the play or pause handling.
     */
    private var startPosition = 0
    /**
     * Main-video position captured by pauseMain; start and resume pass it to prepare when the
     * player has to be rebuilt.
     */
    private var pausedPosition = 0
    /**
     * Highest whole percentage reached so far; checkPosition only ever raises it, and onComplete
     * sets it to 100.
     */
    private var playPercent = 0
    /**
     * Set by stop and release; prepare returns early while it is set, and start and resume clear
     * it first.
     */
    private var isStopped = false // 명확한 정지 체크
    private var listener: VideoPlayListener? = null
    private var stampAlertListener: StampAlertListener? = null

    private var exoPlayer: ExoPlayer? = null
    private val mainView: FrameLayout
    private val surfaceView: VideoSurfaceView

    private var mediaSource: MediaSource? = null
    private var adPlayer: AdPlayer? = null
    private var currentAdItem: AdItem? = null
    /**
     * Index into AD_FALLBACK of the next ad source to try; it advances on each attempt, so a
     * source that failed is not tried again.
     */
    private var adFallbackPosition = 0
    /**
     * True while an ad source is being prepared; prepare returns early in that window so a second
     * prepare does not start a second ad.
     */
    private var adPreparing = false
    private var adPrepared = false

    private val playUrl: String

    /**
     * Incremented for each ad change; checkPosition clamps it to 1 before putting it into a play
     * log.
     */
    private var adCount = 0

    private val playTimer: PlayTimer
    private val stopWatch: StopWatch
    /**
     * Each playLog key is a number of seconds given as a string and becomes a tracker due at
     * key*1000 ms, so key "30" gives 30000; a non-numeric key makes toInt throw.
     */
    private fun initTracker() {
        playInfo.playLog?.forEach { (key, value) ->
            trackerList.add(PlayTracker().apply {
                time = key.toInt() * 1000
                url = value
            })
        }
    }

    /**
     * Tries the ad source at adFallbackPosition; "G" builds a GoogleAdPlayer and reports back
     * through adPreparedCallback. Once the list is exhausted, it clears adPreparing and opens the
     * main video without an ad.
     */
    private fun prepareAd() {
        adPreparing = true
        if (adFallbackPosition < AD_FALLBACK.size) {
            val ad = AD_FALLBACK[adFallbackPosition]
            if ("G".equals(ad, ignoreCase = true)) { // GOOGLE
                AppLogger.log(TAG, "prepareAd : GOOGLE")
                adFallbackPosition++
                adPlayer = GoogleAdPlayer(context, parent)
                adPlayer?.prepare(null, adPreparedCallback)
            }
        } else { // No AD
            AppLogger.log(TAG, "prepareAd : no ad")
            adPreparing = false
            prepareMainVideo()
        }
    }

    /**
     * Receives the result of each play-log request; a successful result carrying a stampAlert is
     * passed to stampAlertListener, and errors are ignored.
     */
    private val logCallback: DataCallback<ApiResult<State>> = object : DataCallback<ApiResult<State>>() {
        override fun onSuccess(response: ApiResult<State>?) {
            if (response != null && response.isSuccess) {
                if (stampAlertListener != null && response.data.stampAlert != null) {
                    stampAlertListener!!.onStampAlert(response.data.stampAlert)
                }
            }
        }

        override fun onError(e: Throwable?) {}
    }

    private val trackerList: MutableList<PlayTracker> = ArrayList()
    /**
     * Called back through the PlayTimer.IVideoPositionChecker interface passed to PlayTimer, and
     * does nothing until the main player has reached READY.
     */
    override fun checkPosition() {
        if (isPrepared && exoPlayer != null) {
            val bufferedPercentage = exoPlayer?.bufferedPercentage

            bufferedPercentage?.let {
                if (it > 0) {
                    listener?.onVideoItemBufferingUpdate(videoItem, it)
                }
            }

            val currentPositon = exoPlayer?.currentPosition?.toInt()

            currentPositon?.let { current ->
                val duration = exoPlayer!!.duration
                // Example: a position of 30000 ms in a 120000 ms video gives 25, and playPercent
                // keeps the larger of that and its earlier value.
                val percent = current.toFloat() / duration.toInt() * 100
                playPercent = max(playPercent, percent.toInt())
                // Trackers are matched against StopWatch time, which counts only playing time, not
                // the playback position, so seeking ahead does not fire later logs.
                val elapsedTime = stopWatch.getElapsedTimeMS(System.currentTimeMillis())
                AppLogger.log(TAG, "elapsedTime : " + (elapsedTime / 1000).toInt())
                for (tracker in trackerList) {
                    // A tracker due at 30000 fires on the first check where at least 30000 ms have
                    // been watched; completed then blocks it until onComplete resets it.
                    if (!tracker.completed && tracker.time <= elapsedTime) { // logging
                        if (adCount > 1) {
                            adCount = 1
                        }
                        var playLog = tracker.url + "&adcnt=" + adCount
                        if (adCount > 0 && currentAdItem != null && !StringUtils.isEmpty(currentAdItem!!.type)) {
                            playLog += "&adtype=" + currentAdItem!!.type
                        }
                        AppLogger.log(TAG, "PlayLog : [" + tracker.time + " / " + (elapsedTime).toInt() / 1000 + "] " + playLog)
                        sendPlayLog(playLog, tracker.time)
                        tracker.completed = true
                    }
                }
            }
        }
    }

    /**
     * onPrepared calls prepare again with the saved startPosition; because adPrepared is now true,
     * that call goes on to the preroll or the main video. onError drops the ad player and opens
     * the main video directly, leaving adPrepared false.
     */
    private val adPreparedCallback: AdPreparedCallback = object : AdPreparedCallback {
        override fun onPrepared() {
            AppLogger.log(TAG, "AdPreparedCallback.onPrepared")
            adPrepared = true
            adPreparing = false
            prepare(startPosition)
        }

        override fun onError() {
            AppLogger.log(TAG, "AdPreparedCallback.onError")
            if (adPlayer != null) {
                adPlayer!!.release()
                adPlayer = null
            }
            adPreparing = false
            prepareMainVideo()
        }
    }

    /**
     * Reports the ad position while an ad plays, the main position once prepared, and 0 otherwise.
     */
    fun getCurrentPosition(): Int {
        return if (adPlayer != null && adPlayer!!.isPlaying) {
            adPlayer!!.currentPosition
        } else if (isPrepared && exoPlayer != null) {
            exoPlayer!!.currentPosition.toInt()
        } else 0
    }

    /**
     * Clears every view from the old parent, not just mainView, then moves mainView and the ad
     * player to the new parent. The video surface is shown unless an ad is playing over it.
     */
    fun changeParent(parent: ViewGroup) {
        if (parent != null) { // 일단 기존 뷰를 다 걷어내자
            this.parent.removeAllViews()
        }
        this.parent = parent
        this.parent.addView(mainView)
        if (adPlayer != null) {
            adPlayer!!.changeParent(parent)
        }
        if (adPlayer == null || !adPlayer!!.isPlaying) {
            show()
        }
    }


    /**
     * Only STATE_ENDED and STATE_READY are handled. Any pending start position is applied first,
     * and the stopwatch and timer are handled on the READY that follows that seek.
     */
    override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
        AppLogger.log(TAG, "onPlayerStateChanged : $playWhenReady , $playbackState")

        // Ready 일 때만 재생이 되어야 함. 아직 Ready 되기 전에 사용자에 의해 정지 당했을 경우에 Ready 가 되더라도 계속 Pause 상태를 유지한다.
        // 사용자에 의해 정지되면 playWhenReady = false 가 되므로 체크하지 않음
        when (playbackState) {
            Player.STATE_ENDED -> { // 종료
                onComplete()
            }
            Player.STATE_READY -> {
                // Duration in milliseconds, refreshed on every READY and returned by getDuration.
                videoItem.duration = exoPlayer!!.duration.toInt()

                // 최초 프리페어 될 때 구현할 것
                if (!isPrepared) {
                    isPrepared = true
                    listener!!.onVideoItemPrepared(videoItem)
                    show()
                }

                if (startPosition > 0) { // 원하는 위치 있으면 거기로 스크럽
                    seekTo(startPosition)
                    startPosition = 0
                    return
                } else { // 새로 재생할 경우
                    if (playWhenReady) {
                        AppLogger.log(TAG, "재생시작")
                        // StopWatch.start ignores calls while it is running, so repeated READY
                        // events do not restart the count.
                        stopWatch.start(System.currentTimeMillis())
                        parent.keepScreenOn = true
                        listener?.onVideoItemStarted(videoItem)
                    } else {
                        AppLogger.log(TAG, "재생멈춤")
                        stopWatch.pause(System.currentTimeMillis())
                        listener?.onVideoItemPaused(videoItem)
                    }
                }
                startPlayTimer()
            }
        }
    }

    /**
     * Resets every tracker and the stopwatch so that a replay logs again from zero. Setting
     * isPaused makes the next StopWatch.start take a fresh startMS.
     */
    private fun onComplete() {
        AppLogger.log(TAG, "[onCompletion]")
        isPrepared = false
        isCompleted = true
        stopPlayTimer()
        listener?.onVideoItemCompleted(videoItem)
        for (tracker in trackerList) {
            tracker.completed = false
        }
        stopWatch.tempMS = 0
        stopWatch.isPaused = true
        playPercent = 100
        complete()
    }

    private fun startPlayTimer() {
        AppLogger.log(TAG, "startPlayTimer")
        playTimer.start()
    }

    private fun stopPlayTimer() {
        AppLogger.log(TAG, "stopPlayTimer")
        playTimer.stop()
    }

    /**
     * 영상 완료 처리
     */
    private fun complete() {
        // Lets the screen sleep again, then tells the listener the whole video is finished after
        // onVideoItemCompleted has already fired.
        parent.keepScreenOn = false
        if (adPlayer != null) {
            adPlayer!!.reset()
        }
        if (listener != null) {
            listener!!.onVideoFinish()
        }
    }

    /**
     * With an empty URL it reports PREPARE_ERROR with a null item and builds no player. Otherwise
     * ensureExoPlayer replaces any existing player with one that loads the URL as a progressive
     * source.
     */
    private fun prepareMainVideo() {
        listener?.onVideoPrepare()
        if (StringUtils.isEmpty(playUrl)) {
            parent.keepScreenOn = false
            listener?.onVideoError(null, VideoError.PREPARE_ERROR)
            return
        }
        ensureExoPlayer()
        val uri = Uri.parse(playUrl)
        AppLogger.log(TAG, "setDataSource : $uri")
        val userAgentHeader = Util.getUserAgent(context, "WhosFan")
        val mediaItem = MediaItem.fromUri(uri)
        val dataSourceFactory = DefaultDataSourceFactory(
            context,
            userAgentHeader
        )

        val progressiveMediaSource: ProgressiveMediaSource = ProgressiveMediaSource.Factory(dataSourceFactory)
            .createMediaSource(mediaItem)

        exoPlayer?.setMediaSource(progressiveMediaSource)
        // autoStart decides whether the coming READY event starts playback or reports a pause.
        exoPlayer!!.playWhenReady = autoStart
        exoPlayer?.prepare()
    }

    /**
     * While an ad plays, only the ad is paused and autoStart is left unchanged.
     */
    fun pause(fromUser: Boolean) {
        if (adPlayer != null && adPlayer!!.isPlaying) {
            AppLogger.log(TAG, "[pause] ad")
            adPlayer!!.pause()
        } else {
            pauseMain(fromUser)
        }
    }

    /**
     * 본 영상 일시정지
     */
    private fun pauseMain(fromUser: Boolean) {
        AppLogger.log(TAG, "[pause] fromUser($fromUser), isPrepared($isPrepared)")
        // A user pause turns off autoStart for later resume or prepare calls; a pause not caused
        // by the user keeps it on.
        autoStart = !fromUser
        if (isPrepared && exoPlayer != null) {
            exoPlayer!!.setPlayWhenReady(false)
            pausedPosition = exoPlayer!!.currentPosition.toInt()
            stopPlayTimer()
        } else if (fromUser && exoPlayer != null) {
            exoPlayer!!.playWhenReady = false
        }
    }

    /**
     * 플레이어 준비. startPosition 은 0 부터
     */
    fun prepare(startPosition: Int) {
        AppLogger.log(TAG, "prepare : startPosition : $startPosition")
        parent.keepScreenOn = true
        isPrepared = false
        isCompleted = false
        this.startPosition = startPosition
        // 상태 체크
        if (adPreparing) { // 준비 중
            return
        } else if (!adPrepared) { // 광고 준비 안됨
            prepareAd()
            return
        } else if (isStopped) { // 정지
            return
        }
        // The preroll plays only for a fresh open at position 0; resuming from a saved position
        // goes straight to the main video.
        if (startPosition == 0 && adPlayer != null) { // 새로 열 때만 광고 재생
            adPlayer!!.playPreroll(AdCallback())
        } else {
            prepareMainVideo()
        }
    }

    /**
     * Tears down the ad player and ExoPlayer and removes every view from the parent. isStopped
     * stays set until start or resume clears it.
     */
    fun release() {
        AppLogger.log(TAG, "[release] isPrepared($isPrepared)")
        isPrepared = false
        isStopped = true
        stopPlayTimer()
        if (mediaSource != null) {
            mediaSource = null
        }
        if (adPlayer != null) {
            adPlayer!!.release()
            adPlayer = null
        }
        if (exoPlayer != null) {
            exoPlayer!!.release()
            exoPlayer = null
        }
        parent.removeAllViews()
    }

    /**
     * Unlike start, a prepared player with autoStart false is only reported as paused. A player
     * that is gone is rebuilt from pausedPosition.
     */
    fun resume(autoStart: Boolean) {
        this.autoStart = autoStart
        isStopped = false // 정지 체크 해제
        if (adPlayer != null && adPlayer!!.isPlaying) { // 광고 재생중에는 광고 아답터에서 처리
            AppLogger.log(TAG, "[resume] ad")
            adPlayer!!.resume()
            parent.keepScreenOn = true
            listener?.onVideoItemStarted(currentAdItem)
        } else {
            AppLogger.log(TAG, "[resume] isPrepared ($isPrepared)")
            if (exoPlayer != null) {
                if (isPrepared) {
                    if (autoStart) {
                        start()
                    } else {
                        listener?.onVideoItemPaused(videoItem)
                    }
                }
            } else {
                prepare(pausedPosition)
                listener?.onVideoPrepare()
            }
        }
    }

    /**
     * 마지막 재생 위치부터 다시 재생한다.
     */
    fun start() {
        isStopped = false
        if (adPlayer != null && adPlayer!!.isPlaying) { // 광고 재생중에는 광고 아답터에서 처리
            AppLogger.log(TAG, "[start] ad")
            parent.keepScreenOn = true
            adPlayer!!.resume()
            listener?.onVideoItemStarted(currentAdItem)
        } else {
            AppLogger.log(TAG, "[start] isPrepared ($isPrepared)")
            if (isPrepared && exoPlayer != null) {
                exoPlayer!!.setPlayWhenReady(true)
                startPlayTimer()
            } else {
                prepare(pausedPosition)
                listener?.onVideoPrepare()
            }
        }
    }

    /**
     * Returns true only when the seek reaches a prepared main player; requests during an ad are
     * ignored. The timer stops here and restarts on the READY after the seek.
     */
    fun seekTo(position: Int): Boolean {
        if (adPlayer != null && adPlayer!!.isPlaying) {
            AppLogger.log(TAG, "[seekTo] ad")
        } else {
            AppLogger.log(TAG, "[seekTo] position ($position), isPrepared ($isPrepared)")
            if (isPrepared && exoPlayer != null) {
                stopPlayTimer()
                exoPlayer!!.seekTo(position.toLong())
                return true
            }
        }
        return false
    }

    fun stop() {
        AppLogger.log(TAG, "[stop]")
        // The ad player is stopped here but kept, unlike in release.
        isStopped = true
        if (adPlayer != null) {
            adPlayer!!.stop()
        }
        // The player is torn down whether or not it has finished preparing; resume() or start()
        // builds a new one.
        if (isPrepared || exoPlayer != null) {
            if (exoPlayer != null) {
                exoPlayer!!.stop()
                exoPlayer!!.release()
                exoPlayer = null
            }
        }
        isPrepared = false
        hide()
    }

    /**
     * Sends the request without waiting for it; the listener gets the tracker time at once, before
     * any response arrives in logCallback.
     */
    private fun sendPlayLog(playLog: String, time: Int) {
        ServiceLocator.getService(AppService::class.java)
            .sendUrl(playLog, logCallback)
        if (listener != null) {
            listener!!.onVideoPlayLogged(time)
        }
    }

    /**
     * Any earlier player is released before the new one is built, and the new player renders into
     * surfaceView and reports its events to this object.
     */
    private fun ensureExoPlayer() {
        if (exoPlayer != null) {
            exoPlayer!!.release()
        }
        val trackSelector: DefaultTrackSelector = DefaultTrackSelector(context)
        exoPlayer = ExoPlayer.Builder(context)
            .setTrackSelector(trackSelector)
            .build()
        exoPlayer?.setVideoSurfaceView(surfaceView)
        exoPlayer?.addListener(this)
        surfaceView.keepScreenOn = true
        show()
    }

    private fun hide() {
        surfaceView.visibility = View.GONE
    }

    private fun show() {
        surfaceView.visibility = View.VISIBLE
    }

    override fun onRenderedFirstFrame() {}

    /**
     * Passes the decoded size to the surface view and records it on videoItem.
     */
    override fun onVideoSizeChanged(videoSize: VideoSize) {
        AppLogger.log(
            TAG,
            "onVideoSizeChanged -> width : " + videoSize.width + " , height : " + videoSize.height
        )
        surfaceView.setVideoSize(videoSize.width, videoSize.height)
        videoItem.width = videoSize.width
        videoItem.height = videoSize.height
    }

    /**
     * Fires when a seek, including the one for startPosition, has been processed.
     */
    override fun onSeekProcessed() {
        AppLogger.log(TAG, "onSeekProcessed")
        listener?.onVideoItemSeekCompleted(videoItem)
    }

    /**
     * Player Error
     */
    override fun onPlayerError(error: PlaybackException) {
        isPrepared = false
        isCompleted = false
        release()
        val videoError = VideoError.UNKNOWN
        AppLogger.log("TestTAG","onPlayerError${'$'} ${error.localizedMessage} / ${error.errorCodeName} / ${error.errorCode}")
        parent.keepScreenOn = false
        listener?.onVideoError(videoItem, videoError)
    }

    /**
     * Adds up playing time across pauses. Example: start at 1000 and pause at 4000 leaves tempMS
     * at 3000; start again at 10000 and query at 12000 to get 2000 + 3000 = 5000.
     */
    class StopWatch {
        var isPaused = true
        var tempMS: Long = 0
        var startMS: Long = 0
        var isStated = false
        fun pause(now: Long) {
            if (!isPaused) {
                AppLogger.log("StopWatch", "pause")
                val elapsed = now - startMS
                tempMS += elapsed;
                isPaused = true
            } else {
                AppLogger.log("StopWatch", "already paused")
            }
        }

        fun start(now: Long) {
            isStated = true
            if (isPaused) {
                AppLogger.log("StopWatch", "start")
                startMS = now;
                isPaused = false
            } else {
                AppLogger.log("StopWatch", "already started")
            }
        }

        /**
         * While paused, the result is the banked total; while running, the current run is added to
         * it.
         */
        fun getElapsedTimeMS(now: Long): Long {
            return if (isPaused) {
                tempMS
            } else {
                (now - startMS) + tempMS
            }
        }
    }

    /**
     * onAdChanged counts the ad and reports the ad item as prepared and started. onAdCompleted
     * moves on to the main video. onAdError tries the next source in AD_FALLBACK, which opens the
     * main video once none are left.
     */
    private inner class AdCallback : AdPlayerCallback {
        override fun onAdChanged(old: AdItem, now: AdItem?) {
            AppLogger.log(TAG, "AdPlayerCallback.onAdChanged")
            adCount++
            if (listener != null) {
                currentAdItem = old
                listener!!.onVideoItemPrepared(currentAdItem)
                listener!!.onVideoItemStarted(currentAdItem)
            }
            parent.keepScreenOn = true
        }

        override fun onAdCompleted() { // 광고 완료
            AppLogger.log(TAG, "AdPlayerCallback.onAdCompleted")
            if (listener != null) {
                listener!!.onVideoItemCompleted(currentAdItem)
            }
            adPreparing = false
            prepareMainVideo()
        }

        override fun onAdError() { // 광고 에러=> 다음 광고 체크
            AppLogger.log(TAG, "AdPlayerCallback.onAdError")
            adPreparing = false
            prepareAd()
        }
    }

    /**
     * The surface callbacks only log; ExoPlayer is bound to the surface through
     * setVideoSurfaceView.
     */
    override fun surfaceCreated(holder: SurfaceHolder) {
        // 서피스뷰 생성
        AppLogger.log("TestTAG","surfaceCreated")
    }
    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
        AppLogger.log("TestTAG", "surfaceChanged : $width , $height")
    }
    override fun surfaceDestroyed(holder: SurfaceHolder) {
        AppLogger.log(TAG, "surfaceDestroyed")
        // 서피스뷰 파괴
    }

    /**
     * These remaining listener callbacks have empty bodies.
     */
    override fun onLoadingChanged(isLoading: Boolean) {}
    override fun onPositionDiscontinuity(reason: Int) {}
    override fun onPlaybackParametersChanged(playbackParameters: PlaybackParameters) {}
    override fun onTimelineChanged(timeline: Timeline, reason: Int) {}
    override fun onSurfaceSizeChanged(width: Int, height: Int) {}
    override fun onShuffleModeEnabledChanged(shuffleModeEnabled: Boolean) {}
    override fun onTracksChanged(trackGroups: TrackGroupArray, trackSelections: TrackSelectionArray) {}
    override fun onRepeatModeChanged(repeatMode: Int) {}

    /**
     * AdItem is returned where VideoItem? is declared, so an AdItem is a VideoItem here; this is
     * null during an ad before onAdChanged has run.
     */
    fun getCurrentVideoItem(): VideoItem? {
        return if (adPlayer != null && adPlayer!!.isPlaying) {
            currentAdItem
        } else {
            videoItem
        }
    }

    /**
     * Returns the duration recorded at the last READY event rather than asking the player.
     */
    fun getDuration(): Int {
        AppLogger.log(TAG, "[getDuration] " + videoItem.duration)
        return videoItem.duration
    }

    fun setListener(listener: VideoPlayListener?) {
        this.listener = listener
    }

    fun setStampAlertListener(stampAlertListener: StampAlertListener?) {
        this.stampAlertListener = stampAlertListener
    }

    companion object {
        private const val TAG = "Player::VideoPlayer"
        private val BANDWIDTH_METER = DefaultBandwidthMeter()
        /**
         * Ad sources in the order prepareAd tries them.
         */
        private val AD_FALLBACK = arrayOf("G") // GOOGLE
    }

    /**
     * Runs after every property initializer above, so trackerList and the callbacks already exist.
     * It builds a black FrameLayout that fills the parent, centers the surface view in it, adds it
     * to the parent and keeps the surface hidden until playback is prepared.
     */
    init {
        this.parent = parent
        this.autoStart = autoStart
        videoItem = VideoItem().also {
            it.title = playInfo.title
        }
        playUrl = playInfo.video?.videoUrl ?: ""

        playTimer = PlayTimer(this)
        stopWatch = StopWatch()

        initTracker()

        // ADD THE VIDEO PLAYER TO THE PARENT VIEWGROUP
        mainView = FrameLayout(parent.context)
        mainView.setBackgroundColor(Color.BLACK)
        val lp = FrameLayout.LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.MATCH_PARENT
        )
        lp.gravity = Gravity.CENTER
        surfaceView = VideoSurfaceView(parent.context)
        surfaceView.holder.addCallback(this)
        surfaceView.layoutParams = lp
        mainView.addView(surfaceView)
        this.parent.addView(mainView)
        hide()
    }
}
