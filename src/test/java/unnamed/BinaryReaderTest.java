/*
 * Tests the two stream readers over in-memory bytes: the BOM-skipping wrapper that reads
 * length-prefixed strings and XOR-decodes them, and the underlying byte-buffer stream's integer
 * reads, which are big-endian for readInt and little-endian for the other widths.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class BinaryReaderTest {

    @Test
    public void markedStringsAreXoredByIndexAfterTheMark() {
        // "AB" stored as 'A' ^ 0, 'B' ^ 1 after the FF FF mark; unmarked bytes are XORed from index 0.
        byte[] data = {0, 0, 0, 4, (byte) 0xFF, (byte) 0xFF, 'A', 'C', 0, 0, 0, 2, 'A', 'C', 0, 0, 0, 4, (byte) 0xFF, (byte) 0xFF, 'A', 'C'};
        // Each string record is a four-byte length and then its bytes, and the three reads consume
        // the buffer in order: 4 + 4, then 4 + 2, then 4 + 4 bytes.
        BomSkippingStream reader = new BomSkippingStream(new ByteBufferStream(data));

        assertEquals("AB", reader.readString());
        assertEquals("AB", reader.readString());
        // The assertion expects readStringWithoutBom to return only the two bytes after the mark,
        // without XOR decoding.
        assertEquals("AC", reader.readStringWithoutBom());
    }

    @Test
    public void numbersAreBigEndianExceptTheFormDataOnes() {
        ByteBufferStream reader = new ByteBufferStream(new byte[]{1, 2, 3, 4, 1, 2, 3, 4, (byte) 0xFE, (byte) 0xFF, (byte) 0xFF});

        assertEquals(0x01020304, reader.readInt());
        // readInt32 reads the same four bytes little-endian, so 01 02 03 04 gives 0x04030201.
        assertEquals(0x04030201, reader.readInt32());
        // FE FF read little-endian is 0xFFFE, which is -2 as a signed 16-bit value.
        assertEquals(-2, reader.readInt16());
        // 0xFF comes back as 255, not -1. After 4 + 4 + 2 + 1 = 11 bytes, the whole array has been
        // read.
        assertEquals(0xFF, reader.readUnsignedByte());
        assertEquals(true, reader.isAtEnd());
    }
}
