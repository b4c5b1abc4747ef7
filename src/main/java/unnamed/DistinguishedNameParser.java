/*
 * Extracts the value of one attribute from an X.500 principal's name in RFC 2253 form. findValue
 * walks the name pair by pair. readKeyword reads the attribute type up to '='. Then
 * readQuotedValue, readHexValue or readPlainValue reads the value, chosen by its first character,
 * and the value of the first keyword that matches ignoring case is returned. All readers share the
 * cursor and token fields and write unescaped text back into chars in place. findValue resets that
 * state and recopies the name on each call, so it must run before any reader.
 */
package unnamed;

import javax.security.auth.x500.X500Principal;

final class DistinguishedNameParser {
    private final String name;
    private final int length;
    /**
     * Index of the next character to read in chars.
     */
    private int cursor;
    /**
     * tokenStart and tokenEnd bound the current token in chars; readers that unescape write at
     * tokenEnd, which never passes cursor.
     */
    private int tokenStart;
    private int tokenEnd;
    /**
     * End of a plain value without its trailing spaces.
     */
    private int lastNonSpace;
    private char[] chars;

    public DistinguishedNameParser(X500Principal x500Principal) {
        name = x500Principal.getName("RFC2253");
        length = name.length();
    }

    /**
     * Copies characters until an unescaped ',', '+' or ';' or the end, decoding escapes as it
     * goes. Spaces followed by more text are kept; trailing spaces before a separator or the end
     * are cut off. Example: "a b ,x" yields "a b" with the cursor left on ','.
     */
    private String readPlainValue() {
        tokenEnd = tokenStart = cursor;
        while (true) {
            if (cursor >= length) return new String(chars, tokenStart, tokenEnd - tokenStart);
            switch (chars[cursor]) {
                case ' ':
                    lastNonSpace = tokenEnd;
                    chars[tokenEnd++] = chars[cursor++];
                    while (true) {
                        if (cursor < length && chars[cursor] == ' ') {
                            chars[tokenEnd++] = chars[cursor++];
                        } else {
                            if (cursor == length || chars[cursor] == ',' || chars[cursor] == '+' || chars[cursor] == ';')
                                return new String(chars, tokenStart, lastNonSpace - tokenStart);
                            break;
                        }
                    }
                    break;
                case '\\':
                    // readEscapedChar leaves the cursor on the last character it used, so this
                    // step moves past it.
                    chars[tokenEnd++] = readEscapedChar();
                    cursor++;
                    break;
                case ';':
                case '+':
                case ',':
                    return new String(chars, tokenStart, tokenEnd - tokenStart);
                default:
                    chars[tokenEnd++] = chars[cursor++];
            }
        }
    }

    /**
     * Called with the cursor on a backslash. A following special character is returned literally;
     * anything else is read as the first hex pair of a UTF-8 sequence.
     */
    private char readEscapedChar() {
        ++cursor;
        if (cursor == length)
            throw new IllegalStateException("Unexpected end of DN: " + name);
        switch (chars[cursor]) {
            case ' ':
            case '%':
            case '*':
            case '_':
            case '\\':
            case '\"':
            case '#':
            case '+':
            case ',':
            case ';':
            case '<':
            case '=':
            case '>':
                return chars[cursor];
            default:
                return readUtf8Char();
        }
    }

    /**
     * The lead byte sets how many continuation bytes follow: 192-223 one, 224-239 two, 240-247
     * three, with its prefix bits masked off. Each continuation must be another backslash and hex
     * pair whose top bits are 10, and it adds 6 bits. Example: "\C3\A9" gives (0x03 << 6) + 0x29 =
     * 233. Any break in the pattern yields '?'.
     */
    private char readUtf8Char() {
        int i = parseHexPair(cursor);
        cursor++;
        if (i < 128)
            return (char) i; // one byte utf8 char
        if (i >= 192 && i <= 247) {
            // two to four bytes
            int count; // number of continuation bytes
            if (i <= 223) {
                count = 1;
                i = i & 0x1F;
            } else if (i <= 239) {
                count = 2;
                i = i & 0x0F;
            } else {
                count = 3;
                i = i & 0x07;
            }
            int b;
            for (int k = 0; k < count; k++) {
                // Moves from the last hex digit to where the next backslash must be.
                cursor++;
                if (cursor == length || chars[cursor] != '\\')
                    return '?';
                cursor++;
                b = parseHexPair(cursor);
                cursor++;
                if ((b & 0xC0) != 0x80)
                    return '?';
                i = (i << 6) + (b & 0x3F);
            }
            return (char) i;
        }
        return '?';
    }

    /**
     * Reads a '#'-prefixed hex value up to a separator or space, lowercasing A-F in place. Its
     * length counting '#' must be odd and at least 5. The bytes are parsed only so that bad digits
     * throw; the lowercased text is returned. Example: "#0A0B" has length 5, two bytes, and
     * returns "#0a0b".
     */
    private String readHexValue() {
        if (cursor + 4 >= length)
            throw new IllegalStateException("Unexpected end of DN: " + name);
        int hexLength;
        byte bytes[];

        tokenStart = cursor;

        cursor++;
        while (cursor != length && chars[cursor] != '+' && chars[cursor] != ','
                && chars[cursor] != ';' && chars[cursor] != ' ') {
            if (chars[cursor] >= 'A' && chars[cursor] <= 'F')
                chars[cursor] += 32; // to low case
            cursor++;
        }
        tokenEnd = cursor;
        // Spaces after the value are skipped so the cursor rests on a separator or the end, as
        // findValue expects.
        if (cursor != length && chars[cursor] == ' ') {
            while (cursor < length && chars[cursor] == ' ')
                cursor++;
        }

        hexLength = tokenEnd - tokenStart;
        if (hexLength < 5 || (hexLength & 1) == 0)
            throw new IllegalStateException("Unexpected end of DN: " + name);
        bytes = new byte[hexLength / 2];
        for (int p = 1, i = 0; i < bytes.length; p += 2, i++)
            bytes[i] = (byte) parseHexPair(p + tokenStart);
        return new String(chars, tokenStart, hexLength);
    }

