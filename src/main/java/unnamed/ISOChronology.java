package unnamed;

import java.util.concurrent.ConcurrentHashMap;

public final class ISOChronology extends ConfigBase{

    /**
     * One instance per zone, shared by all callers of getInstance.
     */
    private static final ConcurrentHashMap<Zone, ISOChronology> cache = new ConcurrentHashMap<>();
    private static final ISOChronology UTC_INSTANCE;

    static {
        // The UTC instance is built first because every other zone's instance is built on top of
        // it.
        UTC_INSTANCE = new ISOChronology(ChronologyFactory.getInstanceUtc());
        // Seeded so getInstance(Zone.UTC) returns the same object as getUTC().
        cache.put(Zone.UTC, UTC_INSTANCE);
    }

    private ISOChronology(CalendarField config) {
        super(config, null);
    }

    /**
     * Gets an instance of the ISOChronology for the default zone.
     *
     * @return a chronology in the default zone
     */
    public static ISOChronology getDefault() {
        return getInstance(Zone.getDefault());
    }

    /**
     * Gets an instance of the ISOChronology in the UTC zone.
     *
     * @return a chronology in the UTC zone
     */
    public static ISOChronology getUTC() {
        return UTC_INSTANCE;
    }

    /**
     * Gets an instance of the ISOChronology in the given zone.
     *
     * @param zone the zone to get the chronology in, null is default
     * @return a chronology in the specified zone
     */
    public static ISOChronology getInstance(Zone zone) {
        // Null means the default zone, the same rule withZone uses.
        if (zone == null) {
            zone = Zone.getDefault();
        }
        ISOChronology chrono = cache.get(zone);
        // Two threads may both build an instance; putIfAbsent keeps whichever was stored first and
        // the other is discarded, so callers get the cached one.
        if (chrono == null) {
            chrono = new ISOChronology(ZoneChronologyFactory.getInstance(UTC_INSTANCE, zone));
            ISOChronology oldChrono = cache.putIfAbsent(zone, chrono);
            if (oldChrono != null) {
                chrono = oldChrono;
            }
        }
        return chrono;
    }

    /**
     * Gets the instance in the UTC zone.
     *
     * @return the UTC instance, never null
     */
    @Override
    public CalendarField getBase() {
        return UTC_INSTANCE;
    }

    @Override
    public CalendarField withZone(Zone zone) {
        if (zone == null) {
            zone = Zone.getDefault();
        }
        // Reference comparison; an equal but distinct Zone object still goes through getInstance
        // and its cache.
        if (zone == getZone()) {
            return this;
        }
        return getInstance(zone);
    }

    //-----------------------------------------------------------------------
    /**
     * Compares this ISOChronology with another.
     * <p>
     * Returns false if the objects don't match or if the zones don't match.
     * <p>
     * @return true if this ISOChronology is the same as that passed in.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof ISOChronology) {
            ConfigBase chrono = (ISOChronology) obj;
            return getZone().equals(chrono.getZone());
        }
        return false;
    }

    /**
     * A suitable hashcode.
     * @return the hashcode
     */
    @Override
    public int hashCode() {
        // Depends only on the zone, matching equals.
        return "ISO".hashCode() * 11 + getZone().hashCode();
    }

    @Override
    public String toString() {
        Zone zone = getZone();
        // The zone id is printed only when a zone is set.
        return zone != null ? "ISOChronology[" + zone.getId() + ']' : "ISOChronology";
    }

    @Override
    protected void assemble(Builder builder) {
        // Only the UTC-based instance sets these fields; other instances leave the builder
        // unchanged. Dividing by 100, year 1987 gives century 19 and year of century 87.
        if (getUnderlying().getZone() == Zone.UTC) {
            builder.centuryOfEra = new DividedField(YearOfEraField.INSTANCE, Chronology.centuryOfEra(), 100);
            // Taken from the divided field just built, so it must come after that assignment.
            builder.centuries = builder.centuryOfEra.getDurationField();
            builder.yearOfCentury = new RemainderField((DividedField) builder.centuryOfEra, Chronology.yearOfCentury());
            // Reads builder.weekyears, so it relies on the value already in the builder.
            builder.weekyearOfCentury = new RemainderField((DividedField) builder.centuryOfEra, builder.weekyears, Chronology.weekyearOfCentury());
        }
    }
}
