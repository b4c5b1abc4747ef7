/*
 * Marker interface that adds no members to ExamEventSource.
 */
package unnamed;

public interface ExamEventListener extends ExamEventSource { }
