package unnamed;

/**
 * Value types of the properties in Delphi form (TPF0) data, by their codes there.
 */
public enum PropertyType {
    NULL,
    LIST,
    BYTE,
    INT16,
    INT32,
    EXTENDED,
    STRING,
    IDENT,
    FALSE,
    TRUE,
    BINARY,
    SET,
    LSTRING,
    NIL,
    COLLECTION;

    public static PropertyType fromCode(int code) {
        if (code < 0 || code >= values().length) {
            throw new IllegalArgumentException(String.format("Unknown property type code: %s.", code));
        }
        return values()[code];
    }
}
