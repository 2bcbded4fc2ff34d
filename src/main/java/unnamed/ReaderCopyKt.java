/*
 * Copies everything from a Reader into a Writer through a char buffer and returns the character
 * count; readText uses this to read a whole Reader into a String.
 */
package unnamed;

import java.io.IOException;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import kotlin.jvm.internal.Intrinsics;

public final class ReaderCopyKt {
    public static final long copyTo(Reader reader, Writer out, int bufferSize) throws IOException {
        Intrinsics.checkNotNullParameter(reader, "<this>");
        Intrinsics.checkNotNullParameter(out, "out");
        char[] buffer = new char[bufferSize];
        long charsCopied = 0L;

        int chars;
        // read returns -1 at end of stream, so only that ends the loop; a read of 0 chars writes
        // nothing and reads again.
        for(chars = reader.read(buffer); chars >= 0; chars = reader.read(buffer)) {
            out.write(buffer, 0, chars);
            charsCopied += chars;
        }

        // The total is a long, so counts past the int range still come out right.
        return charsCopied;
    }

    // Default-arguments bridge: bit 2 of the mask selects the default buffer size.
    public static long copyTo$default(Reader reader, Writer out, int bufferSize, int mask, Object marker) throws IOException {
        if ((mask & 2) != 0) {
            bufferSize = 8192;
        }

        return copyTo(reader, out, bufferSize);
    }

    public static final String readText(Reader reader) throws IOException {
        Intrinsics.checkNotNullParameter(reader, "<this>");
        StringWriter writer = new StringWriter();
        // The 0 passed here is ignored because mask 2 makes copyTo$default use 8192, so the reader
        // is drained through an 8192-char buffer.
        copyTo$default(reader, writer, 0, 2, null);
        String text = writer.toString();
        Intrinsics.checkNotNullExpressionValue(text, "buffer.toString()");
        return text;
    }
}
