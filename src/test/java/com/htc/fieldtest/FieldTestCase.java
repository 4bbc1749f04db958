package com.htc.fieldtest;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.android.internal.telephony.PhoneConstants;
import com.android.internal.telephony.PhoneFactory;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.invoke.MethodHandles;
import java.nio.charset.StandardCharsets;

/**
 * Test support: puts the radio stand-in of stubs/ into Robolectric's sandbox, whose android-all
 * holds classes of the same names, and builds report payloads as the parsers lay them out.
 */
public abstract class FieldTestCase {

    /** Per sandbox, as this class is loaded once in each. */
    private static boolean sRadioDefined;

    @Before
    public void defineRadio() throws Exception {
        if (!sRadioDefined) {
            MethodHandles.Lookup lookup = MethodHandles.privateLookupIn(PhoneConstants.class,
                    MethodHandles.lookup());
            for (String name : new String[] {"Phone", "PhoneFactory"}) {
                try (InputStream in = ClassLoader.getSystemResourceAsStream(
                        "com/android/internal/telephony/" + name + ".class")) {
                    lookup.defineClass(in.readAllBytes());
                }
            }
            sRadioDefined = true;
        }
        for (int id = 2; id <= 27; id++) {
            report(id, null);
        }
    }

    /**
     * Hands the radio stand-in the payload for a request id. No field or signature here names
     * Phone: JUnit's scan of this class would load android-all's before the stand-in is defined.
     */
    protected static void report(int requestId, byte[] payload) {
        PhoneFactory.getDefaultPhone().setOemReport(requestId, payload);
    }

    /** Starts the launcher as the system does and lets the enable request and query run. */
    protected ActivityController<FieldTestActivity> startMain() {
        ActivityController<FieldTestActivity> controller =
                Robolectric.buildActivity(FieldTestActivity.class).setup();
        idle();
        return controller;
    }

    /** Chooses an entry of the options menu, as a tap on it does. */
    protected static void choose(FieldTestActivity activity, int itemId) {
        shadowOf(activity).getOptionsMenu().performIdentifierAction(itemId, 0);
        idle();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String text(FieldTestActivity activity, int viewId) {
        return ((TextView) activity.findViewById(viewId)).getText().toString();
    }

    /** Builds a payload of 4-byte little-endian numbers and 20-byte NUL-padded strings. */
    protected static byte[] payload(Object... fields) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (Object field : fields) {
            if (field instanceof String) {
                byte[] s = ((String) field).getBytes(StandardCharsets.ISO_8859_1);
                out.write(s, 0, s.length);
                out.write(new byte[20 - s.length], 0, 20 - s.length);
            } else {
                long v = ((Number) field).longValue();
                for (int i = 0; i < 4; i++) {
                    out.write((int) (v >> (8 * i)) & 0xFF);
                }
            }
        }
        return out.toByteArray();
    }
}
