// Stand-in for the maker's shared library (com.dalvotix.common), written from this project's calls.
package com.dalvotix.common.util;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import org.javatuples.Triplet;

/** Waits for futures and collects each outcome instead of throwing. */
public class FutureWaiter {

    /**
     * Blocks until every future is done. Returns, in input order, (future, value, exception):
     * the value when the task succeeded, otherwise the exception it failed with. Checked
     * failures and interruption are wrapped in a RuntimeException; an interrupt is kept set.
     */
    public <T> List<Triplet<Future<T>, T, RuntimeException>> awaitFutures(Future<T>[] futures) {
        List<Triplet<Future<T>, T, RuntimeException>> results = new ArrayList<>(futures.length);
        for (Future<T> future : futures) {
            T value = null;
            RuntimeException error = null;
            try {
                value = future.get();
            } catch (ExecutionException e) {
                Throwable cause = e.getCause();
                error = cause instanceof RuntimeException ? (RuntimeException) cause : new RuntimeException(cause);
            } catch (CancellationException e) {
                error = e;
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                error = new RuntimeException("interrupted while waiting for a task", e);
            }
            results.add(Triplet.with(future, value, error));
        }
        return results;
    }
}
