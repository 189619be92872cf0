// Stand-in for the maker's shared library (exception classes), written from this project's calls.
package javax.com.yonghui.common.exception.log;

import javax.com.yonghui.common.exception.BaseKnownException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** Logs caught exceptions to the slf4j logger "ExceptionLogger": known ones as warnings with their code, others as errors with the stack trace. */
public final class ExceptionLogger {
    private static final Logger LOG = LoggerFactory.getLogger("ExceptionLogger");

    private ExceptionLogger() {
    }

    public static void log(Throwable t) {
        if (t instanceof BaseKnownException) {
            LOG.warn("{} code={}: {}", t.getClass().getName(), ((BaseKnownException) t).getCode(), t.getMessage());
        } else {
            LOG.error(String.valueOf(t), t);
        }
    }
}
