/*
 * Converts Serializable objects to Java serialization bytes and to Base64 text, and back again.
 * toString and toObject(String) both use NO_PADDING | NO_WRAP, so one decodes what the other
 * encodes. Failures are printed and yield partial bytes or null instead of exceptions.
 */
package fm.qingting.utils;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class SerializationUtil {

    /**
     * If writing fails, the bytes written so far are still returned, possibly none.
     */
    public static byte[] toBlob(Serializable object) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        ObjectOutputStream oos = null;
        try {
            oos = new ObjectOutputStream(baos);
            oos.writeObject(object);
            oos.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closing the object stream also closes baos; the else branch covers the case where
            // that stream was never created.
            if (oos != null) {
                try {
                    oos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    baos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return baos.toByteArray();
    }

    /**
     * A null string yields null rather than an exception.
     */
    public static Serializable toObject(String base64) {
        if (base64 == null)
            return null;
        return toObject(Base64.decode(base64, Base64.NO_PADDING | Base64.NO_WRAP));
    }

    public static Serializable toObject(byte[] blob) {
        ByteArrayInputStream bais = new ByteArrayInputStream(blob);
        Serializable object = null;
        ObjectInputStream ois = null;
        try {
            ois = new ObjectInputStream(bais);
            // On IOException or ClassNotFoundException the result stays null.
            object = (Serializable) ois.readObject();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } finally {
            if (ois != null) {
                try {
                    ois.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    bais.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return object;
    }

    /**
     * Output has no padding or line breaks, matching the flags toObject(String) decodes with.
     */
    public static String toString(Serializable object) {
        return Base64.encodeToString(toBlob(object), Base64.NO_PADDING | Base64.NO_WRAP);
    }
}
