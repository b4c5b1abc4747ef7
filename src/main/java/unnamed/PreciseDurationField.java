package unnamed;

/**
 * Field whose unit is a fixed unitMillis milliseconds long, so its rounding is plain arithmetic on
 * that length.
 */
public abstract class PreciseDurationField extends DateTimeFieldBase {

    /** The duration of this field */
    private final Quantity  unitField;
    
    /** The unit millis */
    final long unitMillis;
    

    

    // Constructors
    //-----------------------------------------------------------------------
    /**
     * Constructor.
     * 
     * @param chrono  the chronology
     * @param unit  the unit field
     */
    public PreciseDurationField(Chronology chrono, Quantity unit) {
        super(chrono);
        // Only a unit whose isZero() returns true is accepted, and its value must then be at least
        // 1.
        if (unit.isZero() == false) {
            throw new IllegalArgumentException("Unit duration field must be precise");
        }
        unitMillis = unit.getValue();
        if (unitMillis < 1) {
            throw new IllegalArgumentException("The unit milliseconds must be at least 1");
        }
        unitField = unit;
    }

   

    @Override
    public Quantity getDurationField() {
        return unitField;
    }

    /**
     * This implementation returns false.
     * 
     * @return false always.
     */
    @Override
    public boolean isLenient() {
        return false;
    }

    // Main access methods
    //-----------------------------------------------------------------------
    @Override
    public long add(long instant, int value) {
        FieldUtils.verifyValueBounds(this, value, getMaximumValue(), getSubValue(instant, value));
        // Shifts the instant by the change in field value, e.g. value 5, current 3 and unitMillis
        // 1000 add 2000.
        return instant + (value - get(instant)) * unitMillis;
    }

   



    /**
     * Round to the lowest whole unit of this field.
     */
    @Override
    public long roundFloor(long instant) {
        // Java's % keeps the sign of the dividend, so negatives need their own branch. With
        // unitMillis 1000, 2500 gives 2000 and -2500 gives -3000.
        if (instant >= 0) {
            return instant - instant % unitMillis;
        } else {
            // The shift by one keeps exact multiples in place: -1000 stays -1000 rather than
            // dropping to -2000.
            instant += 1;
            return instant - instant % unitMillis - unitMillis;
        }
    }

    @Override
    public long roundCeiling(long instant) {
        // With unitMillis 1000, 2500 gives 3000, 2000 stays 2000 and -2500 gives -2000.
        if (instant > 0) {
            instant -= 1;
            return instant - instant % unitMillis + unitMillis;
        } else {
            return instant - instant % unitMillis;
        }
    }


    /**
     * Returns the remainder of the duration after rounding to this field.
     * 
     * @param instant  the instant to get the remainder of
     * @return remainder duration, in milliseconds
     */
    @Override
    public long remainder(long instant) {
        // Always in 0 to unitMillis - 1 and matches roundFloor: -2500 gives 500, since -3000 + 500
        // = -2500.
        if (instant >= 0) {
            return instant % unitMillis;
        } else {
            instant += 1;
            return instant % unitMillis + unitMillis - 1;
        }
    }

    // Implementation methods
    //-----------------------------------------------------------------------
    @Override
    public int getMaximumValue() {
        return 0;
    }

    /**
     * Get the amount of milliseconds per unit value of this field.
     * 
     * @return unit milliseconds
     */
    public final long getUnitMillis() {
        return unitMillis;
    }
    
    protected int getSubValue(long instant, int value){
    	return getMaxValueAt(instant);
    }
}
