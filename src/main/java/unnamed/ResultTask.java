/*
 * Joins Function and Callable<R> into one type without adding members.
 */
package unnamed;

import java.util.concurrent.Callable;

public interface ResultTask<R> extends Function, Callable<R> {
}
