/*
 * Implements the player interface as a thin front end over PlayerInternal. Commands go straight to
 * it, and its results come back as Handler messages processed on the thread that built this
 * object. handleInternalMessage turns those messages into the cached playback state and renderer
 * flags, then notifies each registered listener. Construction needs a Looper on the current
 * thread, because the no-argument Handler binds to it.
 */
package app.callerid;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import com.google.android.exoplayer.ExoPlayer;
import com.mopub.nativeads.NativeVideoController;

import java.util.Arrays;
import java.util.concurrent.CopyOnWriteArraySet;

public final class PlaybackController implements ExoPlayer {

    private final Handler eventHandler;
    private final PlayerInternal internalPlayer;
    /**
     * Copy-on-write, so listeners may be added while a notification loop is running; adding the
     * same listener twice has no effect.
     */
    private final CopyOnWriteArraySet<ExoPlayer.Listener> listeners;
    private final boolean rendererFlags[];
    private final boolean rendererEnabled[];
    private boolean playWhenReady = false;
    private int playbackState = ExoPlayer.STATE_IDLE;
    private int pendingCount;

    @SuppressLint("HandlerLeak")
    public PlaybackController() {
        listeners = new CopyOnWriteArraySet<>();
        // Two renderer slots. The flags passed to PlayerInternal start all true, while the enabled
        // state starts false and is filled in by message 1.
        rendererEnabled = new boolean[2];
        rendererFlags = new boolean[2];
        for (int i = 0; i < rendererFlags.length; i++)
            rendererFlags[i] = true;

        eventHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                PlaybackController.this.handleInternalMessage(msg);
            }
        };

        internalPlayer = new PlayerInternal(eventHandler, playWhenReady, rendererFlags);
    }

    @Override
    public void addListener(NativeVideoController listener) {
        listeners.add(listener);
    }

    @Override
    public int getPlaybackState() {
        return playbackState;
    }

    @Override
    public void prepare(TrackRenderer... renderers) {
        // Resets the enabled flags before the new renderers are prepared; message 1 sets them
        // again later.
        Arrays.fill(rendererEnabled, false);
        internalPlayer.prepare(renderers);
    }

    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        // Only a real change is forwarded. pendingCount counts changes sent to PlayerInternal, and
        // message 3 counts them back down. Listeners hear the new value at once, together with the
        // last reported playback state.
        if (this.playWhenReady != playWhenReady) {
            this.playWhenReady = playWhenReady;
            pendingCount++;
            internalPlayer.setPlayWhenReady(playWhenReady);
            for (Listener listener : listeners) listener.onPlayerStateChanged(playWhenReady, playbackState);
        }
    }

    @Override
    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    @Override
    public void seekTo(long duration) {
        internalPlayer.seekTo(duration);
    }

    @Override
    public void stop() {
        internalPlayer.stop();
    }

    @Override
    public void release() {
        internalPlayer.release();
        // Drops queued messages so that no listener is called after release.
        eventHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void sendMessage(PlayerMessageTarget storyPlayerMessageTarget, Object data) {
        internalPlayer.sendMessage(storyPlayerMessageTarget, data);
    }

    @Override
    public long getDuration() {
        return internalPlayer.getDuration();
    }

    @Override
    public long getCurrentPosition() {
        return internalPlayer.getCurrentPosition();
    }

    @Override
    public int getBufferedPercentage() {
        long bufferedPosition = internalPlayer.getBufferedPosition();
        long duration = getDuration();
        // A value of -1 from either source means unknown and gives 0, and a zero duration gives
        // 100. Otherwise, for example, 30000 of 120000 buffered gives 25. The multiplication is
        // done in long before the cast.
        return bufferedPosition == -1 || duration == -1 ? 0 : (int) (duration == 0 ? 100
                : (bufferedPosition * 100) / duration);
    }

    void handleInternalMessage(Message msg) {
        switch (msg.what) {
            case 1: {
                // renderer flags and new playback state
                boolean enabled[] = (boolean[]) msg.obj;
                // Copies only as many entries as the message carries, which must not exceed the
                // two slots.
                System.arraycopy(enabled, 0, rendererEnabled, 0, enabled.length);
                playbackState = msg.arg1;
                for (ExoPlayer.Listener listener : listeners) listener.onPlayerStateChanged(playWhenReady, playbackState);
                return;
            }
            case 2: {
                // new playback state
                playbackState = msg.arg1;
                for (ExoPlayer.Listener listener : listeners) listener.onPlayerStateChanged(playWhenReady, playbackState);
                return;
            }
            case 3: {
                // a pending play-when-ready change has been handled
                if (--pendingCount == 0) for (ExoPlayer.Listener listener : listeners) ;
                return;
            }
            case 4: {
                // playback error
                ExoPlaybackException exception = (ExoPlaybackException) msg.obj;
                for (ExoPlayer.Listener listener : listeners) listener.onPlayerError(exception);
                return;
            }
        }
    }
}
