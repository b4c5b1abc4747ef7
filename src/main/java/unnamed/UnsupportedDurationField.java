/*
 * Represents a duration unit that is not supported, as a Quantity, with one shared instance per
 * DurationFieldType. It reports itself as unsupported and zero, with value 0, and throws
 * UnsupportedOperationException from multiply and divide. Equality, hashing and text all use the
 * type's name.
 */
package unnamed;

import java.io.Serializable;
import java.util.HashMap;

public final class UnsupportedDurationField extends Quantity implements Serializable {


	/**
	 * Created on the first call to of; all access goes through that synchronized method.
	 */
	private static HashMap<DurationFieldType, UnsupportedDurationField> cache;


	/**
	 * Repeated calls with the same type return the same instance. The class lock guards the plain
	 * HashMap.
	 */
	public synchronized static UnsupportedDurationField of(DurationFieldType type) {
		UnsupportedDurationField field = null;
		if (cache == null) {
			cache = new HashMap<DurationFieldType, UnsupportedDurationField>(7);
		} else {
			field = cache.get(type);
		}
		if (field == null) {
			field = new UnsupportedDurationField(type);
			cache.put(type, field);
		}
		return field;
	}


	private final DurationFieldType type;


	private UnsupportedDurationField(DurationFieldType type) {
		super();
		this.type = type;
	}


	private UnsupportedOperationException unsupported() {
		// The message starts with the type's string form, for example "<type> field is
		// unsupported".
		return new UnsupportedOperationException(type + " field is unsupported");
	}


	/** Gets the name of the field, which is the name of the duration field type.
	 *
	 * @return the field type name
	 */


	public String getName() {
		return type.getName();
	}

	@Override
	public final DurationFieldType getUnit() {
		return type;
	}

	@Override
	public boolean isSupported() {
		return false;
	}

	@Override
	public boolean isZero() {
		return true;
	}

	@Override
	public long getValue() {
		return 0;
	}

	@Override
	public long multiply(long scalar, int newScaleShift) {
		throw unsupported();
	}

	@Override
	public long divide(long divisor, long newScaleShift) {
		throw unsupported();
	}


	@Override
	public boolean equals(Object object) {
		if (this == object) {
			return true;
		}
		// Two instances are equal when their type names match, including when both names are null.
		if (object instanceof UnsupportedDurationField) {
			UnsupportedDurationField other = (UnsupportedDurationField) object;
			if (other.getName() == null) {
				return getName() == null;
			}
			return other.getName().equals(getName());
		}
		return false;
	}


	@Override
	public int hashCode() {
		return getName().hashCode();
	}


	@Override
	public String toString() {
		return "UnsupportedDurationField[" + getName() + ']';
	}

	@Override
	public int compareTo(Quantity durationField) {
		// Every comparison returns 0, so this field ranks equal to any Quantity.
		return 0;
	}

}
