// Stand-in for the maker's shared library (exception classes), written from this project's calls.
package javax.com.yonghui.common.exception;

/** An expected business failure with a numeric code for the caller. Unchecked. */
public class BaseKnownException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    private final int code;

    public BaseKnownException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
