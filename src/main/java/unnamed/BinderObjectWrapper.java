/*
 * Stores any value in a binder stub through wrap and gets it back through unwrap. Unwrap returns
 * the value directly when it is given this same class. Otherwise it reads the single non-synthetic
 * field of the object behind asBinder() by reflection. The reflective path throws
 * IllegalArgumentException when it finds zero or several such fields, when that field already
 * reports itself accessible, or when the field cannot be read.
 */
package unnamed;

import android.os.IBinder;

import java.lang.reflect.Field;

public final class BinderObjectWrapper<T> extends IObjectWrapper.Stub {
  private final T value;

  private BinderObjectWrapper(T value) {
    this.value = value;
  }

  public static <T> T unwrap(IObjectWrapper wrapper) {
    if (wrapper instanceof BinderObjectWrapper) {
      return (T) ((BinderObjectWrapper) wrapper).value;
    }

    // Otherwise the wrapped value is read by reflection from the binder's only non-synthetic field.
    IBinder binder = wrapper.asBinder();
    Field[] declaredFields = binder.getClass().getDeclaredFields();
    Field field = null;
    int count = 0;
    for (Field declaredField : declaredFields) {
      if (!declaredField.isSynthetic()) {
        field = declaredField;
        count++;
      }
    }

    if (count != 1) {
      String message =
          new StringBuilder(64)
              .append("Unexpected number of IObjectWrapper declared fields: ")
              .append(declaredFields.length).toString();
      throw new IllegalArgumentException(message);
    }

    if (field.isAccessible()) {
      throw new IllegalArgumentException("IObjectWrapper declared field not private!");
    }

    // Without setAccessible, get would fail with IllegalAccessException on a private field.
    field.setAccessible(true);

    try {
      return (T) field.get(binder);
    } catch (NullPointerException e) {
      throw new IllegalArgumentException("Binder object is null.", e);
    } catch (IllegalAccessException e) {
      throw new IllegalArgumentException("Could not access the field in remoteBinder.", e);
    }
  }

  public static <T> IObjectWrapper wrap(T value) {
    return new BinderObjectWrapper<>(value);
  }
}
