/*
 * Supplies a default for every field accessor of CalendarField, and each default reports its field
 * as unsupported. Duration accessors return UnsupportedDurationField.a applied to a
 * DurationFieldType value. Date-time accessors return UnsupportedDateTimeField.a applied to a
 * Chronology value together with the result of one of the duration accessors. The date-time
 * accessors reach their durations through overridable calls, so a subclass that overrides a
 * duration accessor also changes the duration paired with the unsupported date-time fields built
 * on it. The class holds no state.
 */
package unnamed;

import java.io.Serializable;

/**
 * Serializable in name only: the class declares no fields, so nothing of its own is written when
 * an instance is serialized.
 */
public abstract class BaseRangeMapping extends CalendarField implements Serializable {

    /**
     * Protected, so instances come only from concrete subclasses; it sets nothing up.
     */
    protected BaseRangeMapping() {
    }

    @Override
    public DateTimeField A() {
        // Shares getWeekyearDurationField with z(), so both unsupported fields carry the same
        // duration.
        return UnsupportedDateTimeField.a(Chronology.t(), getWeekyearDurationField());
    }

    @Override
    public Quantity getWeekyearDurationField() {
        return UnsupportedDurationField.a(DurationFieldType.k());
    }

    @Override
    public DateTimeField C() {
        return UnsupportedDateTimeField.a(Chronology.u(), getYearOfCenturyDurationField());
    }

    @Override
    public Quantity getYearOfCenturyDurationField() {
        return UnsupportedDurationField.a(DurationFieldType.l());
    }

    @Override
    public DateTimeField E() {
        // E() and F() both pair with getYearOfEraDurationField, so overriding it affects both.
        return UnsupportedDateTimeField.a(Chronology.v(), getYearOfEraDurationField());
    }

    @Override
    public DateTimeField F() {
        return UnsupportedDateTimeField.a(Chronology.w(), getYearOfEraDurationField());
    }

    @Override
    public Quantity getYearOfEraDurationField() {
        return UnsupportedDurationField.a(DurationFieldType.m());
    }

    @Override
    public DateTimeField I() {
        // I(), J() and K() all take their duration from getEraDurationField.
        return UnsupportedDateTimeField.a(Chronology.x(), getEraDurationField());
    }

    @Override
    public DateTimeField J() {
        return UnsupportedDateTimeField.a(Chronology.y(), getEraDurationField());
    }

    @Override
    public DateTimeField K() {
        return UnsupportedDateTimeField.a(Chronology.z(), getEraDurationField());
    }

    @Override
    public Quantity getEraDurationField() {
        return UnsupportedDurationField.a(DurationFieldType.n());
    }

    @Override
    public Quantity a() {
        return UnsupportedDurationField.a(DurationFieldType.a());
    }

    @Override
    public DateTimeField b() {
        return UnsupportedDateTimeField.a(Chronology.a(), a());
    }

    @Override
    public DateTimeField c() {
        // c(), d(), o() and p() all pair with q(), so an override of q() reaches all four.
        return UnsupportedDateTimeField.a(Chronology.b(), q());
    }

    @Override
    public DateTimeField d() {
        return UnsupportedDateTimeField.a(Chronology.c(), q());
    }

    @Override
    public DateTimeField e() {
        // e(), f() and h() all pair with i().
        return UnsupportedDateTimeField.a(Chronology.d(), i());
    }

    @Override
    public DateTimeField f() {
        return UnsupportedDateTimeField.a(Chronology.e(), i());
    }

    @Override
    public DateTimeField h() {
        return UnsupportedDateTimeField.a(Chronology.f(), i());
    }

    @Override
    public Quantity i() {
        return UnsupportedDurationField.a(DurationFieldType.b());
    }

    @Override
    public DateTimeField j() {
        return UnsupportedDateTimeField.a(Chronology.h(), k());
    }

    @Override
    public Quantity k() {
        return UnsupportedDurationField.a(DurationFieldType.c());
    }

    @Override
    public DateTimeField m() {
        // m() is the only accessor in this class that uses n().
        return UnsupportedDateTimeField.a(Chronology.k(), n());
    }

    @Override
    public Quantity n() {
        return UnsupportedDurationField.a(DurationFieldType.e());
    }

    @Override
    public DateTimeField o() {
        return UnsupportedDateTimeField.a(Chronology.l(), q());
    }

    @Override
    public DateTimeField p() {
        return UnsupportedDateTimeField.a(Chronology.m(), q());
    }

    @Override
    public Quantity q() {
        return UnsupportedDurationField.a(DurationFieldType.f());
    }

    @Override
    public Quantity r() {
        return UnsupportedDurationField.a(DurationFieldType.h());
    }

    @Override
    public DateTimeField s() {
        // s() and t() share r(); u() and v() below share w().
        return UnsupportedDateTimeField.a(Chronology.n(), r());
    }

    @Override
    public DateTimeField t() {
        return UnsupportedDateTimeField.a(Chronology.o(), r());
    }

    @Override
    public DateTimeField u() {
        return UnsupportedDateTimeField.a(Chronology.p(), w());
    }

    @Override
    public DateTimeField v() {
        return UnsupportedDateTimeField.a(Chronology.q(), w());
    }

    @Override
    public Quantity w() {
        return UnsupportedDurationField.a(DurationFieldType.i());
    }

    @Override
    public DateTimeField x() {
        // x() is the only caller of y() in this class.
        return UnsupportedDateTimeField.a(Chronology.r(), y());
    }

    @Override
    public Quantity y() {
        return UnsupportedDurationField.a(DurationFieldType.j());
    }

    @Override
    public DateTimeField z() {
        return UnsupportedDateTimeField.a(Chronology.s(), getWeekyearDurationField());
    }
}
