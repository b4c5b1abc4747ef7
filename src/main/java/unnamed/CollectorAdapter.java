package unnamed;

/**
 * Collector made of a supplier and an accumulator, without a finisher.
 */
final class CollectorAdapter implements CollectorBase {

    @Override
    public Accumulator accumulator() {
        // Each call returns a new object bound to this collector.
        return new AccumulatorImpl(this);
    }

    @Override
    public Supplier supplier() {
        return new SupplierImpl(this);
    }

    @Override
    public Finisher finisher() {
        return null;
    }
}
