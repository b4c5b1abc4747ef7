/*
 * Hands out shared DateFormatter instances through static accessors, each reading one static field
 * of the nested Patterns2 class. The JVM initializes Patterns2 on the first read of one of its
 * fields, which here goes through these accessors, so no formatter is built before then. Patterns2
 * assigns its fields in declaration order. Each field comes from a private build method that
 * returns the field when it is already set and otherwise composes a new formatter with
 * FormatterBuilder, usually from the results of other build methods.
 */
package unnamed;

/**
 * ISO 8601 formatters, built once and cached in {@link Patterns2}.
 */
public class DateTimeFormats {

	/**
	 * Empty protected constructor; every member is static, so callers use the class without an
	 * instance.
	 */
	protected DateTimeFormats() {
	}

	/**
	 * Same instance as getPrimaryFormatter; several build methods call it while Patterns2
	 * initializes, after offsetFormat is assigned.
	 */
	public static DateFormatter getDefaultFormatter() {
		return getPrimaryFormatter();
	}

	/**
	 * Returns timeExtFormat, which buildZoneYear composes from the default formatter followed by
	 * buildLocalDateTime's 'T' and buildTimeZone pieces.
	 */
	public static DateFormatter getBasicFormatter() {
		return Patterns2.timeExtFormat;
	}

	/**
	 * Returns weekFormat, the single-call f(2) chain from buildYearMonth, which also starts the
	 * buildDateTimeOffset, buildTimeOffset, buildZoneTime, buildZoneDate and buildOptionalZone
	 * chains.
	 */
	public static DateFormatter getExtendedFormatter() {
		return Patterns2.weekFormat;
	}

	/**
	 * Returns weekDateTimeFormat, made of buildExtendedDate's piece, the "-W" piece and a '-'
	 * piece; buildZoneDateTime and buildZoneLocalDate put it in front of their results.
	 */
	public static DateFormatter getLenientFormatter() {
		return Patterns2.weekDateTimeFormat;
	}

	/**
	 * Returns offsetFormat, which buildWeekOffset builds as the year piece followed by two '-'
	 * pieces.
	 */
	public static DateFormatter getPrimaryFormatter() {
		return Patterns2.offsetFormat;
	}

	/**
	 * Reuse depends on field order: while a field is being initialized, its own build method sees
	 * it as null, and every field declared above it is already assigned. For example, when
	 * timeOffsetFormat is initialized, buildYearMonth, buildColon and buildColonFixed return the
	 * stored weekFormat, colonFormat and colonFixedFormat instead of building new ones. Field and
	 * method names do not pair by wording, so find a method's cache by the field it tests. Moving
	 * a field above one it depends on makes that dependency be built twice.
	 */
	static final class Patterns2 {

