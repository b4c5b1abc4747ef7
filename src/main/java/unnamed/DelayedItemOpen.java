package unnamed;

/**
 * Posted after an exam row opened its exam: lets the library take item clicks again.
 */
class DelayedItemOpen implements Runnable {
    final ExamsFragment owner;

    DelayedItemOpen(ExamsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.navigating = false;
    }
}
