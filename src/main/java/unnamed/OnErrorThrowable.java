/*
 * Attaches the value that was being emitted to an exception so the error can be traced to that
 * value. attachValue pairs the given throwable with an OnNextValueError through Throwables.
 * OnNextValueError builds its message from a short description of the value and keeps the value
 * itself for getValue.
 */
package unnamed;

/**
 * Implements the exception used by onError.
 *
 */
public final class OnErrorThrowable extends RuntimeException {
    
    /**
     * No new marker is added when Throwables.findAttached already returns an OnNextValueError
     * holding the very same object (compared with ==). In both cases the original exception comes
     * back, so callers can rethrow what they passed in.
     */
    public static Throwable attachValue(Throwable originalException, Object value) {
        Throwable found = Throwables.findAttached(originalException);
        if (found != null && (found instanceof OnNextValueError) && ((OnNextValueError) found).getValue() == value) {
            return originalException;
        } else {
            Throwables.attach(originalException, new OnNextValueError(value));
            return originalException;
        }
    }

    /**
     * Carries the value that was being emitted through onNext when the error occurred.
     */
    public static class OnNextValueError extends RuntimeException {

        private final Object value;

        public OnNextValueError(Object value) {
            super("OnError while emitting onNext value: " + describe(value));
            this.value = value;
        }

        /**
         * The order of checks sets the text: null gives "null", a String is used as is, an enum
         * gives its constant name. Any other object is named by the configured class namer, and
         * when that returns null the class name plus ".class" is used.
         */
        private static String describe(Object obj) {
            if (obj == null) {
                return "null";
            }
            Class<?> cls = obj.getClass();
            if (cls.isPrimitive()) {
                return obj.toString();
            } else if (obj instanceof String) {
                return (String)obj;
            } else if (obj instanceof Enum<?>) {
                return ((Enum<?>)obj).name();
            }

            String name = RuntimeConfig.getInstance().getClassNamer().nameOf(obj);
            if (name != null) {
                return name;
            }

            return cls.getName() + ".class";
        }

        public Object getValue() {
            return value;
        }
    }

}
