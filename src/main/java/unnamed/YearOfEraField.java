package unnamed;

/**
 * Implements a year of era field, that is relative to chronology.
 */
final class YearOfEraField extends DelegatingDateTimeField {
  private final CalendarBase        chronology;

  /**
   * Create an YearOfEraField instance.
   *
   * @param field  field to use for delegation.
   * @param chronology chronology used to look up the year.
   */
  YearOfEraField(DateTimeField field, CalendarBase chronology) {
    super(field, Chronology.yearOfEra());
    this.chronology = chronology;
  }

  /**
   * Get the year given the era.
   *
   * @param time time.
   * @return year.
   */
  @Override
  public int get(long time) {
    int year = getWrappedField().get(time);
    // Years of 0 and below are mirrored: 0 reads as 1, and -5 reads as 6.
    return (year <= 0) ? (1 - year) : year;
  }

  /**
   * Set the year of era. If the current year is less than 1,
   * the value is mirrored before it is set.
   *
   * @param time time.
   * @param value year of era.
   */
  @Override
  public long set(long time, int value) {
    // Bounds are checked against 1..max before mirroring, so callers always pass a positive year
    // of era.
    FieldUtils.verifyValueBounds(this, value, 1, getMaximumValue());
    int currentYear = chronology.getYear(time);
    // In a non-positive year the value is mirrored back to keep the era. For example, 6 becomes
    // -5, the inverse of get.
    if (currentYear <= 0) {
      value = 1 - value;
    }
    return super.set(time, value);
  }

  /**
   * Round down using the wrapped field.
   *
   * @param time time.
   */
  @Override
  public long roundFloor(long time) {
    return getWrappedField().roundFloor(time);
  }

  /**
   * Round up using the wrapped field.
   *
   * @param time time.
   */
  @Override
  public long roundCeiling(long time) {
    return getWrappedField().roundCeiling(time);
  }

  /**
   * Gets the maximum value, taken from the wrapped field.
   *
   * @return the maximum value.
   */
  @Override
  public int getMaximumValue() {
    return getWrappedField().getMaximumValue();
  }

  /**
   * Gets the minimum value for the field, which is 1.
   *
   * @return the minimum value.
   */
  @Override
  public int getMinimumValue() {
    // Matches the lower bound checked in set.
    return 1;
  }

  /**
   * Get the remainder from the wrapped field.
   *
   * @param time time.
   */
  @Override
  public long remainder(long time) {
    return getWrappedField().remainder(time);
  }

  /**
   * Get the duration field supplied by the chronology.
   *
   * @return the duration field.
   */
  @Override
  public QuantityDuration getLeapDurationField() {
    return chronology.eras();
  }

  /**
   * Add to the time using the wrapped field.
   *
   * @param time time.
   * @param value value to add.
   */
  @Override
  public long add(long time, int value) {
    return getWrappedField().add(time, value);
  }
}