		private static final DateFormatter yearFormat = buildYear4to9();
		private static final DateFormatter dashMonthFormat = buildDashMonth();
		private static final DateFormatter dashMonthFixedFormat = buildDashMonthFixed();
		private static final DateFormatter dashDayFormat = buildExtendedDate();
		private static final DateFormatter dashTimeFormat = buildDashWeekFixed();
		private static final DateFormatter dashDayPaddedFormat = buildDashDay();
		private static final DateFormatter dashTimeFixedFormat = buildDashTime();
		private static final DateFormatter weekFormat = buildYearMonth();
		private static final DateFormatter colonFormat = buildColon();
		private static final DateFormatter colonFixedFormat = buildColonFixed();
		private static final DateFormatter dateFormat = buildDateTimeBasic();
		private static final DateFormatter zoneFormat = buildOffsetZ();
		private static final DateFormatter localDateFormat = buildT();
		private static final DateFormatter localTimeFormat = buildWeekDefault();
		private static final DateFormatter offsetFormat = buildWeekOffset();
		private static final DateFormatter weekDateFormat = buildExtendedZone();
		private static final DateFormatter weekDateTimeFormat = buildWeekDateOffset();
		private static final DateFormatter dateTimeOffsetFormat = buildDateTimeOffset();
		private static final DateFormatter timeOffsetFormat = buildTimeOffset();
		private static final DateFormatter zoneTimeFormat = buildZoneDate();
		private static final DateFormatter zoneDateFormat = buildZoneTime();
		private static final DateFormatter zoneOffsetFormat = buildDateOffset();
		private static final DateFormatter zoneOffsetTimeFormat = buildDateOffsetH();
		private static final DateFormatter zoneBasicFormat = buildDateOffsetI();
		private static final DateFormatter extendedWeekFormat = buildDateOffsetK();
		private static final DateFormatter basicWeekFormat = buildDateOffsetJ();
		private static final DateFormatter dateTimeFormat = buildTimeZone();
		private static final DateFormatter timeFormat = buildTimeLocal();
		private static final DateFormatter dateTimeExtFormat = buildLocalDateTime();
		private static final DateFormatter dateExtFormat = buildLocalDate();
		private static final DateFormatter timeExtFormat = buildZoneYear();
		/**
		 * getDefaultFormatter reads offsetFormat, and buildZoneDateTime on the next line reads
		 * weekDateTimeFormat through getLenientFormatter; both are declared above, otherwise these
		 * reads would yield null during initialization.
		 */
		private static final DateFormatter isoDateFormat = buildDateOffsetTime();
		private static final DateFormatter zoneIdFormat = buildZoneDateTime();
		private static final DateFormatter zoneRegionFormat = buildZoneLocalDate();
		private static final DateFormatter timeZoneFormat = buildYearDash();
		private static final DateFormatter timeWithZoneFormat = buildYearDashWeek();
		private static final DateFormatter dateWithZoneFormat = buildYearDashDate();
		private static final DateFormatter dateTimeZoneFormat = buildBasicDateTime();
		private static final DateFormatter lenientDateFormat = buildIsoDateTime();
		private static final DateFormatter lenientTimeFormat = buildIsoDate();
		private static final DateFormatter lenientDateTimeFormat = buildOrdinal();
		private static final DateFormatter lenientZoneFormat = buildBasicTime();
		private static final DateFormatter dateTimeBasicFormat = buildYearMonthDay();
		private static final DateFormatter offsetZFormat = buildBasicYearMonth();
		private static final DateFormatter localDateTimeFormat = buildCalendarWeek();
		private static final DateFormatter localDateTimeAltFormat = buildOrdinalDate();
		private static final DateFormatter localDateZoneFormat = buildCalendarWeekFixed();
		private static final DateFormatter offsetTimeFormat = buildBasicYear();
		private static final DateFormatter weekYearFormat = buildWeekYear();
		private static final DateFormatter weekYearTimeFormat = buildWeekYearTime();
		private static final DateFormatter zoneYearFormat = buildOptionalDateTime();
		private static final DateFormatter optionalFormat = buildOptionalZone();
		private static final DateFormatter timeZoneOffsetFormat = buildAltDate();
		private static final DateFormatter zoneDefaultFormat = buildLenientDefault();
		private static final DateFormatter zoneDateTimeFormat = buildLocalZoneDefault();
		private static final DateFormatter zoneLocalDateFormat = buildLocalDateDefault();
		/**
		 * buildZoneOrDefault runs before extendedDateFormat on the next line is assigned, so its
		 * call to buildLenientOptional builds a separate instance instead of reusing that field;
		 * each other dependency among these fields is declared above the field that uses it.
		 */
		private static final DateFormatter offsetDefaultFormat = buildZoneOrDefault();
		private static final DateFormatter extendedDateFormat = buildLenientOptional();
		private static final DateFormatter extendedZoneFormat = buildLenientZone();

		/**
		 * The default formatter followed by buildLocalDate's chain, which is the 'T' piece and
		 * buildTimeLocal's result.
		 */
		private static DateFormatter buildDateOffsetTime() {
			return isoDateFormat == null ? new FormatterBuilder()
					.a(getDefaultFormatter())
					.a(buildLocalDate())
					.i() : isoDateFormat;
		}

		/**
		 * Builds one ValueLookup from 'T', buildOptionalZone's result and a b() step over the
		 * offset piece, then passes it with buildLenientOptional's lookup as a two-element array
		 * to a(null, ...).
		 */
		private static DateFormatter buildZoneOrDefault() {
			if (offsetDefaultFormat == null) {
				ValueLookup dateAndZoneThenOffset = new FormatterBuilder()
						.a('T')
						.a(buildOptionalZone())
						.b(buildOffsetZ().a()).j();
				DateFormatter zoneSuffix = new FormatterBuilder().a(null,
						new ValueLookup[]{dateAndZoneThenOffset, buildLenientOptional().a()}).i();

				return zoneSuffix;
			} else {
				return offsetDefaultFormat;
			}
		}

		private static DateFormatter buildDashMonthFixed() {
			return dashMonthFixedFormat == null ? new FormatterBuilder().a('-').c(2).i() : dashMonthFixedFormat;
		}

