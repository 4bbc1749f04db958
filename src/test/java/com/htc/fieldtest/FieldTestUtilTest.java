/*
 * Tests FieldTestUtil through two paths. Request builders must return parcels whose leading ints
 * are read back and compared. obtainResponseStrings must turn a byte payload of a given report
 * type into field strings. The tables give each type's layout length and field count for parsing
 * filled and padded payloads.
 */
package com.htc.fieldtest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FieldTestUtilTest {

    /** Payload length of each report id 2..27, as the parsers lay them out. */
    private static final int[] LENGTHS = {
            272, 104, 32, 20, 220, 260, 508, 120, 80, 52, 116, 116, 116, 88, 88, 104, 80, 80,
            80, 76, 52, 52, 40, 400, 120, 172
    };

    /**
     * Number of strings obtainResponseStrings returns for each report id 2 to 27, indexed by id
     * minus 2.
     */
    private static final int[] FIELD_COUNTS = {
            20, 18, 9, 5, 19, 21, 39, 14, 20, 5, 13, 13, 13, 22, 22, 26, 20, 20, 20, 19, 13, 13,
            10, 20, 30, 11
    };

    private static int[] ints(Parcel p, int count) {
        // The read position is rewound before reading, and the parcel is recycled afterwards, so
        // each parcel is read only once.
        p.setDataPosition(0);
        int[] values = new int[count];
        for (int i = 0; i < count; i++) {
            values[i] = p.readInt();
        }
        p.recycle();
        return values;
    }

    @Test
    public void requestsCarryTheIdAndPayload() {
        // The enable and disable requests differ only in the third int.
        assertEquals("[0, 8, 1, 95]", Arrays.toString(
                ints(FieldTestUtil.obtainEngineeringModeEnableRequest(true), 4)));
        assertEquals("[0, 8, 0, 95]", Arrays.toString(
                ints(FieldTestUtil.obtainEngineeringModeEnableRequest(false), 4)));
        assertEquals("[17, 0]", Arrays.toString(
                ints(FieldTestUtil.obtainEngineeringModeRequest(17), 2)));
    }

    /**
     * Four 0xFF bytes are 4294967295, not -1, and fall outside every code table; a string with
     * no NUL fills all 20 bytes.
     */
    @Test
    public void allOnesAreUnknownCodesUnsignedNumbersAndFullStrings() {
        String full = "\u00ff".repeat(20);
        for (int type = 2; type <= 27; type++) {
            byte[] bytes = new byte[LENGTHS[type - 2]];
            Arrays.fill(bytes, (byte) 0xFF);
            List<String> strings = FieldTestUtil.obtainResponseStrings(type, bytes);
            assertEquals("type " + type, FIELD_COUNTS[type - 2], strings.size());
            for (String s : strings) {
                // Each field must be "N/A", "Active", the unsigned all-ones number, or a full
                // 20-byte string.
                assertTrue("type " + type + ": " + s, s.equals("N/A") || s.equals("Active")
                        || s.contains("4294967295") || s.contains(full));
            }
        }
        byte[] gsm = new byte[272];
        Arrays.fill(gsm, (byte) 0xFF);
        assertEquals(Arrays.asList("4294967295", full, full, full, "4294967295"),
                FieldTestUtil.obtainResponseStrings(2, gsm).subList(0, 5));
    }

    @Test
    public void extraBytesAfterTheLayoutAreDecodedAndLogged() {
        // The 20 numbers give 80 bytes, the type-10 layout, and copyOf pads this with zeros to 84.
        // The first 80 bytes must still yield the 20 strings, and a log entry is written under the
        // tag FieldTestUtil.
        byte[] l3 = Arrays.copyOf(FieldTestCase.payload(6, 0, 0, 0, 0, 0, 0, 0, 0, 0,
                54, 0, 0, 0, 0, 0, 0, 0, 0, 0), 84);
        List<String> strings = FieldTestUtil.obtainResponseStrings(10, l3);
        assertEquals(20, strings.size());
        assertEquals(Arrays.asList("DL PCCH", "UE_CAPABILITY_ENQUIRY_MSG"), strings.subList(0, 2));
        assertEquals("parse3gL3RrcSignalResponse incompleted",
                ShadowLog.getLogsForTag("FieldTestUtil").get(0).msg);
    }
}
