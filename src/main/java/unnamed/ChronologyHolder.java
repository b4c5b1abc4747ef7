/*
 * Holds one ExamRecord, set at construction and returned unchanged by its getter.
 */
package unnamed;

public class ChronologyHolder {

  private final ExamRecord chronology;

  public ChronologyHolder(ExamRecord chronology) {
    this.chronology = chronology;
  }

  public ExamRecord getChronology() {
    return chronology;
  }
}
