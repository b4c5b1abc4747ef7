package unnamed;

/**
 * Where a new library entry comes from: the import sources offered on the main screen, and
 * CATEGORY for a new exam category.
 */
public enum ExamSource {
    CATEGORY,
    FILE,
    INTERNET,
    DIRECTLINK,
    ONEDRIVE,
    DROPBOX
}
