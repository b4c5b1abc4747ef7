/*
 * Interface that extends Sink and adds no members of its own.
 */
package unnamed;

public interface ExtendedSink extends Sink {

}
