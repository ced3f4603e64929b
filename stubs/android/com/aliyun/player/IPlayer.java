// Stand-in for the Aliyun player's IPlayer (player engine not served here): the player calls, states and listener interfaces.
package com.aliyun.player;

import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.bean.InfoBean;
import com.aliyun.player.source.UrlSource;

/**
 * Declares only these calls; the Aliyun SDK interface has more, such as surface and speed setters,
 * which code built against this stub cannot call.
 */
public interface IPlayer {
    int idle = 0;
    int initalized = 1;
    int prepared = 2;
    int started = 3;
    int paused = 4;
    int stopped = 5;
    int completion = 6;
    int error = 7;

    interface OnPreparedListener {
        void onPrepared();
    }

    interface OnCompletionListener {
        void onCompletion();
    }

    interface OnSeekCompleteListener {
        void onSeekComplete();
    }

    interface OnErrorListener {
        void onError(ErrorInfo errorInfo);
    }

    interface OnInfoListener {
        void onInfo(InfoBean infoBean);
    }

    interface OnStateChangedListener {
        void onStateChanged(int newState);
    }

    void setDataSource(UrlSource source);

    void prepare();

    void start();

    void pause();

    void stop();

    void seekTo(long position);

    void reset();

    void release();

    int getState();

    long getDuration();

    long getCurrentPosition();

    void setAutoPlay(boolean autoPlay);

    boolean isAutoPlay();

    void setOnPreparedListener(OnPreparedListener l);

    void setOnCompletionListener(OnCompletionListener l);

    void setOnSeekCompleteListener(OnSeekCompleteListener l);

    void setOnErrorListener(OnErrorListener l);

    void setOnInfoListener(OnInfoListener l);

    void setOnStateChangedListener(OnStateChangedListener l);
}
