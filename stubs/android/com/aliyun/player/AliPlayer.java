// Stand-in for the Aliyun player engine (not served here): keeps the source, state and a clock-driven position; decodes and renders nothing.
package com.aliyun.player;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.bean.InfoBean;
import com.aliyun.player.bean.InfoCode;
import com.aliyun.player.source.UrlSource;

/**
 * Nothing is decoded, so the media length is not known: it is taken from the system property
 * youyicoo.player.duration_ms (default 10 minutes). While started, the position follows the clock and is
 * reported every 500 ms (InfoCode.CurrentPosition); at the end the state becomes completion.
 */
public class AliPlayer implements IPlayer {
    private static final long TICK = 500;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private UrlSource source;
    private int state = idle;
    private boolean autoPlay;
    private long position;
    private long startedAt;
    private OnPreparedListener onPrepared;
    private OnCompletionListener onCompletion;
    private OnSeekCompleteListener onSeekComplete;
    private OnErrorListener onError;
    private OnInfoListener onInfo;
    private OnStateChangedListener onStateChanged;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (state != started) return;
            long now = getCurrentPosition();
            if (now >= getDuration()) {
                position = getDuration();
                setState(completion);
                if (onInfo != null) onInfo.onInfo(new InfoBean(InfoCode.CurrentPosition, position));
                if (onCompletion != null) onCompletion.onCompletion();
                return;
            }
            if (onInfo != null) onInfo.onInfo(new InfoBean(InfoCode.CurrentPosition, now));
            handler.postDelayed(this, TICK);
        }
    };

    private void setState(int newState) {
        if (state == newState) return;
        state = newState;
        if (onStateChanged != null) onStateChanged.onStateChanged(newState);
    }

    @Override
    public void setDataSource(UrlSource source) {
        this.source = source;
        position = 0;
        handler.removeCallbacks(tick);
        setState(initalized);
    }

    public UrlSource getDataSource() {
        return source;
    }

    @Override
    public void prepare() {
        // Nothing is fetched or probed here: any non-empty URI reaches prepared, even an
        // unreachable or non-media one, whereas the Aliyun player reports an error for such a
        // source; only a missing or empty URI gives the error, with code -1.
        handler.post(() -> {
            String uri = source == null ? null : source.getUri();
            if (uri == null || uri.isEmpty()) {
                setState(error);
                if (onError != null) onError.onError(new ErrorInfo(-1, "no data source"));
                return;
            }
            setState(prepared);
            if (onPrepared != null) onPrepared.onPrepared();
            if (autoPlay) {
                start();
                if (onInfo != null) onInfo.onInfo(new InfoBean(InfoCode.AutoPlayStart, 0));
            }
        });
    }

    @Override
    public void start() {
        if (state == completion) position = 0;
        if (state != prepared && state != paused && state != completion) return;
        startedAt = SystemClock.uptimeMillis();
        setState(started);
        handler.removeCallbacks(tick);
        handler.postDelayed(tick, TICK);
    }

    @Override
    public void pause() {
        if (state != started) return;
        position = getCurrentPosition();
        handler.removeCallbacks(tick);
        setState(paused);
    }

    @Override
    public void stop() {
        if (state == started) position = getCurrentPosition();
        handler.removeCallbacks(tick);
        if (state != idle) setState(stopped);
    }

    @Override
    public void seekTo(long to) {
        position = Math.max(0, Math.min(to, getDuration()));
        startedAt = SystemClock.uptimeMillis();
        handler.post(() -> {
            if (onSeekComplete != null) onSeekComplete.onSeekComplete();
        });
    }

    @Override
    public void reset() {
        handler.removeCallbacks(tick);
        source = null;
        position = 0;
        setState(idle);
    }

    @Override
    public void release() {
        reset();
        handler.removeCallbacksAndMessages(null);
        onPrepared = null;
        onCompletion = null;
        onSeekComplete = null;
        onError = null;
        onInfo = null;
        onStateChanged = null;
    }

    @Override
    public int getState() {
        return state;
    }

    @Override
    public long getDuration() {
        return state == idle || state == initalized || state == error ? 0 : Long.getLong("youyicoo.player.duration_ms", 600_000L);
    }

    @Override
    public long getCurrentPosition() {
        if (state != started) return position;
        return Math.min(getDuration(), position + SystemClock.uptimeMillis() - startedAt);
    }

    @Override
    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    @Override
    public boolean isAutoPlay() {
        return autoPlay;
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener l) {
        onPrepared = l;
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener l) {
        onCompletion = l;
    }

    @Override
    public void setOnSeekCompleteListener(OnSeekCompleteListener l) {
        onSeekComplete = l;
    }

    @Override
    public void setOnErrorListener(OnErrorListener l) {
        onError = l;
    }

    @Override
    public void setOnInfoListener(OnInfoListener l) {
        onInfo = l;
    }

    @Override
    public void setOnStateChangedListener(OnStateChangedListener l) {
        onStateChanged = l;
    }
}
