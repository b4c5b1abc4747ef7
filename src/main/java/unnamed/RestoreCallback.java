package unnamed;

/**
 * Receives the e-mail entered in the restore-password dialog.
 */
public interface RestoreCallback {
    void onRestore(String email);
}
