/*
 * Abstract queue base that also implements Pollable.
 */
package unnamed;

import java.util.AbstractQueue;

abstract class ConcurrentEventQueue<E> extends AbstractQueue<E> implements Pollable<E>
{
}
