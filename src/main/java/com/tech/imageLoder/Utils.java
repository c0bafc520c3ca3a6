package com.tech.imageLoder;

import java.io.InputStream;
import java.io.OutputStream;

public class Utils {

    /** Copies the stream to the end; a failure ends the copy early. */
    public static void CopyStream(InputStream is, OutputStream os) {
        final int buffer_size = 1024;
        try {
            byte[] bytes = new byte[buffer_size];
            // Writes only the count read, since a read may fill part of the buffer; -1 ends the
            // copy. Neither stream is closed here.
            for (int count; (count = is.read(bytes, 0, buffer_size)) != -1; ) {
                os.write(bytes, 0, count);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
