// Stand-in for the maker's shared library (com.dalvotix.common), written from this project's calls.
package com.dalvotix.common.log;

/** Logger over slf4j. Messages use slf4j "{}" placeholders; a trailing Throwable argument is logged with its stack trace. */
public final class Logger {
    private final org.slf4j.Logger delegate;

    Logger(org.slf4j.Logger delegate) {
        this.delegate = delegate;
    }

    public void debug(String msg) {
        delegate.debug(msg);
    }

    public void debug(String format, Object... args) {
        delegate.debug(format, args);
    }

    public void info(String msg) {
        delegate.info(msg);
    }

    public void info(String format, Object... args) {
        delegate.info(format, args);
    }

    public void error(String msg) {
        delegate.error(msg);
    }

    public void error(String msg, Throwable t) {
        delegate.error(msg, t);
    }

    public void error(String format, Object... args) {
        delegate.error(format, args);
    }
}
