/*
 * Supplies FrameHeader's two mix hooks: each XORs with the position, and the three-argument form
 * multiplies first.
 */
package unnamed;

public class BitwiseMixer extends FrameHeader
{
    public BitwiseMixer(BinaryReader binaryReader)
    {
        super(binaryReader);
    }

    @Override
    protected int mix(int codeByte, int position) {
        return codeByte ^ position;
    }

    @Override
    protected int mix(int value, int multiplier, int position) {
        // Multiplication binds tighter than XOR, so 3 * 5 ^ 1 is 15 ^ 1 = 14.
        return value * multiplier ^ position;
    }
}
