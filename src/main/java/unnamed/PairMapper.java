/*
 * Function that combines two arguments into one result.
 */
package unnamed;

public interface PairMapper<T1, T2, R> extends Function
{
    R map(T1 param1, T2 param2);
}
