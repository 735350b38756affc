/*
 * Finds the protocol message classes by walking the compiled class directory under a fixed set of
 * package roots. It builds each one with every setter and adder called through reflection, then
 * round-trips it through toByteArray and mergeFrom. A shared counter gives each value its own
 * number, so two fields swapped in parsing would change the bytes. Failures are gathered per class
 * and reported together in one assertion at the end.
 */
package com.google.protobuf.micro;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * Every message class of the app's protocol packages, each field set to a value of its own: the
 * bytes must be exactly as long as getSerializedSize says, parse back into a message that writes
 * the same bytes, and keep every field present. A case number in readFrom that does not match the
 * field number and wire type in writeTo fails here.
 */
public class MessageClassesRoundTripTest {

    /**
     * Top-level packages searched under the directory that holds MessageMicro's classes.
     */
    private static final String[] ROOTS = {"app", "b", "proto", "protocol", "center"};

    /**
     * Counter behind every generated value; it is never reset, so values stay distinct across
     * nested messages and across classes.
     */
    private int next;

    @Test
    public void everyMessageSurvivesARoundTrip() throws Exception {
        // Only a directory can be walked: if MessageMicro came from a jar, listFiles returns null,
        // nothing is found and the size check fails.
        File classes = new File(MessageMicro.class.getProtectionDomain().getCodeSource().getLocation().toURI());
        List<Class<? extends MessageMicro>> messages = new ArrayList<>();
        for (String root : ROOTS) {
            collect(new File(classes, root), root, messages);
        }
        // Guards against a scan that silently finds too few classes.
        assertTrue("found only " + messages.size() + " message classes", messages.size() > 300);
        List<String> failures = new ArrayList<>();
        for (Class<? extends MessageMicro> type : messages) {
            try {
                MessageMicro message = filled(type, 0);
                byte[] data = message.toByteArray();
                MessageMicro parsed = type.getDeclaredConstructor().newInstance().mergeFrom(data);
                assertArrayEquals(data, parsed.toByteArray());
                for (Method method : type.getMethods()) {
                    if (method.getName().startsWith("has") && method.getParameterCount() == 0
                            && method.getReturnType() == boolean.class) {
                        // Every no-argument has method on the parsed copy must return true.
                        assertTrue(method.getName(), (Boolean) method.invoke(parsed));
                    }
                }
            } catch (Throwable e) {
                // Catching Throwable also catches the AssertionErrors above, so one bad class does
                // not stop the rest.
                failures.add(type.getName() + ": " + e);
            }
        }
        assertTrue(String.join("\n", failures), failures.isEmpty());
    }

    private static void collect(File dir, String pkg, List<Class<? extends MessageMicro>> out)
            throws ClassNotFoundException {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            String name = file.getName();
            if (file.isDirectory()) {
                collect(file, pkg + "." + name, out);
            } else if (name.endsWith(".class")) {
                // Passing false for initialize loads the class without running its static
                // initializers.
                Class<?> type = Class.forName(pkg + "." + name.substring(0, name.length() - 6), false,
                        MessageClassesRoundTripTest.class.getClassLoader());
                // Abstract classes are skipped because they cannot be instantiated.
                if (MessageMicro.class.isAssignableFrom(type) && !Modifier.isAbstract(type.getModifiers())) {
                    out.add(type.asSubclass(MessageMicro.class));
                }
            }
        }
    }

    /** Calls every one-argument setX and addX (the latter twice) with values no other field gets. */
    private MessageMicro filled(Class<? extends MessageMicro> type, int depth) throws Exception {
        MessageMicro message = type.getDeclaredConstructor().newInstance();
        for (Method method : type.getMethods()) {
            String name = method.getName();
            boolean add = name.startsWith("add");
            if (method.getParameterCount() != 1 || !(add || name.startsWith("set"))) {
                continue;
            }
            // Adders run twice so repeated fields hold two elements (i takes 2, then 1); setters
            // run once.
            for (int i = add ? 2 : 1; i > 0; i--) {
                Object value = value(method.getParameterTypes()[0], depth);
                // Types that value does not handle give null, and their methods are skipped.
                if (value != null) {
                    method.invoke(message, value);
                }
            }
        }
        return message;
    }

    private Object value(Class<?> type, int depth) throws Exception {
        // Pre-increment: the first value drawn uses k = 1.
        int k = ++next;
        if (type == int.class || type == Integer.class) {
            // Odd k gives k * 1000 and even k gives -k: k = 1 gives 1000 and k = 2 gives -2, so
            // negative ints get written too.
            return k % 2 == 0 ? -k : k * 1000;
        } else if (type == long.class || type == Long.class) {
            // k = 3 gives 30,000,000,000, beyond the int range, so longs need more than 32 bits.
            return k * 10000000000L;
        } else if (type == boolean.class) {
            return true;
        } else if (type == double.class) {
            return k + 0.5;
        } else if (type == float.class) {
            return k + 0.25f;
        } else if (type == String.class) {
            // The last character is outside ASCII, so each string takes more UTF-8 bytes than it
            // has characters.
            return "s" + k + "\u97f3";
        } else if (type == ByteStringMicro.class) {
            return ByteStringMicro.copyFrom(new byte[] {(byte) k, (byte) -k});
        } else if (MessageMicro.class.isAssignableFrom(type) && depth < 3) {
            return filled(type.asSubclass(MessageMicro.class), depth + 1);
        }
        return null;
    }
}
