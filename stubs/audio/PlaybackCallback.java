// Stand-in for the chat SDK's playback listener (the SDK is not served): told when its voice message stops.
package audio;

public interface PlaybackCallback {
    void stopPlaying();
}
