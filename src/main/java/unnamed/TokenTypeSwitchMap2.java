/*
 * Lookup table from JsonToken ordinal to a case number: 1 through 6 for six token kinds, in the
 * order listed below, and 0 for every other token.
 */
package unnamed;

/**
 * Maps {@link JsonToken} constants to switch case indices.
 */
class TokenTypeSwitchMap2 {
    /**
     * Sized by the number of enum constants so that every ordinal is a valid index.
     */
    static final int[] $SwitchMap$unnamed$JsonToken = new int[JsonToken.values().length];

    static {
        // Each entry is set in its own try block, so a constant missing at runtime
        // (NoSuchFieldError) leaves only its own slot at 0 and the others are still filled.
        try {
            $SwitchMap$unnamed$JsonToken[JsonToken.BEGIN_ARRAY.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$JsonToken[JsonToken.BEGIN_OBJECT.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$JsonToken[JsonToken.STRING.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$JsonToken[JsonToken.NUMBER.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$JsonToken[JsonToken.BOOLEAN.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$JsonToken[JsonToken.NULL.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
    }

}
