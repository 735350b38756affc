// Stand-in for the WeChat open SDK's media message, under the obfuscated name the code uses
// (com.tencent.b.b.f.g): b title, c description, d thumbnail bytes, e the media object (a web
// page h, a file f). b() checks the sizes. Nested: a_2 turns a message into a Bundle and back;
// b_2 is the media object type.
package com.tencent.b.b.f;

import android.os.Bundle;

public class g {

    private static final int MAX_THUMB_BYTES = 32 * 1024;
    private static final int MAX_TITLE = 512;
    private static final int MAX_DESCRIPTION = 1024;

    public String b;
    public String c;
    public byte[] d;
    public b_2 e;

    public g(b_2 mediaObject) {
        this.e = mediaObject;
    }

    public boolean b() {
        String fail = null;
        if (d != null && d.length > MAX_THUMB_BYTES) {
            fail = "thumb data is over " + MAX_THUMB_BYTES + " bytes";
        } else if (b != null && b.length() > MAX_TITLE) {
            fail = "title is over " + MAX_TITLE;
        } else if (c != null && c.length() > MAX_DESCRIPTION) {
            fail = "description is over " + MAX_DESCRIPTION;
        } else if (e == null) {
            fail = "media object is null";
        } else if (!e.b()) {
            fail = "media object is not valid";
        }
        if (fail != null) {
            com.tencent.b.b.b.b_2.a("WXStandIn.MediaMessage", "checkArgs fail, " + fail);
            return false;
        }
        return true;
    }

    /** A media object the message carries. */
    public interface b_2 {
        /** The kind of object (5 web page, 6 file). */
        int a();

        void a(Bundle bundle);

        void b(Bundle bundle);

        boolean b();
    }

    /** Bundle form of a message. */
    public static final class a_2 {

        private static final String KEY_TITLE = "_wxobject_title";
        private static final String KEY_DESCRIPTION = "_wxobject_description";
        private static final String KEY_THUMB = "_wxobject_thumbdata";
        private static final String KEY_OBJECT_CLASS = "_wxobject_class";

        private a_2() {
        }

        public static Bundle a(g message) {
            Bundle bundle = new Bundle();
            bundle.putString(KEY_TITLE, message.b);
            bundle.putString(KEY_DESCRIPTION, message.c);
            bundle.putByteArray(KEY_THUMB, message.d);
            if (message.e != null) {
                bundle.putString(KEY_OBJECT_CLASS, message.e.getClass().getName());
                message.e.a(bundle);
            }
            return bundle;
        }

        public static g a(Bundle bundle) {
            b_2 object = null;
            String className = bundle.getString(KEY_OBJECT_CLASS);
            if (className != null) {
                try {
                    object = (b_2) Class.forName(className).newInstance();
                    object.b(bundle);
                } catch (ReflectiveOperationException | ClassCastException ex) {
                    com.tencent.b.b.b.b_2.a("WXStandIn.MediaMessage", "no media object " + className + ": " + ex);
                    object = null;
                }
            }
            g message = new g(object);
            message.b = bundle.getString(KEY_TITLE);
            message.c = bundle.getString(KEY_DESCRIPTION);
            message.d = bundle.getByteArray(KEY_THUMB);
            return message;
        }
    }
}
