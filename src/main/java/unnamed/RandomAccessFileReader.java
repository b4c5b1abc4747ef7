/*
 * Implements BinaryReader over a read-only RandomAccessFile, so it supports seeking. Every I/O
 * failure is rethrown as an unchecked IllegalStateException. Positions and lengths are narrowed to
 * int, which limits use to files below 2,147,483,648 bytes.
 */
package unnamed;

import com.google.common.primitives.Ints;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

public class RandomAccessFileReader extends BinaryReader
{
    private final RandomAccessFile file;

    public RandomAccessFileReader(File file)
    {
        super();

        if (file == null)
        {
            // A null file is rejected up front, so later methods can assume the handle exists.
            throw new IllegalArgumentException("File cannot be null.");
        }

        try
        {
            // Mode "r" opens read-only; a missing file surfaces as FileNotFoundException.
            this.file = new RandomAccessFile(file, "r");
        }
        catch (FileNotFoundException e)
        {
            // The message includes the absolute path to show which file was missing.
            throw new IllegalArgumentException(String.format("File (%s) does not exists.", file.getAbsolutePath()), e);
        }
    }

    @Override
    public void close()
    {
        try
        {
            file.close();
        }
        catch (IOException e)
        {
            // close declares no checked exceptions, so IOException is wrapped in
            // IllegalStateException, as in every method here.
            throw new IllegalStateException(e);
        }
    }

    @Override
    public int getPosition()
    {
        try
        {
            // checkedCast throws IllegalArgumentException if the pointer exceeds
            // Integer.MAX_VALUE, rather than wrapping to a negative value.
            return Ints.checkedCast(file.getFilePointer());
        }
        catch (IOException e)
        {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public int length()
    {
        try
        {
            // The same int narrowing applies to the file length.
            return Ints.checkedCast(file.length());
        }
        catch (IOException e)
        {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public byte[] readBytes(int size)
    {
        try
        {
            byte[] bytes = new byte[size];

            // readFully blocks until size bytes are read. If the file ends first, it throws
            // EOFException, which becomes IllegalStateException.
            file.readFully(bytes);

            return bytes;
        }
        catch (IOException e)
        {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public int readUnsignedByte()
    {
        try
        {
            // Returns 0 to 255, or fails at end of file.
            return file.readUnsignedByte();
        }
        catch (IOException e)
        {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public int readInt()
    {
        try
        {
            // Reads four bytes, big-endian.
            return file.readInt();
        }
        catch (IOException e)
        {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public short readShort()
    {
        try
        {
            // Reads two bytes, big-endian, signed.
            return file.readShort();
        }
        catch (IOException e)
        {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void seek(int position)
    {
        try
        {
            // Seeking past the end is allowed; the next read then fails at end of file.
            file.seek(position);
        }
        catch (IOException e)
        {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public boolean supportsSeek()
    {
        // Always true, since the underlying file supports random access.
        return true;
    }
}
