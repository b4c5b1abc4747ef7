package unnamed;

abstract class VolatileLongHolder<E> extends BoundedCollection<E> {

  /**
   * Being volatile, each read and write of this long is atomic and visible to other threads.
   */
  private volatile long value;

  public VolatileLongHolder(int length) {
    super(length);
  }

  /**
   * Return the underlying long value holder
   */
  protected final long getValue() {
    return value;
  }

  /**
   * Update the long value
   */
  protected final void setValue(long value) {
    this.value = value;
  }
}
