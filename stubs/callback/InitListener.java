// Stand-in for the chat SDK's start-up listener (the SDK is not served): told whether start-up succeeded.
package callback;

public interface InitListener {
    void onInitSucceed();

    void onInitFailed(Exception e);
}