    /**
     * Skips leading spaces and returns null when nothing is left. It reads the type up to '=' or a
     * space, allows spaces before '=', and skips spaces after it. A case-insensitive "OID." prefix
     * is removed when the type is longer than four characters, so "oid.1.2" returns "1.2".
     */
    private String readKeyword() {
        while (cursor < length && chars[cursor] == ' ')
            cursor++;
        if (cursor == length)
            return null; // empty keyword

        tokenStart = cursor;
        cursor++;
        while (cursor < length && chars[cursor] != '=' && chars[cursor] != ' ')
            cursor++;
        if (cursor >= length)
            throw new IllegalStateException("Unexpected end of DN: " + name);
        tokenEnd = cursor;

        if (chars[cursor] == ' ') {
            while (cursor < length && chars[cursor] != '=' && chars[cursor] == ' ')
                cursor++;
            if (chars[cursor] != '=' || cursor == length)
                throw new IllegalStateException("Unexpected end of DN: " + name);
        }
        cursor++;
        while (cursor < length && chars[cursor] == ' ')
            cursor++;

        if ((tokenEnd - tokenStart > 4) && (chars[tokenStart + 3] == '.')
                && (chars[tokenStart] == 'O' || chars[tokenStart] == 'o')
                && (chars[tokenStart + 1] == 'I' || chars[tokenStart + 1] == 'i')
                && (chars[tokenStart + 2] == 'D' || chars[tokenStart + 2] == 'd')) {
            tokenStart = tokenStart + 4;
        }

        return new String(chars, tokenStart, tokenEnd - tokenStart);
    }

    /**
     * Called with the cursor on the opening quote. It unescapes up to the closing quote, throws if
     * none is found, and skips the spaces after it.
     */
    private String readQuotedValue() {
        cursor++;
        tokenStart = cursor;
        tokenEnd = tokenStart;
        while (true) {
            if (cursor == length)
                throw new IllegalStateException("Unexpected end of DN: " + name);
            if (chars[cursor] == '\"')
                break; // we are done
            // Get next char
            if (chars[cursor] == '\\')
                chars[tokenEnd] = readEscapedChar();
            else
                chars[tokenEnd] = chars[cursor];
            cursor++;
            tokenEnd++;
        }
        cursor++;
        while (cursor < length && chars[cursor] == ' ')
            cursor++;

        return new String(chars, tokenStart, tokenEnd - tokenStart);
    }

    /**
     * Turns the two hex digits at p and p+1, in either case, into 0-255. Subtracting 48, 87 or 55
     * maps '0', 'a' or 'A' to 0, 10 or 10. Example: "e9" gives 14*16+9 = 233.
     */
    private int parseHexPair(int p) {
        int b1, b2;
        if (p + 1 >= length)
            throw new IllegalStateException("Malformed DN: " + name);

        b1 = chars[p];
        b2 = chars[p + 1];

        if (b1 >= '0' && b1 <= '9')
            b1 = b1 - 48;
        else if (b1 >= 'a' && b1 <= 'f')
            b1 = b1 - 87;
        else if (b1 >= 'A' && b1 <= 'F')
            b1 = b1 - 55;
        else
            throw new IllegalStateException("Malformed DN: " + name);

        if (b2 >= '0' && b2 <= '9')
            b2 = b2 - 48;
        else if (b2 >= 'a' && b2 <= 'f')
            b2 = b2 - 87;
        else if (b2 >= 'A' && b2 <= 'F')
            b2 = b2 - 55;
        else
            throw new IllegalStateException("Malformed DN: " + name);

        return (b1 << 4) + b2;
    }

    /**
     * Matching ignores case in both arguments. The result is "" when a separator follows '=' at
     * once, and null for an empty name or when no keyword matches. Example: "CN=a,O=b" with "o"
     * skips "a" and returns "b".
     */
    public String findValue(String keywordLowerCase) {
        cursor = 0;
        tokenStart = 0;
        tokenEnd = 0;
        lastNonSpace = 0;
        // A fresh copy is needed because the readers overwrite chars while unescaping.
        chars = name.toCharArray();
        String keyword = readKeyword();
        if (keyword == null)
            return null;
        while (cursor != length) {
            String result;
            switch (chars[cursor]) {
                case '\"':
                    result = readQuotedValue();
                    break;
                case '#':
                    result = readHexValue();
                    break;
                case ';':
                case ',':
                case '+':
                    result = "";
                    break;
                default:
                    result = readPlainValue();
            }
            if (keywordLowerCase.equalsIgnoreCase(keyword))
                return result;
            if (cursor >= length)
                return null;
            // After a value that does not match, the cursor must sit on a separator; anything else
            // throws.
            if (chars[cursor] != ',' && chars[cursor] != ';' && chars[cursor] != '+')
                throw new IllegalStateException("Malformed DN: " + name);
            cursor++;
            keyword = readKeyword();
            if (keyword == null)
                throw new IllegalStateException("Malformed DN: " + name);
        }
        return null;
    }
}
