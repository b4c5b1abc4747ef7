/*
 * Marker interface that adds nothing to BaseSink.
 */
package unnamed;

public interface MessageSink extends BaseSink {

}
