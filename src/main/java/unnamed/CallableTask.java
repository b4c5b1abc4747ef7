/*
 * Abstract task base that is also a Callable, so subclasses supply call() returning V.
 */
package unnamed;

import java.util.concurrent.Callable;

public abstract class CallableTask<V>
        extends BaseTask
        implements Callable<V> {
}
