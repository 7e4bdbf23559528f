/*
 * An immutable pair of a state and untyped data; data may be null, and callers must cast it
 * themselves.
 */
package result;

/** The state of a test-kit check: loading, failed, or done with its answer in data. */
public final class TestKitResult {
    public enum State { LOADING, ERROR, SUCCESS }

    public final State state;
    public final Object data;

    public TestKitResult(State state, Object data) {
        this.state = state;
        this.data = data;
    }
}
