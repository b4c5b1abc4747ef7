/*
 * Formats instants as text and parses text to milliseconds through a printer and a parser, either
 * of which may be null. Instances are immutable: withZone, withChronology and withUtc return this
 * when the setting is the same reference, and a copy otherwise. print resolves the chronology
 * through computeChronology, shifts the instant by the zone offset and passes local millis to the
 * printer. parseMillis resolves the chronology the same way and hands the work to a new
 * ParseBucket. Without a printer or a parser, the matching call throws
 * UnsupportedOperationException.
 */
package unnamed;

import java.io.IOException;
import java.util.Locale;

public class DateFormatter
{

    DateFormatter( FormatPrinter printer, FormatParser parser )
    {
        locale = null;
        withOffsetParsed = false;
        chronology = null;
        zone = null;
        pivotYear = null;
        defaultPivotYear = 2000;
        this.printer = printer;
        this.parser = parser;
    }

    /**
     * Wraps getParser() directly, without requireParser, so no exception is thrown here when the
     * parser is null.
     */
    public DateParser getFormatPart()
    {
        return DateParserAdapter.wrap( getParser() );
    }

    private FormatParser requireParser()
    {
        FormatParser parser = getParser();
        if ( parser != null ) return parser;

        throw new UnsupportedOperationException( "Parsing not supported" );
    }

    private FormatPrinter requirePrinter()
    {
        FormatPrinter printer = getPrinter();
        if ( printer != null ) return printer;

        throw new UnsupportedOperationException( "Printing not supported" );
    }

    FormatParser getParser()
    {
        return parser;
    }

    FormatPrinter getPrinter()
    {
        return printer;
    }

    public DateFormatter withUtc()
    {
        return withZone( Zone.UTC );
    }

    /**
     * Order of precedence: the argument is first passed through TimeUtil.nonNullChronology. This
     * formatter's own chronology, if set, replaces it. The zone, if set, is then applied to
     * whichever chronology won.
     */
    private CalendarField computeChronology( CalendarField chronology )
    {
        chronology = TimeUtil.nonNullChronology( chronology );
        if ( this.chronology != null )
            chronology = this.chronology;
        if ( zone != null )
            chronology = chronology.withZone( zone );
        return chronology;

    }

    public DateFormatter withChronology( CalendarField chronology )
    {
        if ( this.chronology == chronology )
            return this;
        else
            return new DateFormatter( printer,
                                                   parser,
                                                   locale,
                                                   withOffsetParsed,
                                                   chronology,
                                                   zone,
                                                   pivotYear,
                                                  defaultPivotYear );
    }


    public DateFormatter withZone( Zone zone )
    {
        // The comparison is by reference, so an equal but distinct Zone still produces a copy; the
        // copy always has withOffsetParsed set to false.
        if ( this.zone == zone )
            return this;
        else
            return new DateFormatter( printer,
                                                   parser,
                                                   locale,
                                                   false,
                                                   chronology,
                                                   zone,
                                                   pivotYear,
                                                  defaultPivotYear );
    }


    public void print( Appendable buf, TimePoint instant )
    throws IOException
    {
        printTo( buf, TimeUtil.getMillis( instant ), TimeUtil.getChronology( instant ) );
    }

    public String print( TimePoint instant )
    {
        // requirePrinter runs before anything is appended, so a formatter without a printer throws
        // here; the estimate only sizes the buffer.
        StringBuilder buf = new StringBuilder( requirePrinter().estimatePrintedLength());
        try
        {
            print( buf, instant );
        }
        catch ( IOException iOException ) { }
        return buf.toString();
    }


    private DateFormatter( FormatPrinter printer, FormatParser parser, Locale locale, boolean withOffsetParsed, CalendarField chronology, Zone zone, Integer pivotYear,
 int defaultYear )
    {
        this.printer = printer;
        this.parser = parser;
        this.locale = locale;
        this.withOffsetParsed = withOffsetParsed;
        this.chronology = chronology;
        this.zone = zone;
        this.pivotYear = pivotYear;
        defaultPivotYear = defaultYear;
    }


    private void printTo( Appendable buf, long instant, CalendarField chrono )
    throws IOException
    {
        FormatPrinter printer = requirePrinter();
        chrono = computeChronology( chrono );
        Zone zone = chrono.getZone();
        int offset = zone.getOffset( instant );

        // on overflow of the local time fall back to UTC
        if (((instant + offset) ^ instant) < 0 &&
                 ((offset ^ instant) >= 0))
        {
            // The sum overflowed: instant and offset have the same sign, but the sum's sign
            // differs. Example: Long.MAX_VALUE minus 1000 plus an offset of 3,600,000 wraps to a
            // negative number, so the instant is printed in UTC with zero offset.
            zone = Zone.UTC;
            offset = 0;
        }
           instant += offset;

        // The printer receives local millis with a UTC chronology, along with the offset and zone
        // actually used.
        printer.printTo( buf, instant, chrono.withUtc(), offset, zone, locale );
    }


    public long parseMillis( String text )
    {
        FormatParser parser = requireParser();

        CalendarField chrono = computeChronology( chronology );
        // Each parse builds a fresh ParseBucket, so the formatter keeps no parse state between
        // calls.
        return new ParseBucket( 0L,
                chrono,
                locale,
                pivotYear,
                defaultPivotYear ).parseMillis( parser, text );
    }


    /**
     * All fields are final and set only in constructors; the with-methods build new instances
     * instead of changing them.
     */
    private final FormatPrinter printer;
    private final FormatParser parser;
    private final Locale locale;
    private final boolean withOffsetParsed;
    private final CalendarField chronology;
    private final Zone zone;
    private final Integer pivotYear;
    private final int defaultPivotYear;

}