		/**
		 * Same '-' prefix as buildDashMonthFixed but with d(1) instead of c(2);
		 * buildWeekDateOffset and buildOptionalDateTime place it after the "-W" piece.
		 */
		private static DateFormatter buildDashDay() {
			return dashDayPaddedFormat == null ? new FormatterBuilder().a('-').d(1).i() : dashDayPaddedFormat;
		}

		private static DateFormatter buildDashTime() {
			return dashTimeFixedFormat == null ? new FormatterBuilder().a('-').e(3).i() : dashTimeFixedFormat;
		}

		/**
		 * The '.' piece with d(3, 9), appended by buildZoneTime; buildZoneDate writes '.' with
		 * d(3, 3) inline rather than calling this.
		 */
		private static DateFormatter buildDateTimeBasic() {
			return dateFormat == null ? new FormatterBuilder().a('.').d(3, 9).i() : dateFormat;
		}

		private static DateFormatter buildYearMonth() {
			return weekFormat == null ? new FormatterBuilder().f(2).i() : weekFormat;
		}

		private static DateFormatter buildDateTimeOffset() {
			return dateTimeOffsetFormat == null ? new FormatterBuilder().a(buildYearMonth())
					.a(buildColon()).i() : dateTimeOffsetFormat;
		}

		private static DateFormatter buildTimeOffset() {
			return timeOffsetFormat == null ? new FormatterBuilder().a(buildYearMonth())
					.a(buildColon()).a(buildColonFixed()).i() : timeOffsetFormat;
		}

		/**
		 * Stored in zoneDateFormat, while buildZoneDate below fills zoneTimeFormat; both start
		 * with the weekFormat, colon and colonFixed pieces and differ only in the '.' step.
		 */
		private static DateFormatter buildZoneTime() {
			return zoneDateFormat == null ? new FormatterBuilder().a(buildYearMonth())
					.a(buildColon()).a(buildColonFixed())
					.a(buildDateTimeBasic()).i() : zoneDateFormat;
		}

		private static DateFormatter buildZoneDate() {
			return zoneTimeFormat == null ? new FormatterBuilder().a(buildYearMonth())
					.a(buildColon()).a(buildColonFixed())
					.a('.').d(3, 3).i() : zoneTimeFormat;
		}

		private static DateFormatter buildT() {
			return localDateFormat == null ? new FormatterBuilder().a('T').i() : localDateFormat;
		}

		private static DateFormatter buildLenientZone() {
			if (extendedZoneFormat == null) {
				ValueLookup timeHandler = new FormatterBuilder().a('T').a(
						buildOptionalZone()).j();
				DateFormatter zoneFormatSet = new FormatterBuilder().a(
						buildOptionalDateTime()).b(timeHandler).i().d();

				return zoneFormatSet;
			} else {
				return extendedZoneFormat;
			}
		}

		/**
		 * zoneYearFormat is assigned above, so this calls d() on that same shared
		 * buildOptionalDateTime instance rather than on a new one.
		 */
		private static DateFormatter buildLenientDefault() {
			return zoneDefaultFormat == null ? buildOptionalDateTime().d() : zoneDefaultFormat;
		}

		/**
		 * Shares the leading b(buildT().a()) and buildOptionalZone steps with
		 * buildLocalZoneDefault; this one ends with d(), that one with a b() over the offset
		 * piece.
		 */
		private static DateFormatter buildLocalDateDefault() {
			return zoneLocalDateFormat == null ? new FormatterBuilder()
					.b(buildT().a()).a(buildOptionalZone()).i().d() : zoneLocalDateFormat;
		}

		private static DateFormatter buildColon() {
			return colonFormat == null
					? new FormatterBuilder().a(':').h(2).i()
					: colonFormat;
		}

		private static DateFormatter buildDashMonth() {
			return dashMonthFormat == null
					? new FormatterBuilder().a('-').i(2).i()
					: dashMonthFormat;
		}

		/**
		 * The "Z" chain. buildTimeZone, buildTimeLocal and buildAltDate append it directly, while
		 * buildZoneOrDefault, buildLenientOptional and buildLocalZoneDefault pass it as a()
		 * lookups inside b().
		 */
		private static DateFormatter buildOffsetZ() {
			return zoneFormat == null
					? new FormatterBuilder().a("Z", true, 2, 4).i()
					: zoneFormat;
		}

		private static DateFormatter buildYear4to9() {
			return yearFormat == null
					? new FormatterBuilder().f(4, 9).i()
					: yearFormat;
		}

