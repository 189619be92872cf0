// Stand-in for the maker's shared library (exception classes), written from this project's calls.
package javax.com.yonghui.common.exception.message.bridge;

import javax.com.yonghui.common.exception.BaseKnownException;

/** An event message that could not be published; code 500. */
public class MessagePublishFailedException extends BaseKnownException {
    private static final long serialVersionUID = 1L;

    public MessagePublishFailedException(String message) {
        super(500, message);
    }
}
