package unnamed;

import com.welritix.utilsdk.exam.EntryCollection;

/**
 * EntryCollection of ExhibitImage entries, with no added behaviour.
 */
public class ExamListHolder extends EntryCollection<ExhibitImage> { }