		private static DateFormatter buildYearDash() {
			return timeZoneFormat == null
					? new FormatterBuilder().a(buildYear4to9()).a(buildDashTime()).i()
					: timeZoneFormat;
		}

		private static DateFormatter buildYearDashWeek() {
			return timeWithZoneFormat == null
					? new FormatterBuilder().a(buildYearDash()).a(buildLocalDateTime()).i()
					: timeWithZoneFormat;
		}

		private static DateFormatter buildYearDashDate() {
			return dateWithZoneFormat == null
					? new FormatterBuilder().a(buildYearDash()).a(buildLocalDate()).i()
					: dateWithZoneFormat;
		}

		private static DateFormatter buildColonFixed() {
			return colonFixedFormat == null
					? new FormatterBuilder().a(':').j(2).i()
					: colonFixedFormat;
		}

		private static DateFormatter buildLocalDateTime() {
			return dateTimeExtFormat == null
					? new FormatterBuilder().a(buildT()).a(buildTimeZone()).i()
					: dateTimeExtFormat;
		}

		private static DateFormatter buildLocalDate() {
			return dateExtFormat == null
					? new FormatterBuilder().a(buildT()).a(buildTimeLocal()).i()
					: dateExtFormat;
		}

		private static DateFormatter buildTimeZone() {
			return dateTimeFormat == null
					? new FormatterBuilder().a(buildZoneTime())
					.a(buildOffsetZ()).i()
					: dateTimeFormat;
		}

		/**
		 * commaOrDot is built once and shared by three nested chains. The result starts with
		 * weekFormat, then a three-element array: a colon chain holding its own three-element
		 * array, a commaOrDot chain with b(1, 9), and null. The inner array holds a colonFixed
		 * chain with a b() step over commaOrDot and d(1, 9), a commaOrDot chain with c(1, 9), and
		 * null. Later callers get the stored optionalFormat.
		 */
		private static DateFormatter buildOptionalZone() {
			if (optionalFormat == null) {
				final ValueLookup commaOrDot = new FormatterBuilder().a(null, new ValueLookup[]{
						new FormatterBuilder().a('.').j(),
						new FormatterBuilder().a(',').j()}).j();
				DateFormatter time = new FormatterBuilder().a(buildYearMonth()).a(null, new ValueLookup[]{
						new FormatterBuilder().a(buildColon())
								.a(null, new ValueLookup[]{
										new FormatterBuilder().a(buildColonFixed())
												.b(new FormatterBuilder()
														.a(commaOrDot).d(1, 9)
														.j()).j(),
										new FormatterBuilder().a(commaOrDot).c(1, 9).j(),
										null}).j(),
						new FormatterBuilder().a(commaOrDot).b(1, 9).j(),
						null}).i();

				return time;
			} else {
				return optionalFormat;
			}
		}

		private static DateFormatter buildTimeLocal() {
			return timeFormat == null
					? new FormatterBuilder().a(buildTimeOffset()).a(buildOffsetZ()).i()
					: timeFormat;
		}

		private static DateFormatter buildLocalZoneDefault() {
			return zoneDateTimeFormat == null ? new FormatterBuilder()
					.b(buildT().a()).a(buildOptionalZone())
					.b(buildOffsetZ().a()).i() : zoneDateTimeFormat;
		}

		private static DateFormatter buildZoneDateTime() {
			return zoneIdFormat == null ? new FormatterBuilder()
					.a(DateTimeFormats.getLenientFormatter()).a(buildLocalDateTime()).i() : zoneIdFormat;
		}

		private static DateFormatter buildZoneLocalDate() {
			return zoneRegionFormat == null ? new FormatterBuilder().a(
					DateTimeFormats.getLenientFormatter()).a(buildLocalDate()).i() : zoneRegionFormat;
		}

		/**
		 * Uses no other build method, so its place in the order does not matter; buildYearMonthDay
		 * and buildBasicYearMonth put it before the 'T' pieces from buildOrdinal and
		 * buildBasicTime.
		 */
		private static DateFormatter buildBasicDateTime() {
			return dateTimeZoneFormat == null ? new FormatterBuilder()
					.f(4, 4)
					.a(FieldType.r(), 2)
					.a(FieldType.d(), 2).i() : dateTimeZoneFormat;
		}

		private static DateFormatter buildDashWeekFixed() {
			return dashTimeFormat == null
					? new FormatterBuilder().a("-W").k(2).i()
					: dashTimeFormat;
		}

