/*
 * Defines a writer that emits a structure in separate steps, from a header through the body and
 * per-item fields to a footer. Every step is driven by JsonGeneratorOptions, the header and body
 * steps also come in variants taking an index, and any step may throw IOException.
 */
package unnamed;

import java.io.IOException;

public interface StreamWriter {
	void writeHeader(JsonGeneratorOptions options) throws IOException;
	void writeHeaderAt(JsonGeneratorOptions options, int index) throws IOException;
	void writeBody(JsonGeneratorOptions options) throws IOException;
	void writeBodyAt(JsonGeneratorOptions options, int index) throws IOException;
	void writeCount(JsonGeneratorOptions options) throws IOException;
	void writeIndex(JsonGeneratorOptions options) throws IOException;
	void writeName(JsonGeneratorOptions options) throws IOException;
	void writeValue(JsonGeneratorOptions options) throws IOException;
	void writeFlags(JsonGeneratorOptions options) throws IOException;
	void writeFooter(JsonGeneratorOptions options) throws IOException;
}
