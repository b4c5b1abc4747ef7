/*
 * Holds a lookup table that maps the ordinal of each Token constant to a fixed case number from 1
 * to 10, for use in switch statements over tokens.
 */
package unnamed;

class TokenTypeSwitchMap {
    /**
     * Sized to the current number of Token constants; any slot not assigned below keeps its
     * default of zero.
     */
    static final int[] $SwitchMap$unnamed$Token = new int[Token.values().length];

    static {
        // Each assignment is guarded on its own, so if a named constant is missing from the loaded
        // Token enum, the NoSuchFieldError skips only that entry and the rest of the table still
        // fills.
        try {
            $SwitchMap$unnamed$Token[Token.NUMBER.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$unnamed$Token[Token.BOOLEAN.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$unnamed$Token[Token.STRING.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$unnamed$Token[Token.NULL.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$unnamed$Token[Token.BEGIN_ARRAY.ordinal()] = 5;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$unnamed$Token[Token.BEGIN_OBJECT.ordinal()] = 6;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$unnamed$Token[Token.END_DOCUMENT.ordinal()] = 7;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$unnamed$Token[Token.NAME.ordinal()] = 8;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$unnamed$Token[Token.END_OBJECT.ordinal()] = 9;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$unnamed$Token[Token.END_ARRAY.ordinal()] = 10;
        } catch (NoSuchFieldError ignored) {
        }
    }
}
