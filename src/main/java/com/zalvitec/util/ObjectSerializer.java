/*
 * Writes an object with Java serialization into a byte array and encodes it as Base64 on a single
 * line. deserialize undoes both steps with the same NO_WRAP flag, so text from serialize reads
 * back into an equal object graph.
 */
package com.zalvitec.util;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Turns a Serializable object into text that fits in SharedPreferences, and back. Either way a
 * failure gives null.
 */
public class ObjectSerializer {

    public static String serialize(Serializable object) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(object);
            out.close();
            // NO_WRAP leaves out line breaks, so the text is a single line.
            return Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static Object deserialize(String text) {
        try {
            // Malformed text throws inside the try and gives null. On success the caller must cast
            // the Object to the type it stored.
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(text, Base64.NO_WRAP)));
            Object object = in.readObject();
            in.close();
            return object;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
