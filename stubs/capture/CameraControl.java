// Stand-in for the video-meeting SDK's video source interface (the SDK is not served here).
package capture;

public interface CameraControl {
    void start();

    void stop();
}
