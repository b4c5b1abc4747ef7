package unnamed;

/**
 * Marker interface that adds no members to ExamBase.
 */
public interface ExamListenerBase extends ExamBase { }
