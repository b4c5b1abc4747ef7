/*
 * Marker interface that adds nothing to the exam event source contract.
 */
package unnamed;

public interface ExamSection extends ExamEventSource {
}