		private static DateFormatter buildYearMonthDay() {
			return dateTimeBasicFormat == null
					? new FormatterBuilder().a(buildBasicDateTime()).a(buildOrdinal()).i()
					: dateTimeBasicFormat;
		}

		private static DateFormatter buildExtendedDate() {
			return dashDayFormat == null
					? new FormatterBuilder().e(4, 9).i()
					: dashDayFormat;
		}

		private static DateFormatter buildBasicYearMonth() {
			return offsetZFormat == null ? new FormatterBuilder().a(buildBasicDateTime())
					.a(buildBasicTime()).i() : offsetZFormat;
		}

		private static DateFormatter buildExtendedZone() {
			return weekDateFormat == null ? new FormatterBuilder().a(buildExtendedDate())
					.a(buildDashWeekFixed()).i() : weekDateFormat;
		}

		private static DateFormatter buildWeekDateOffset() {
			return weekDateTimeFormat == null ? new FormatterBuilder()
					.a(buildExtendedDate())
					.a(buildDashWeekFixed())
					.a(buildDashDay()).i() : weekDateTimeFormat;
		}

		/**
		 * Uses no other build method; buildOrdinalDate and buildCalendarWeekFixed append
		 * buildOrdinal's and buildBasicTime's 'T' pieces to it.
		 */
		private static DateFormatter buildCalendarWeek() {
			return localDateTimeFormat == null ? new FormatterBuilder()
					.f(4, 4)
					.a(FieldType.f(), 3).i() : localDateTimeFormat;
		}

		private static DateFormatter buildOrdinalDate() {
			return localDateTimeAltFormat == null ? new FormatterBuilder().a(buildCalendarWeek())
					.a(buildOrdinal()).i() : localDateTimeAltFormat;
		}

		private static DateFormatter buildCalendarWeekFixed() {
			return localDateZoneFormat == null ? new FormatterBuilder().a(
					buildCalendarWeek()).a(buildBasicTime()).i() : localDateZoneFormat;
		}

		private static DateFormatter buildWeekDefault() {
			return localTimeFormat == null ? new FormatterBuilder()
					.a(buildYear4to9()).a(buildDashMonth()).i() : localTimeFormat;
		}

		private static DateFormatter buildOrdinal() {
			return lenientDateTimeFormat == null
					? new FormatterBuilder().a(buildT()).a(buildIsoDateTime()).i()
					: lenientDateTimeFormat;
		}

		private static DateFormatter buildWeekOffset() {
			return offsetFormat == null ? new FormatterBuilder().a(buildYear4to9())
					.a(buildDashMonth()).a(buildDashMonthFixed()).i() : offsetFormat;
		}

		private static DateFormatter buildBasicTime() {
			return lenientZoneFormat == null
					? new FormatterBuilder().a(buildT()).a(buildIsoDate()).i()
					: lenientZoneFormat;
		}

		/**
		 * Differs from buildIsoDate only by the '.' and d(3, 9) steps before the "Z" call;
		 * buildOrdinal and buildBasicTime each put 'T' in front of one of the two.
		 */
		private static DateFormatter buildIsoDateTime() {
			return lenientDateFormat == null ? new FormatterBuilder()
					.a(FieldType.l(), 2)
					.a(FieldType.q(), 2)
					.a(FieldType.t(), 2).a('.')
					.d(3, 9).a("Z", false, 2, 2).i() : lenientDateFormat;
		}

		private static DateFormatter buildIsoDate() {
			return lenientTimeFormat == null ? new FormatterBuilder()
					.a(FieldType.l(), 2)
					.a(FieldType.q(), 2)
					.a(FieldType.t(), 2)
					.a("Z", false, 2, 2).i() : lenientTimeFormat;
		}

		/**
		 * The e(4, 4), 'W' and two FieldType steps; buildWeekYear and buildWeekYearTime append the
		 * buildOrdinal and buildBasicTime pieces.
		 */
		private static DateFormatter buildBasicYear() {
			return offsetTimeFormat == null ? new FormatterBuilder()
					.e(4, 4).a('W')
					.a(FieldType.u(), 2)
					.a(FieldType.e(), 1).i() : offsetTimeFormat;
		}

		private static DateFormatter buildWeekYear() {
			return weekYearFormat == null
					? new FormatterBuilder().a(buildBasicYear()).a(buildOrdinal()).i()
					: weekYearFormat;
		}

