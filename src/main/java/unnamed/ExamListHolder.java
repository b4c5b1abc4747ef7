package unnamed;

import com.welritix.utilsdk.exam.EntryCollection;

/**
 * EntryCollection of NamedImage entries, with no added behaviour.
 */
public class ExamListHolder extends EntryCollection<NamedImage> { }
