package unnamed;

import com.google.common.hash.Hashing;
import com.google.common.io.ByteSource;
import com.google.common.io.Files;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

/**
 * Checksums of exam files and the size text of the file lists.
 */
public final class FileChecksums {
    private static final String[] UNITS = {"B", "KB", "MB", "GB"};

    private FileChecksums() {
    }

    /**
     * MD5 of the file's content as lower-case hex: the identity of an imported exam file.
     */
    public static String checksum(File file) {
        try {
            return Files.asByteSource(file).hash(Hashing.md5()).toString();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public static Long crc(File file) {
        return compute(file, 0);
    }

    /**
     * CRC-32 of the file's bytes from offset to its end.
     */
    public static long compute(File file, int offset) {
        try {
            ByteSource data = Files.asByteSource(file);
            return data.slice(offset, Long.MAX_VALUE).hash(Hashing.crc32()).padToLong();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * For example 512 gives "512 B" and 1536 gives "1.5 KB".
     */
    public static String formatSize(long size) {
        double value = size;
        int unit = 0;
        while (value >= 1024 && unit < UNITS.length - 1) {
            value /= 1024;
            unit++;
        }
        if (unit == 0) {
            return String.format(Locale.US, "%d %s", size, UNITS[0]);
        }
        return String.format(Locale.US, "%.1f %s", value, UNITS[unit]);
    }
}