		private static DateFormatter buildWeekYearTime() {
			return weekYearTimeFormat == null
					? new FormatterBuilder().a(buildBasicYear()).a(buildBasicTime()).i()
					: weekYearTimeFormat;
		}

		/**
		 * Puts three ValueLookups in one array. The first is the year piece with a b() over the
		 * '-' month piece, which nests a b() over the second '-' piece. The second is the
		 * buildExtendedDate and "-W" pieces with a b() over the '-' day piece. The third is the
		 * year piece with buildDashTime's piece. buildAltDate, buildLenientDefault,
		 * buildLenientOptional and buildLenientZone all start from this result.
		 */
		private static DateFormatter buildOptionalDateTime() {
			if (zoneYearFormat == null) {
				ValueLookup yearMonthDay = new FormatterBuilder().a(buildYear4to9())
						.b(new FormatterBuilder()
								.a(buildDashMonth())
								.b(buildDashMonthFixed().a()).j()).j();
				ValueLookup yearDashWeekThenDay = new FormatterBuilder()
						.a(buildExtendedDate())
						.a(buildDashWeekFixed())
						.b(buildDashDay().a()).j();
				ValueLookup yearDashMonthThenDay = new FormatterBuilder()
						.a(buildYear4to9())
						.a(buildDashTime()).j();
				DateFormatter dateVariant = new FormatterBuilder().a(null, new ValueLookup[]{
						yearMonthDay,
						yearDashWeekThenDay,
						yearDashMonthThenDay})
						.i();

				return dateVariant;
			} else {
				return zoneYearFormat;
			}
		}

		/**
		 * buildDateOffset and its H, I, J and K variants each chain the default formatter, the 'T'
		 * piece and one time piece; only that last piece differs, and here it is weekFormat from
		 * getExtendedFormatter.
		 */
		private static DateFormatter buildDateOffset() {
			return zoneOffsetFormat == null ? new FormatterBuilder()
					.a(getDefaultFormatter()).a(buildT()).a(
							getExtendedFormatter()).i() : zoneOffsetFormat;
		}

		private static DateFormatter buildDateOffsetH() {
			return zoneOffsetTimeFormat == null
					? new FormatterBuilder().a(getDefaultFormatter()).a(buildT()).a(
							buildDateTimeOffset()).i() : zoneOffsetTimeFormat;
		}

		private static DateFormatter buildDateOffsetI() {
			return zoneBasicFormat == null
					? new FormatterBuilder().a(getDefaultFormatter()).a(buildT()).a(
							buildTimeOffset()).i() : zoneBasicFormat;
		}

		private static DateFormatter buildDateOffsetJ() {
			return basicWeekFormat == null
					? new FormatterBuilder().a(getDefaultFormatter()).a(buildT()).a(
							buildZoneTime()).i() : basicWeekFormat;
		}

		private static DateFormatter buildDateOffsetK() {
			return extendedWeekFormat == null
					? new FormatterBuilder().a(getDefaultFormatter()).a(buildT()).a(
							buildZoneDate()).i() : extendedWeekFormat;
		}

		/**
		 * Differs from buildLenientZone in wrapping buildOptionalZone with a() inside b(), adding
		 * the offset lookup after it, and not calling d() on the result.
		 */
		private static DateFormatter buildLenientOptional() {
			if (extendedDateFormat == null) {
				ValueLookup timeHandler = new FormatterBuilder().a('T')
						.b(buildOptionalZone().a())
						.b(buildOffsetZ().a()).j();
				final DateFormatter zoneFormat = new FormatterBuilder()
						.a(buildOptionalDateTime())
						.b(timeHandler).i();

				return zoneFormat;
			} else {
				return extendedDateFormat;
			}
		}

		/**
		 * Same shape as buildLenientOptional, but the lookup after 'T' holds only the offset
		 * piece.
		 */
		private static DateFormatter buildAltDate() {
			if (timeZoneOffsetFormat == null) {
				ValueLookup hms = new FormatterBuilder().a('T').a(buildOffsetZ()).j();
				DateFormatter zoneIdFormat = new FormatterBuilder()
						.a(buildOptionalDateTime())
						.b(hms).i();

				return zoneIdFormat;
			} else {
				return timeZoneOffsetFormat;
			}
		}

		private static DateFormatter buildZoneYear() {
			return timeExtFormat == null
					? new FormatterBuilder().a(
							DateTimeFormats.getDefaultFormatter()).a(buildLocalDateTime()).i() : timeExtFormat;
		}
	}
}
