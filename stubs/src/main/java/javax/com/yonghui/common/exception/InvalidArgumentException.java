// Stand-in for the maker's shared library (exception classes), written from this project's calls.
package javax.com.yonghui.common.exception;

/** A request argument that cannot be served; code 400. */
public class InvalidArgumentException extends BaseKnownException {
    private static final long serialVersionUID = 1L;

    public InvalidArgumentException(String message) {
        super(400, message);
    }
}
