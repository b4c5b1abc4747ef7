/*
 * A chronology whose zone is null and whose withUtc and withZone return this same instance,
 * whatever zone is passed.
 */
package unnamed;

final class UtcChronology extends BaseRangeMapping
{
    UtcChronology()
    {
    }

    @Override
    public Zone getZone()
    {
        return null;
    }

    @Override
    public CalendarField withUtc()
    {
        return this;
    }

    @Override
    public CalendarField withZone( Zone zone )
    {
        return this;
    }

    @Override
    public String toString()
    {
        return UtcChronology.class.getName();
    }
}
