package unnamed;

/**
 * Builds a <code>toString</code> text for an object using a {@link ToStringStyle}.
 */
public class PrettyStringBuilder implements TypeMarker<String> {
    /**
     * The default style of output.
     */
    private static volatile ToStringStyle defaultStyle = ToStringStyle.DefaultStyle;
    /**
     * The <code>StringBuffer</code> being populated.
     */
    private final StringBuffer buffer;
    /**
     * The <code>ToStringStyle</code> to use.
     */
    private final ToStringStyle style;
    /**
     * The object formatted by the builder.
     */
    private final Object object;

    /**
     * Constructs a builder for the specified object.
     * <p>
     * This uses the default output style.
     * </p>
     *
     * @param object the <code>Object</code> to build a
     * <code>toString</code> for
     */
    public PrettyStringBuilder(Object object) {
        // Null style and buffer select the default style and a new buffer.
        this(object, null, null);
    }

    /**
     * Gets the default <code>ToStringStyle</code> to use.
     * <p>
     * This method gets the singleton default style, typically {@link ToStringStyle#DefaultStyle}.
     * It is this style that is used if a null <code>ToStringStyle</code> is passed
     * to the main constructor.
     * </p>
     *
     * @return the default <code>ToStringStyle</code>
     */
    public static ToStringStyle getDefaultStyle() {
        return defaultStyle;
    }

    /**
     * Gets the object being output.
     *
     * @return the object being output
     */
    public Object getObject() {
        return object;
    }

    /**
     * Gets the <code>StringBuffer</code> being populated.
     *
     * @return the <code>StringBuffer</code> being populated
     */
    public StringBuffer getBuffer() {
        // Returns the live buffer; text appended through it appears in the built output.
        return buffer;
    }

    /**
     * Gets the <code>ToStringStyle</code> being used.
     *
     * @return the <code>ToStringStyle</code> being used
     */
    public ToStringStyle getStyle() {
        return style;
    }

    /**
     * Returns the built <code>toString</code>.
     * <p>
     * This method appends the end of data indicator.
     * </p>
     *
     * @return the built <code>toString</code>
     */
    @Override
    public String toString() {
        // Each call appends to the same buffer again, so call it once, after all appends.
        if (getObject() == null) {
            // A null object gets the style's null text instead of the end marker.
            getBuffer().append(getStyle().getNullText());
        } else {
            style.appendEnd(getBuffer(), getObject());
        }
        return getBuffer().toString();
    }

    /**
     * Constructs a builder for the specified object.
     *
     * @param object the <code>Object</code> to build a
     * <code>toString</code> for
     * @param style the style of the <code>toString</code> to create, may be <code>null</code>
     * @param buffer the <code>StringBuffer</code> to populate, may be <code>null</code>
     */
    public PrettyStringBuilder(Object object, ToStringStyle style, StringBuffer buffer) {
        // Null arguments are replaced here, so every constructor path ends with a style and a
        // buffer.
        if (style == null) {
            style = getDefaultStyle();
        }
        if (buffer == null) {
            // Initial capacity 512 characters; the buffer grows as needed.
            buffer = new StringBuffer(512);
        }
        this.buffer = buffer;
        this.style = style;
        this.object = object;

        // The start marker is written at construction, so every later append lands after it.
        style.appendStart(buffer, object);
    }

    /**
     * Append to the <code>toString</code> a <code>boolean</code> value.
     *
     * @param fieldName the field name
     * @param value the value to add to the <code>toString</code>
     * @return this
     */
    public PrettyStringBuilder append(String fieldName, boolean value) {
        // All append overloads write through the style into the one shared buffer and return this
        // for chaining.
        style.append(buffer, fieldName, value);
        return this;
    }

    /**
     * Append to the <code>toString</code> an <code>int</code> value.
     *
     * @param fieldName the field name
     * @param value the value to add to the <code>toString</code>
     * @return this
     */
    public PrettyStringBuilder append(String fieldName, int value) {
        style.append(buffer, fieldName, value);
        return this;
    }

    /**
     * Append to the <code>toString</code> a <code>long</code> value.
     *
     * @param fieldName the field name
     * @param value the value to add to the <code>toString</code>
     * @return this
     */
    public PrettyStringBuilder append(String fieldName, long value) {
        style.append(buffer, fieldName, value);
        return this;
    }

    /**
     * Append to the <code>toString</code> an <code>Object</code> value.
     *
     * @param fieldName the field name
     * @param value the value to add to the <code>toString</code>,
     * may be null
     * @return this
     */
    public PrettyStringBuilder append(String fieldName, Object value) {
        style.append(buffer, fieldName, value, null);
        return this;
    }

    /**
     * Append to the <code>toString</code> a <code>String</code>,
     * without adding a field name.
     *
     * @return this
     */
    public PrettyStringBuilder append(String value) {
        // A null string is skipped entirely, not rendered as the style's null text.
        if (value != null) {
            style.appendToString(buffer, value);
        }
        return this;
    }
}
