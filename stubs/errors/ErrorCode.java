// Stand-in for the chat SDK's numbered error codes (the SDK is not served), as the chat rows log them.
package errors;

public enum ErrorCode {
    ERR_0000010D,
    ERR_0000010E,
    ERR_0000010F,
    ERR_00000110,
    ERR_00000111,
    ERR_00000112
}
