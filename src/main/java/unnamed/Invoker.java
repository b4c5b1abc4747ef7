/*
 * Function taking any number of arguments and returning a result of type R.
 */
package unnamed;

public interface Invoker<R> extends Function {
    R invoke(Object... args);
}
