/*
 * Gives each thread its own Boolean flag, tied to a ThreadFlagHolder, which reads false until that
 * thread sets it.
 */
package unnamed;

class BooleanThreadLocal extends ThreadLocal<Boolean> {

    final ThreadFlagHolder owner;

    BooleanThreadLocal(final ThreadFlagHolder owner) {
        super();
        this.owner = owner;
    }

    @Override
    protected Boolean initialValue() {
        return false;
    }
}
