/*
 * Base for JSON generators that keeps the escaping settings its subclasses share: an escape table,
 * a cut-off for non-ASCII escaping, field-name quoting and a pretty printer. All are set from
 * feature flags at construction and can be changed through setters that return this for chaining.
 */
package unnamed;

import java.io.IOException;

public abstract class EscapingJsonGenerator extends JsonGenerator {
    protected static final int[] ESCAPE_CODES = EscapeTables.getEscapeCodes();

    protected final BufferPool codec;

    protected int[] escapes;
    protected int maxNonEscaped;
    protected boolean unquotedNames;
    protected PrettyPrinter prettyPrinter;
    protected AbstractSpanSource characterEscapes;

    public EscapingJsonGenerator(BufferPool codec, int feats, IOContext ioCtxt) {
        super(feats, ioCtxt);
        // Starts on the shared static table; setCharacterEscapes can swap in a custom table, and
        // passing null restores this one.
        this.escapes = ESCAPE_CODES;
        this.prettyPrinter = PrettyPrinters.DEFAULT;
        this.codec = codec;
        // Without ESCAPE_NON_ASCII the limit stays at the int default of 0.
        if(JsonGeneratorOptions.Feature.ESCAPE_NON_ASCII.enabledIn(feats)) {
            this.maxNonEscaped = 127;
        }

        this.unquotedNames = !JsonGeneratorOptions.Feature.QUOTE_FIELD_NAMES.enabledIn(feats);
    }

    @Override
    public JsonGeneratorOptions a(int nonEscaped) {
        // Negative limits are clamped, so a(-5) stores 0 while a(200) stores 200.
        this.maxNonEscaped = nonEscaped < 0?0:nonEscaped;
        return this;
    }

    public JsonGeneratorOptions setPrettyPrinter(PrettyPrinter pp) {
        this.prettyPrinter = pp;
        return this;
    }

    @Override
    public Version version() {
        return VersionUtil.b(this.getClass());
    }

    public JsonGeneratorOptions setCharacterEscapes(AbstractSpanSource esc) {
        this.characterEscapes = esc;
        if(esc == null) {
            this.escapes = ESCAPE_CODES;
        } else {
            this.escapes = esc.getOffsets();
        }

        return this;
    }

    @Override
    public final void a(String fieldName, String value) throws IOException {
        c(fieldName);
        e(value);
    }
}
