// Stand-in for the chat SDK's voice-message player (the SDK is not served): plays local audio files with
// android.media.MediaPlayer, one at a time, and tells its listeners when playback ends.
package player;

import android.media.MediaPlayer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import audio.PlaybackCallback;

public class AudioPlayer {
    /** Told when the playing file ends or another one starts. */
    public final List<PlaybackCallback> playbackListeners = new ArrayList<>();
    private MediaPlayer player;

    /** What preparing a file tells: its length, or that it cannot be played. */
    public interface PrepareCallback {
        void onPrepared(int durationMillis);

        void onFailed();
    }

    /** Reads the file's length. */
    public static void prepare(String path, PrepareCallback callback) {
        MediaPlayer probe = new MediaPlayer();
        try {
            probe.setDataSource(path);
            probe.prepare();
            callback.onPrepared(probe.getDuration());
        } catch (IOException | RuntimeException e) {
            callback.onFailed();
        } finally {
            probe.release();
        }
    }

    /** Stops what plays (its listeners are told) and plays the file. */
    public void play(String path) throws IOException {
        for (PlaybackCallback listener : new ArrayList<>(playbackListeners)) {
            listener.stopPlaying();
        }
        stop();
        MediaPlayer started = new MediaPlayer();
        started.setDataSource(path);
        started.prepare();
        started.setOnCompletionListener(finished -> {
            for (PlaybackCallback listener : new ArrayList<>(playbackListeners)) {
                listener.stopPlaying();
            }
        });
        started.start();
        player = started;
    }

    public void stop() {
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }
    }
}
