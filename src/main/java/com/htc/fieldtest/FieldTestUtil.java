/*
 * Builds small request Parcels for an engineering report mode and decodes the binary report
 * payloads that come back into lists of display strings. A caller sends the enable request, then
 * asks for one report with obtainEngineeringModeRequest and a report-type constant, and hands the
 * returned bytes with that same type to obtainResponseStrings, which picks the matching parser.
 * Each parser walks the payload from offset 0 with a running cursor in a fixed field order,
 * reading 4-byte little-endian unsigned numbers with parseLong and fixed 20-byte NUL-padded
 * strings with parseString. Enumerated codes are mapped to labels, parallel arrays are regrouped
 * per item, and units are appended, so list order is the order a display expects. All fields and
 * methods are static and no mutable state exists, so calls do not depend on each other.
 */
package com.htc.fieldtest;

import android.os.Environment;
import android.os.Parcel;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

/**
 * Holds only static members and constants, so every method is called through the class name and no
 * instance is needed.
 */
public final class FieldTestUtil {
    /**
     * Log tag for every error this class writes: the per-parser length-mismatch messages and the
     * string-decoding failure.
     */
    private static final String TAG = "FieldTestUtil";
    private static final boolean DEBUG = true;

    /**
     * Written as the last int of the enable request; nothing in the response parsers reads or
     * compares it.
     */
    private static final int OEM_RIL_ENGINEERING_MODE_VERSION = 0x5F;

    /**
     * Mode type 0 appears only as the first int of the enable request; obtainResponseStrings has
     * no case for it, so passing it there returns null.
     */
    public static final int OEM_RIL_HOOK_FIELD_TEST_MODE_ENABLE
            = 0;
    /**
     * Type 1 has no parser either; obtainResponseStrings falls to its default branch and returns
     * null for it.
     */
    public static final int OEM_RIL_HOOK_FIELD_TEST_MODE_QUERY
            = 1;
    
    /**
     * Report types 2 through 27 are the keys obtainResponseStrings switches on. The same value
     * must be used when building the request and when parsing the reply, because it is the only
     * thing that selects the byte layout the parser assumes.
     */
    public static final int OEM_RIL_HOOK_FIELD_TEST_MODE_GSM_REPORT
            = 2;
    public static final int OEM_RIL_HOOK_FIELD_TEST_MODE_GPRS_REPORT
            = 3;
    public static final int OEM_RIL_HOOK_FIELD_TEST_MODE_AMR_REPORT
            = 4;
    public static final int OEM_RIL_HOOK_FIELD_TEST_MODE_2G_RESEL_PARAM
            = 5;    
    public static final int OEM_RIL_HOOK_FIELD_TEST_MODE_2G_RESEL_STATUS
            = 6;
    public static final int OEM_RIL_HOOK_FIELD_TEST_MODE_3G_RESEL_PARAM
            = 7;
    public static final int OEM_RIL_HOOK_FIELD_TEST_MODE_3G_RESEL_STATUS
            = 8;
    public static final int OEM_RIL_HOOK_FIELD_TEST_MODE_3G_WCDMA
            = 9;
    public static final int OEM_RIL_HOOK_FIELD_TEST_MODE_3G_L3_RRC_SIGNAL
            = 10;
    public static final int OEM_RIL_HOOK_FIELD_TEST_MODE_3G_PRACH_RACH_INFO
            = 11;
    public static final int OEM_RIL_HOOK_FIELD_TEST_MODE_3G_DCH_STATUS_A
            = 12;
    public static final int OEM_RIL_HOOK_FIELD_TEST_MODE_3G_DCH_STATUS_M
            = 13;
    public static final int OEM_RIL_HOOK_FIELD_TEST_MODE_3G_DCH_STATUS_D
            = 14;
    public static final int OEM_RIL_HOOK_FIELD_TEST_MODE_3G_NEIGHBOR_ST
            = 15;
    /**
     * Shares its layout with type 15; both go to the same neighbour parser.
     */
    public static final int OEM_RIL_HOOK_FIELD_TEST_MODE_3G_NEIGHBOR_ST_2
            = 16;    
    public static final int OEM_RIL_HOOK_FIELD_TEST_MODE_3G_BLER_STATUS
            = 17;
    public static final int OEM_RIL_HOOK_FIELD_TEST_MODE_3G_DL_TF_STATUS
            = 18;
    /**
     * Types 18, 19 and 20 all go to one downlink transport-format parser, so the three reports
     * must keep one common 80-byte layout.
     */
    public static final int OEM_RIL_HOOK_FIELD_TEST_MODE_3G_DL_TF_STATUS_2
            = 19;
    public static final int OEM_RIL_HOOK_FIELD_TEST_MODE_3G_DL_TF_STATUS_3
            = 20;
    public static final int OEM_RIL_HOOK_FIELD_TEST_MODE_3G_UL_TF_STATUS
            = 21;
    /**
     * Types 22 and 23 are decoded by the same RLC parser and therefore share one 52-byte layout.
     */
    public static final int OEM_RIL_HOOK_FIELD_TEST_MODE_3G_DL_RLC_AM_ST
            = 22;
    public static final int OEM_RIL_HOOK_FIELD_TEST_MODE_3G_UL_RLC_AM_ST
            = 23;
    public static final int OEM_RIL_HOOK_FIELD_TEST_MODE_HSDPA_CQI_STATUS
            = 24;
    public static final int OEM_RIL_HOOK_FIELD_TEST_MODE_3G_AGC_STATUS
            = 25;
    public static final int OEM_RIL_HOOK_FIELD_TEST_MODE_3G_RESEL_EVENT
            = 26;
    public static final int OEM_RIL_HOOK_FIELD_TEST_MODE_3G_DL_TF_COMB_ST
            = 27;
    
    /**
     * Width of every numeric wire field. parseLong always reads exactly 4 bytes, so this value
     * cannot change on its own.
     */
    private static final int OEM_RIL_HOOK_INT_SIZE = 4;
    /**
     * Fixed width of every string field on the wire, NUL-padded. Parsers advance by this amount
     * per string.
     */
    private static final int ENGINEER_MODE_STR_MAX_LEN = 20;
    /**
     * Initial capacities for each parser's ArrayList. They are sizing hints only: no code compares
     * the number of entries with them, and a list simply grows when a parser adds more entries
     * than its hint.
     */
    private static final int NUM_FIELDS_GSM_REPORT = 20;
    private static final int NUM_FIELDS_GPRS_REPORT = 18;
    private static final int NUM_FIELDS_AMR_REPORT = 5;
    private static final int NUM_FIELDS_2G_RESEL_PARAM = 5;
    private static final int NUM_FIELDS_2G_RESEL_STATUS = 19;
    private static final int NUM_FIELDS_3G_RESEL_PARAM = 21;
    private static final int NUM_FIELDS_3G_RESEL_STATUS = 38;
    private static final int NUM_FIELDS_3G_WCDMA = 14;
    private static final int NUM_FIELDS_3G_L3_RRC_SIGNAL = 20;
    private static final int NUM_FIELDS_3G_PRACH_RACH_INFO = 5;
    private static final int NUM_FIELDS_3G_DCH_STATUS_A = 13;
    private static final int NUM_FIELDS_3G_DCH_STATUS_M = 13;
    private static final int NUM_FIELDS_3G_DCH_STATUS_D = 13;
    private static final int NUM_FIELDS_3G_NEIGHBOR_ST = 22;
    private static final int NUM_FIELDS_3G_BLER_STATUS = 26;
    private static final int NUM_FIELDS_3G_DL_TF_STATUS = 20;
    private static final int NUM_FIELDS_3G_UL_TF_STATUS = 19;
    private static final int NUM_FIELDS_3G_RLC_AM_ST = 13;
    private static final int NUM_FIELDS_HSDPA_CQI_STATUS = 10;
    private static final int NUM_FIELDS_3G_AGC_STATUS = 20;
    private static final int NUM_FIELDS_3G_RESEL_EVENT = 30;
    private static final int NUM_FIELDS_3G_DL_TF_COMB_ST = 11;
    

    /**
     * Builds the request that switches the report mode on or off. The Parcel holds four ints in
     * order: type 0, payload length, on/off flag, version. No data position is reset here, so the
     * Parcel is returned positioned after the last write.
     */
    public static Parcel obtainEngineeringModeEnableRequest(boolean enable) {
        // Parcel.obtain takes a Parcel from the platform pool; the caller owns the returned object
        // and is expected to recycle it when finished.
        Parcel p = Parcel.obtain();
        p.writeInt(OEM_RIL_HOOK_FIELD_TEST_MODE_ENABLE);
        // The payload length counts only what follows the two header ints: flag plus version is 2
        // × 4 = 8 bytes. Adding another payload int would require raising the multiplier to 3.
        p.writeInt(OEM_RIL_HOOK_INT_SIZE * 2);
        // true is written as 1 and false as 0; no other value can be produced.
        p.writeInt(enable ? 1 : 0);
        p.writeInt(OEM_RIL_ENGINEERING_MODE_VERSION);
        return p;
    }

    /**
     * Builds the request for one report: the type followed by a payload length of 0, since nothing
     * follows. Any int is accepted, so the caller is responsible for passing one of the report
     * constants and reusing that value for obtainResponseStrings.
     */
    public static Parcel obtainEngineeringModeRequest(int modeType) {
        Parcel p = Parcel.obtain();
        p.writeInt(modeType);
        p.writeInt(0);
        return p;
    }

    public static boolean hasExternalStorage() {
        String state = Environment.getExternalStorageState();
        // Only MEDIA_MOUNTED counts. A read-only mount reports MEDIA_MOUNTED_READ_ONLY and so
        // returns false, as do removed, unmounted or checking states.
        return state.equals(Environment.MEDIA_MOUNTED);
    }

    // Reads an unsigned little-endian 32-bit value.
    private static long parseLong(byte[] bytes, int offset) {
        // Each byte is masked with 0xFFL before shifting, so a byte 0xFF contributes 255 instead
        // of sign-extending to -1, and the result stays in 0..4294967295. Example: bytes 10 27 00
        // 00 (hex) give 0x2710 = 10000. The array must hold offset + 4 bytes or an
        // ArrayIndexOutOfBoundsException is thrown. Callers that cast the result to int see values
        // above 0x7FFFFFFF as negative, which land in their default branches.
        return ((bytes[offset + 3] & 0xFFL) << 24)
                | (((bytes[offset + 2] & 0xFFL)) << 16)
                | (((bytes[offset + 1] & 0xFFL)) << 8)
                | (((bytes[offset + 0] & 0xFFL)));
    }

    // Reads a NUL-terminated ISO-8859-1 string of at most ENGINEER_MODE_STR_MAX_LEN bytes.
    private static String parseString(byte[] bytes, int offset) {
        // Length of the text part of the field; the cursor in the caller still advances by the
        // full 20 bytes regardless of this value.
        int len = 0;
        // Stops at the first NUL or after 20 bytes, whichever comes first, so an unterminated
        // field yields all 20 bytes and never runs into the next field. A leading NUL gives length
        // 0 and an empty string. Each byte checked must exist, so a payload cut short inside a
        // field throws ArrayIndexOutOfBoundsException.
        while (len < ENGINEER_MODE_STR_MAX_LEN && bytes[offset + len] != 0) {
            len++;
        }
        String str = null;
        try {
            // ISO-8859-1 maps every byte to exactly one char, so len bytes always give a string of
            // len characters and no byte value is rejected as malformed.
            str = new String(bytes, offset, len, "ISO-8859-1");
        } catch (UnsupportedEncodingException e) {
            // On this path the method returns null; callers that append a unit would then show the
            // text null followed by that unit.
            Log.e(TAG, "Unknown string!");
        }
        return str;
    }

    /**
     * Chooses the parser for a report type and returns its display strings. bytes must be the bare
     * report payload starting at its first field, because every parser begins reading at offset 0.
     * A null bytes array causes a NullPointerException as soon as a parser reads it.
     */
    public static ArrayList<String> obtainResponseStrings(int type, byte[] bytes) {
        switch (type) {
            case OEM_RIL_HOOK_FIELD_TEST_MODE_GSM_REPORT:
                return parseGsmResponse(bytes);
            case OEM_RIL_HOOK_FIELD_TEST_MODE_GPRS_REPORT:
                return parseGprsResponse(bytes);
            case OEM_RIL_HOOK_FIELD_TEST_MODE_AMR_REPORT:
                return parseAmrResponse(bytes);
            case OEM_RIL_HOOK_FIELD_TEST_MODE_2G_RESEL_PARAM:
                return parse2gReselParamResponse(bytes);
            case OEM_RIL_HOOK_FIELD_TEST_MODE_2G_RESEL_STATUS:
                return parse2gReselStatusResponse(bytes);
            case OEM_RIL_HOOK_FIELD_TEST_MODE_3G_RESEL_PARAM:
                return parse3gReselParamResponse(bytes);
            case OEM_RIL_HOOK_FIELD_TEST_MODE_3G_RESEL_STATUS:
                return parse3gReselStatusResponse(bytes);
            case OEM_RIL_HOOK_FIELD_TEST_MODE_3G_WCDMA:
                return parse3gWcdmaStatusResponse(bytes);
            case OEM_RIL_HOOK_FIELD_TEST_MODE_3G_L3_RRC_SIGNAL:
                return parse3gL3RrcSignalResponse(bytes);
            case OEM_RIL_HOOK_FIELD_TEST_MODE_3G_PRACH_RACH_INFO:
                return parse3gPrachRachInfoResponse(bytes);
            case OEM_RIL_HOOK_FIELD_TEST_MODE_3G_DCH_STATUS_A:
                return parse3gDchStatusAResponse(bytes);
            case OEM_RIL_HOOK_FIELD_TEST_MODE_3G_DCH_STATUS_M:
                return parse3gDchStatusMResponse(bytes);
            case OEM_RIL_HOOK_FIELD_TEST_MODE_3G_DCH_STATUS_D:
                return parse3gDchStatusDResponse(bytes);
            case OEM_RIL_HOOK_FIELD_TEST_MODE_3G_NEIGHBOR_ST:
                return parse3gNeigborStatusResponse(bytes);
            // Type 16 uses the same parser as type 15, so both produce the same 22 decimal
            // entries.
            case OEM_RIL_HOOK_FIELD_TEST_MODE_3G_NEIGHBOR_ST_2:
                return parse3gNeigborStatusResponse(bytes);
            case OEM_RIL_HOOK_FIELD_TEST_MODE_3G_BLER_STATUS:
                return parse3gBlerStatusResponse(bytes);
            // This case and the next two route three report types to one parser; changing that
            // parser affects all three.
            case OEM_RIL_HOOK_FIELD_TEST_MODE_3G_DL_TF_STATUS:
                return parse3gDlTfStatusResponse(bytes);
            case OEM_RIL_HOOK_FIELD_TEST_MODE_3G_DL_TF_STATUS_2:
                return parse3gDlTfStatusResponse(bytes);
            case OEM_RIL_HOOK_FIELD_TEST_MODE_3G_DL_TF_STATUS_3:
                return parse3gDlTfStatusResponse(bytes);
            case OEM_RIL_HOOK_FIELD_TEST_MODE_3G_UL_TF_STATUS:
                return parse3gUlTfStatusResponse(bytes);
            case OEM_RIL_HOOK_FIELD_TEST_MODE_3G_DL_RLC_AM_ST:
                return parse3gRlcAmStatusResponse(bytes);
            case OEM_RIL_HOOK_FIELD_TEST_MODE_3G_UL_RLC_AM_ST:
                return parse3gRlcAmStatusResponse(bytes);
            case OEM_RIL_HOOK_FIELD_TEST_MODE_HSDPA_CQI_STATUS:
                return parseHsdpaCqiStatusResponse(bytes);    
            case OEM_RIL_HOOK_FIELD_TEST_MODE_3G_AGC_STATUS:
                return parse3gAgcStatusResponse(bytes);
            case OEM_RIL_HOOK_FIELD_TEST_MODE_3G_RESEL_EVENT:
                return parse3gReselEventResponse(bytes);
            case OEM_RIL_HOOK_FIELD_TEST_MODE_3G_DL_TF_COMB_ST:
                return parse3gDlTfCombStatusResponse(bytes);    
            // Reached for types 0 and 1 and for any value outside 2..27; callers must handle the
            // null.
            default:
                return null;
        }
    }

    /**
     * Decodes the GSM report into 20 strings. The expected payload is 272 bytes: 4 + 3×20 + 4 +
     * 6×20 + 4 + 4 + 2×20 + 4 + 4 + 4 + 20 + 4. Numbers become decimal text, coded fields become
     * labels and signal strings get a dBm suffix; list order equals wire order.
     */
    private static ArrayList<String> parseGsmResponse(byte[] bytes) {
        ArrayList<String> list = new ArrayList<String>(NUM_FIELDS_GSM_REPORT);
        int offset = 0;
        long l;
        String s;
        l = parseLong(bytes, offset);
        offset += OEM_RIL_HOOK_INT_SIZE;
        // Zero-padded to at least three digits, so 7 shows as 007 while 466 stays 466; longer
        // values are printed in full.
        list.add(String.format("%03d", l));
        s = parseString(bytes, offset);
        offset += ENGINEER_MODE_STR_MAX_LEN;
        list.add(s);
        s = parseString(bytes, offset);
        offset += ENGINEER_MODE_STR_MAX_LEN;
        list.add(s);
        s = parseString(bytes, offset);
        offset += ENGINEER_MODE_STR_MAX_LEN;
        list.add(s);
        l = parseLong(bytes, offset);
        offset += OEM_RIL_HOOK_INT_SIZE;
        list.add(String.format("%d", l));
        // Six 20-byte strings read back to back cover offsets 32 to 151, each shown with a dBm
        // suffix.
        for (int i = 0 ; i < 6 ; i++) {
            list.add(parseString(bytes, offset) + " dBm");
            offset += ENGINEER_MODE_STR_MAX_LEN;
        }
        l = parseLong(bytes, offset);
        offset += OEM_RIL_HOOK_INT_SIZE;
        list.add(String.format("%d", l));
        l = parseLong(bytes, offset);
        offset += OEM_RIL_HOOK_INT_SIZE;
        // Any nonzero value, not only 1, is shown as Active.
        list.add((l == 0) ? "Not active" : "Active");
        s = parseString(bytes, offset);
        offset += ENGINEER_MODE_STR_MAX_LEN;
        list.add(s);
        s = parseString(bytes, offset);
        offset += ENGINEER_MODE_STR_MAX_LEN;
        list.add(s);
        l = parseLong(bytes, offset);
        offset += OEM_RIL_HOOK_INT_SIZE;
        // Printed with a minutes suffix, so 5 becomes 5 (min).
        list.add(String.format("%d (min)", l));
        // Band
        l = parseLong(bytes, offset);
        offset += OEM_RIL_HOOK_INT_SIZE;
        // The cast keeps small codes unchanged. Only 0 to 3 have labels; every other value,
        // including one that wraps negative after the cast, shows N/A.
        switch ((int) l) {
            case 0:
                list.add("EGSM");
                break;
            case 1:
                list.add("DCS");
                break;
            case 2:
                list.add("PCS");
                break;
            case 3:
                list.add("850");
                break;
            default:
                list.add("N/A");
                break;
        }
        // Channel
        l = parseLong(bytes, offset);
        offset += OEM_RIL_HOOK_INT_SIZE;
        // Codes 0 to 5 each have a label; this field sits at offset 244.
        switch ((int) l) {
            case 0:
                list.add("BCCH");
                break;
            case 1:
                list.add("CCCH");
                break;
            case 2:
                list.add("AGCH");
                break;
            case 3:
                list.add("SDCCH");
                break;
            case 4:
                list.add("TCH");
                break;
            case 5:
                list.add("Searching");
                break;
            default:
                list.add("N/A");
                break;
        }
        // This string starts at offset 248 and must be read before the final int at 268, which
        // completes the 272 bytes.
        list.add(parseString(bytes, offset) + " dBm");
        offset += ENGINEER_MODE_STR_MAX_LEN;
        l = parseLong(bytes, offset);
        offset += OEM_RIL_HOOK_INT_SIZE;
        list.add(String.format("%d", l));
        // A length mismatch is logged and the list is still returned. A longer payload has its
        // extra bytes ignored, since parsing starts at 0; a shorter one throws inside parseLong or
        // parseString before this check is reached.
        if (offset != bytes.length) {
            Log.e(TAG, "parseGsmResponse incompleted");
        }
        return list;
    }

    /**
     * Decodes the GPRS report into 18 strings. The 104-byte layout is a 20-byte string, fourteen
     * ints at offsets 20 to 75, a second string at 76, and two ints at 96 and 100. Most ints are
     * codes mapped through their own switch tables, each with N/A for unlisted values.
     */
    private static ArrayList<String> parseGprsResponse(byte[] bytes) {
        ArrayList<String> list = new ArrayList<String>(NUM_FIELDS_GPRS_REPORT);
        int offset = 0;
        long l;
        String s;
        s = parseString(bytes, offset);
        offset += ENGINEER_MODE_STR_MAX_LEN;
        list.add(s);
        // AttachType
        l = parseLong(bytes, offset);
        offset += OEM_RIL_HOOK_INT_SIZE;
        // Codes start at 1 here, so 0 has no label and shows N/A.
        switch ((int) l) {
            case 1:
                list.add("GPRS Attach");
                break;
            case 2:
                list.add("GPRS Attach while IMSI attached");
                break;
            case 3:
                list.add("Combined GPRS/IMSI attach");
                break;
            default:
                list.add("N/A");
                break;
        }
        l = parseLong(bytes, offset);
        offset += OEM_RIL_HOOK_INT_SIZE;
        // Second int, at offset 24; codes 0 to 4 have labels.
        switch ((int) l) {
            case 0:
                list.add("CCCH");
                break;
            case 1:
                list.add("AGCH");
                break;
            case 2:
                list.add("PCCCH");
                break;
            case 3:
                list.add("PAGCH");
                break;
            case 4:
                list.add("PDTCH");
                break;
            default:
                list.add("N/A");
                break;
        }
        l = parseLong(bytes, offset);
        offset += OEM_RIL_HOOK_INT_SIZE;
        // Third int, at offset 28; codes 0 to 4 have labels.
        switch ((int) l) {
            case 0:
                list.add("DYNAMIC_ALLOCATION");
                break;
            case 1:
                list.add("EXTENDED_DYNAMIC_ALLOCATION");
                break;
            case 2:
                list.add("FIX_ALLOCATION_NOT_HALF_DUPLEX");
                break;
            case 3:
                list.add("FIX_ALLOCATION_HALF_DUPLEX");
                break;
            case 4:
                list.add("SINGLE_BLOCK_ALLOCATION");
                break;
            default:
                list.add("N/A");
                break;
        }
        // NetworkOperationMode
        l = parseLong(bytes, offset);
        offset += OEM_RIL_HOOK_INT_SIZE;
        switch ((int) l) {
            case 0:
                list.add("NOM_I");
                break;
            case 1:
                list.add("NOM_II");
                break;
            case 2:
                list.add("NOM_III");
                break;
            case 3:
                list.add("NOM_GSM");
                break;
            case 4:
                list.add("NOM_UNKNOWN");
                break;
            default:
                list.add("N/A");
                break;
        }
        l = parseLong(bytes, offset);
        offset += OEM_RIL_HOOK_INT_SIZE;
        // Int at offset 36, printed with a seconds suffix, e.g. 30 becomes 30 (sec).
        list.add(String.format("%d (sec)", l));
        // Ciphering
        l = parseLong(bytes, offset);
        offset += OEM_RIL_HOOK_INT_SIZE;
        // Codes 0 to 3 have labels; the field is at offset 40.
        switch ((int) l) {
            case 0:
                list.add("OFF");
                break;
            case 1:
                list.add("GEA1");
                break;
            case 2:
                list.add("GEA2");
                break;
            case 3:
                list.add("GEA3");
                break;
            default:
                list.add("N/A");
                break;
        }
        // Coding scheme
        l = parseLong(bytes, offset);
        offset += OEM_RIL_HOOK_INT_SIZE;
        // Codes 0 to 3 give CS labels, 4 to 12 give MCS labels and 13 gives MCS_INVALID. This is
        // the first of two coding-scheme ints, at offset 44.
        switch ((int) l) {
            case 0:
                list.add("CS_1");
                break;
            case 1:
                list.add("CS_2");
                break;
            case 2:
                list.add("CS_3");
                break;
            case 3:
                list.add("CS_4");
                break;
            case 4:
                list.add("MCS_1");
                break;
            case 5:
                list.add("MCS_2");
                break;
            case 6:
                list.add("MCS_3");
                break;
            case 7:
                list.add("MCS_4");
                break;
            case 8:
                list.add("MCS_5");
                break;
            case 9:
                list.add("MCS_6");
                break;
            case 10:
                list.add("MCS7");
                break;
            case 11:
                list.add("MCS8");
                break;
            case 12:
                list.add("MCS_9");
                break;
            case 13:
                list.add("MCS_INVALID");
                break;
            default:
                list.add("N/A");
                break;
        }
        // Coding scheme
        l = parseLong(bytes, offset);
        offset += OEM_RIL_HOOK_INT_SIZE;
        // Second coding-scheme int, at offset 48, decoded with its own copy of the table; editing
        // one table does not change the other, and swapping the two reads would swap the displayed
        // pair.
        switch ((int) l) {
            case 0:
                list.add("CS_1");
                break;
            case 1:
                list.add("CS_2");
                break;
            case 2:
                list.add("CS_3");
                break;
            case 3:
                list.add("CS_4");
                break;
            case 4:
                list.add("MCS_1");
                break;
            case 5:
                list.add("MCS_2");
                break;
            case 6:
                list.add("MCS_3");
                break;
            case 7:
                list.add("MCS_4");
                break;
            case 8:
                list.add("MCS_5");
                break;
            case 9:
                list.add("MCS_6");
                break;
            case 10:
                list.add("MCS_7");
                break;
            case 11:
                list.add("MCS_8");
                break;
            case 12:
                list.add("MCS_9");
                break;
            case 13:
                list.add("MCS_INVALID");
                break;
            default:
                list.add("N/A");
                break;
        }
        l = parseLong(bytes, offset);
        offset += OEM_RIL_HOOK_INT_SIZE;
        // Int at offset 52; any nonzero value shows Active.
        list.add((l == 0) ? "Not active" : "Active");
        l = parseLong(bytes, offset);
        offset += OEM_RIL_HOOK_INT_SIZE;
        // Codes 0 to 2 have labels; the field is at offset 56.
        switch ((int) l) {
            case 0:
                list.add("NC0");
                break;
            case 1:
                list.add("NC1");
                break;
            case 2:
                list.add("NC2");
                break;
            default:
                list.add("N/A");
                break;
        }
        l = parseLong(bytes, offset);
        offset += OEM_RIL_HOOK_INT_SIZE;
        list.add(String.format("%d", l));
        // LinkQualityMeasureMode
        l = parseLong(bytes, offset);
        offset += OEM_RIL_HOOK_INT_SIZE;
        // Codes 0 to 3 have labels; this int is at offset 64.
        switch ((int) l) {
            case 0:
                list.add("LINK_QUALITY_MEASUREMENT_MODE_0");
                break;
            case 1:
                list.add("LINK_QUALITY_MEASUREMENT_MODE_1");
                break;
            case 2:
                list.add("LINK_QUALITY_MEASUREMENT_MODE_2");
                break;
            case 3:
                list.add("LINK_QUALITY_MEASUREMENT_MODE_3");
                break;
            default:
                list.add("N/A");
                break;
        }
        l = parseLong(bytes, offset);
        offset += OEM_RIL_HOOK_INT_SIZE;
        list.add(String.format("%d", l));
        l = parseLong(bytes, offset);
        offset += OEM_RIL_HOOK_INT_SIZE;
        list.add(String.format("%d", l));
        // The second string starts at offset 76, after the ints at 68 and 72 and before the int at
        // 96.
        s = parseString(bytes, offset);
        offset += ENGINEER_MODE_STR_MAX_LEN;
        list.add(s);
        l = parseLong(bytes, offset);
        offset += OEM_RIL_HOOK_INT_SIZE;
        list.add(String.format("%d", l));
        // Slot configuration
        l = parseLong(bytes, offset);
        offset += OEM_RIL_HOOK_INT_SIZE;
        // Last field, at offset 100; codes 0 to 5 have labels, which brings the cursor to 104.
        switch ((int) l) {
            case 0:
                list.add("1R1T");
                break;
            case 1:
                list.add("2R1T");
                break;
            case 2:
                list.add("2R2T");
                break;
            case 3:
                list.add("3R1T");
                break;
            case 4:
                list.add("3R2T");
                break;
            case 5:
                list.add("4R1T");
                break;
            default:
                list.add("N/A");
                break;
        }
        // A complete payload is 104 bytes.
        if (offset != bytes.length) {
            Log.e(TAG, "parseGprsResponse incompleted");
        }
        return list;
    }

    /**
     * Decodes an AMR report of eight ints (32 bytes) into nine strings: two codec codes, four
     * bit-rate codes, two plain numbers and a fixed N/A placeholder that reads no bytes.
     */
    private static ArrayList<String> parseAmrResponse(byte[] bytes) {
        ArrayList<String> list = new ArrayList<String>(NUM_FIELDS_AMR_REPORT);
        int offset = 0;
        long l;
        l = parseLong(bytes, offset);
        offset += OEM_RIL_HOOK_INT_SIZE;
        // Codes 0 to 4 have labels; anything larger, or a value that wraps negative on the cast,
        // shows N/A.
        switch ((int) l) {
            case 0:
                list.add("AMR FR");
                break;
            case 1:
                list.add("AMR HR");
                break;
            case 2:
                list.add("EFR");
                break;
            case 3:
                list.add("FR");
                break;
            case 4:
                list.add("HR");
                break;
            default:
                list.add("N/A");
                break;
        }
        l = parseLong(bytes, offset);
        offset += OEM_RIL_HOOK_INT_SIZE;
        // Second codec code at offset 4, decoded with the same five labels as the first.
        switch ((int) l) {
            case 0:
                list.add("AMR FR");
                break;
            case 1:
                list.add("AMR HR");
                break;
            case 2:
                list.add("EFR");
                break;
            case 3:
                list.add("FR");
                break;
            case 4:
                list.add("HR");
                break;
            default:
                list.add("N/A");
                break;
        }
        // Codec bit rates
        for (int i = 0 ; i < 4 ; i++) {
            // Each of the four passes consumes 4 bytes, covering offsets 8 to 23; every code from
            // 0 to 7 has a label.
            l = parseLong(bytes, offset);
            offset += OEM_RIL_HOOK_INT_SIZE;
            switch ((int) l) {
                case 0:
                    list.add("CodecBitRate_4_75");
                    break;
                case 1:
                    list.add("CodecBitRate_5_15");
                    break;
                case 2:
                    list.add("CodecBitRate_5_90");
                    break;
                case 3:
                    list.add("CodecBitRate_6_70");
                    break;
                case 4:
                    list.add("CodecBitRate_7_40");
                    break;
                case 5:
                    list.add("CodecBitRate_7_95");
                    break;
                case 6:
                    list.add("CodecBitRate_10_2");
                    break;
                case 7:
                    list.add("CodecBitRate_12_2");
                    break;
                default:
                    list.add("N/A");
                    break;
            }
        }
        // The two plain numbers sit at offsets 24 and 28 and are printed as unsigned decimal.
        l = parseLong(bytes, offset);
        offset += OEM_RIL_HOOK_INT_SIZE;
        list.add(String.format("%d", l));
        l = parseLong(bytes, offset);
        offset += OEM_RIL_HOOK_INT_SIZE;
        list.add(String.format("%d", l));
        // Adds the ninth entry without touching the payload, so it is always N/A and the byte
        // count stays at 32.
        list.add("N/A");
        offset += 0;

        // A complete payload is 32 bytes.
        if (offset != bytes.length) {
            Log.e(TAG, "parseAmrResponse incompleted");
        }
        return list;
    }

    /**
     * Decodes five 4-byte codes (20 bytes) into five labelled strings: two codes through one
     * threshold table, one through a dB table, and two through a table running from -28 to +28 dB.
     * Any code outside a table shows N/A.
     */
    private static ArrayList<String> parse2gReselParamResponse(byte[] bytes) {

        ArrayList<String> list = new ArrayList<String>(NUM_FIELDS_2G_RESEL_PARAM);

        int index = 0;
        long l;
        // Both of the first two codes use this table. Codes 0 to 6 follow -98 + 4n dBm and codes 8
        // to 14 follow -78 + 4(n - 8) dBm, so 0x3 gives -86 and 0xA gives -70; 0x7 and 0xF show
        // the words Always and Never instead of a number.
        for (int j = 0 ; j < 2 ; j++) {
            l = parseLong(bytes, index);
            index += OEM_RIL_HOOK_INT_SIZE;
            switch ((int) l) {
                case 0x0:
                    list.add("-98 dBm");
                    break;
                case 0x1:
                    list.add("-94 dBm");
                    break;
                case 0x2:
                    list.add("-90 dBm");
                    break;
                case 0x3:
                    list.add("-86 dBm");
                    break;
                case 0x4:
                    list.add("-82 dBm");
                    break;
                case 0x5:
                    list.add("-78 dBm");
                    break;
                case 0x6:
                    list.add("-74 dBm");
                    break;
                case 0x7:
                    list.add("Always");
                    break;
                case 0x8:
                    list.add("-78 dBm");
                    break;
                case 0x9:
                    list.add("-74 dBm");
                    break;
                case 0xA:
                    list.add("-70 dBm");
                    break;
                case 0xB:
                    list.add("-66 dBm");
                    break;
                case 0xC:
                    list.add("-62 dBm");
                    break;
                case 0xD:
                    list.add("-58 dBm");
                    break;
                case 0xE:
                    list.add("-54 dBm");
                    break;
                case 0xF:
                    list.add("Never");
                    break;
                default:
                    list.add("N/A");
                    break;
            }
        }

        l = parseLong(bytes, index);
        index += OEM_RIL_HOOK_INT_SIZE;
        // Labels here do not rise with the code: 0x1 shows -6 dB while 0x2 shows -18 dB, so the
        // switch cannot be replaced by a simple formula.
        switch ((int) l) {
            case 0x0:
                list.add("-20 dB");
                break;
            case 0x1:
                list.add("-6 dB");
                break;
            case 0x2:
                list.add("-18 dB");
                break;
            case 0x3:
                list.add("-8 dB");
                break;
            case 0x4:
                list.add("-16 dB");
                break;
            case 0x5:
                list.add("-10 dB");
                break;
            case 0x6:
                list.add("-14 dB");
                break;
            case 0x7:
                list.add("-12 dB");
                break;
            default:
                list.add("N/A");
                break;
        }

        // For codes 1 to 15 the label is (n - 8) × 4 dB, e.g. 0x3 gives -20 dB, 0x8 gives 0 dB and
        // 0xA gives +8 dB; code 0 shows Always.
        for (int j = 0 ; j < 2 ; j++) {
            l = parseLong(bytes, index);
            index += OEM_RIL_HOOK_INT_SIZE;
            switch ((int) l) {
                case 0x0:
                    list.add("Always");
                    break;
                case 0x1:
                    list.add("-28 dB");
                    break;
                case 0x2:
                    list.add("-24 dB");
                    break;
                case 0x3:
                    list.add("-20 dB");
                    break;
                case 0x4:
                    list.add("-16 dB");
                    break;
                case 0x5:
                    list.add("-12 dB");
                    break;
                case 0x6:
                    list.add("-8 dB");
                    break;
                case 0x7:
                    list.add("-4 dB");
                    break;
                case 0x8:
                    list.add("0 dB");
                    break;
                case 0x9:
                    list.add("+4 dB");
                    break;
                case 0xA:
                    list.add("+8 dB");
                    break;
                case 0xB:
                    list.add("+12 dB");
                    break;
                case 0xC:
                    list.add("+16 dB");
                    break;
                case 0xD:
                    list.add("+20 dB");
                    break;
                case 0xE:
                    list.add("+24 dB");
                    break;
                case 0xF:
                    list.add("+28 dB");
                    break;
                default:
                    list.add("N/A");
                    break;
            }
        }

        // A complete payload is 20 bytes.
        if (index != bytes.length) {
            Log.e(TAG, "parse2gReselParamResponse incompleted");
        }
        return list;
    }

    /**
     * Decodes the 2G reselection status into 19 strings. The 220-byte payload holds a number, a
     * dBm string and a number, then four neighbours stored as four parallel arrays: four ints,
     * four ints, four strings and four strings. The arrays are read in wire order and then
     * regrouped per neighbour.
     */
    private static ArrayList<String> parse2gReselStatusResponse(byte[] bytes) {
        ArrayList<String> list = new ArrayList<String>(NUM_FIELDS_2G_RESEL_STATUS);

        int offset = 0;
        long l;
        String s;
        l = parseLong(bytes, offset);
        offset += OEM_RIL_HOOK_INT_SIZE;
        list.add(String.format("%d", l));

        s = parseString(bytes, offset);
        offset += ENGINEER_MODE_STR_MAX_LEN;
        list.add(s + " dBm");

        l = parseLong(bytes, offset);
        offset += OEM_RIL_HOOK_INT_SIZE;
        list.add(String.format("%d", l));

        // These ints occupy offsets 28 to 43. They are buffered because each neighbour's strings
        // come much later, at 60 onward and 140 onward.
        long[] nsc = new long[4];
        for (int j = 0 ; j < 4 ; j++) {
            nsc[j] = parseLong(bytes, offset);
            offset += OEM_RIL_HOOK_INT_SIZE;
        }

        long[] nlac = new long[4];
        for (int j = 0 ; j < 4 ; j++) {
            nlac[j] = parseLong(bytes, offset);
            offset += OEM_RIL_HOOK_INT_SIZE;
        }

        String[] nrssi = new String[4];
        for (int j = 0 ; j < 4 ; j++) {
            nrssi[j] = parseString(bytes, offset);
            offset += ENGINEER_MODE_STR_MAX_LEN;
        }

        String[] necno = new String[4];
        for (int j = 0 ; j < 4 ; j++) {
            necno[j] = parseString(bytes, offset);
            offset += ENGINEER_MODE_STR_MAX_LEN;
        }

        // Output is grouped per neighbour: j = 0 adds nsc[0], nlac[0], nrssi[0] with dBm and
        // necno[0] with dB, then j = 1 follows, so list positions 3 to 18 form four groups of
        // four.
        for (int j = 0 ; j < 4 ; j++) {
            list.add(String.format("%d", nsc[j]));
            list.add(String.format("%d", nlac[j]));
            list.add(nrssi[j] + " dBm");
            list.add(necno[j] + " dB");
        }

        // A complete payload is 220 bytes.
        if (offset != bytes.length) {
            Log.e(TAG, "parse2gReselStatusResponse incompleted");
        }
        return list;
    }

    /**
     * Decodes the 3G reselection parameters into 21 strings from 260 bytes: a measurement code,
     * four dB strings, one dBm string, eight ints shown in dB, three dB/dBm string pairs and a
     * final seconds value.
     */
    private static ArrayList<String> parse3gReselParamResponse(byte[] bytes) {
        ArrayList<String> list = new ArrayList<String>(NUM_FIELDS_3G_RESEL_PARAM);
        int index= 0;
        long l;
        String s=null;

        l = parseLong(bytes, index);
        index += OEM_RIL_HOOK_INT_SIZE;
        // Only 0 and 1 have labels; any other code shows N/A.
        switch ((int)l)
        {
            case 0:
                list.add("RSCP");
                break;
            case 1:
                list.add("ECNO");
                break;
            default:
                list.add("N/A");
                break;
        }

        // Four strings at offsets 4 to 83, each shown with a dB suffix.
        for (int j=0; j<4; j++)
        {
            s= parseString( bytes, index);
            index += ENGINEER_MODE_STR_MAX_LEN;

            list.add(s + " dB");
        }

        s= parseString (bytes, index);
        index += ENGINEER_MODE_STR_MAX_LEN;

        list.add(s + " dBm");

        // Eight ints start at offset 104 and are printed unsigned with a dB suffix; since
        // parseLong is unsigned, bytes FF FF FF FF would print as 4294967295 dB.
        for (int j=0; j<8; j++)
        {
            l = parseLong(bytes, index);
            index += OEM_RIL_HOOK_INT_SIZE;

            list.add(String.format("%d dB", l));
        }

        // Each pass reads a dB string then a dBm string, so the six strings alternate dB, dBm and
        // occupy offsets 136 to 255.
        for (int j=0; j<3; j++)
        {
            s = parseString (bytes, index);
            index += ENGINEER_MODE_STR_MAX_LEN;
            list.add(s + " dB");

            s = parseString (bytes, index);
            index += ENGINEER_MODE_STR_MAX_LEN;
            list.add(s + " dBm");
        }

        l = parseLong(bytes, index);
        index += OEM_RIL_HOOK_INT_SIZE;

        // The final int sits at offset 256 and is shown with a seconds suffix, ending the payload
        // at 260.
        list.add(String.format("%d (sec)", l));

        if (index != bytes.length) {
            Log.e(TAG, "parse3gReselParamResponse incompleted");
        }
        return list;
    }

    /**
     * Decodes the 3G reselection status into 39 strings from 508 bytes: an eight-field
     * serving-cell header, four ranked cells stored as six parallel arrays, one standalone number,
     * and two GSM cells stored as three parallel arrays. Parallel arrays are read in wire order
     * and regrouped per cell.
     */
    private static ArrayList<String> parse3gReselStatusResponse(byte[] bytes) {

        ArrayList<String> list = new ArrayList<String>(NUM_FIELDS_3G_RESEL_STATUS);

        int index = 0;
        long l;
        String s;

        l= parseLong(bytes, index);
        index += OEM_RIL_HOOK_INT_SIZE;
        list.add(String.format("%d", l));

        l= parseLong(bytes, index);
        index += OEM_RIL_HOOK_INT_SIZE;
        list.add(String.format("%d", l));

        s = parseString(bytes, index);
        index += ENGINEER_MODE_STR_MAX_LEN;
        list.add(s + " dBm");

        l= parseLong(bytes, index);
        index += OEM_RIL_HOOK_INT_SIZE;
        // Zero-padded to four digits, and the next field to three, so 42 shows as 0042 and 7 as
        // 007.
        list.add(String.format("%04d", l));

        l= parseLong(bytes, index);
        index += OEM_RIL_HOOK_INT_SIZE;
        list.add(String.format("%03d", l));

        l= parseLong(bytes, index);
        index += OEM_RIL_HOOK_INT_SIZE;
        list.add(String.format("%d", l));

        // String at offset 36 shown without a unit; the header ends with the int at 56.
        s = parseString(bytes, index);
        index += ENGINEER_MODE_STR_MAX_LEN;
        list.add(s);

        l= parseLong(bytes, index);
        index += OEM_RIL_HOOK_INT_SIZE;
        list.add(String.format("%d", l));

        // Ranked-cell data starts at offset 64 and runs to 416: two blocks of four ints, then four
        // blocks of four 20-byte strings.
        long[] rankPSC = new long[4];
        for (int j = 0 ; j < 4 ; j++) {
            rankPSC[j] = parseLong(bytes, index);
            index += OEM_RIL_HOOK_INT_SIZE;
        }

        long[] rankUarfcn = new long[4];
        for (int j = 0 ; j < 4 ; j++) {
            rankUarfcn[j] = parseLong(bytes, index);
            index += OEM_RIL_HOOK_INT_SIZE;
        }

        String[] rankRscp = new String[4];
        for (int j = 0 ; j < 4 ; j++) {
            rankRscp[j] = parseString(bytes, index);
            index += ENGINEER_MODE_STR_MAX_LEN;
        }

        String[] rankCalRscp = new String[4];
        for (int j = 0 ; j < 4 ; j++) {
            rankCalRscp[j] = parseString(bytes, index);
            index += ENGINEER_MODE_STR_MAX_LEN;
        }

        String[] rankEcn0 = new String[4];
        for (int j = 0 ; j < 4 ; j++) {
            rankEcn0[j] = parseString(bytes, index);
            index += ENGINEER_MODE_STR_MAX_LEN;
        }

        String[] rankCalEcn0 = new String[4];
        for (int j = 0 ; j < 4 ; j++) {
            rankCalEcn0[j] = parseString(bytes, index);
            index += ENGINEER_MODE_STR_MAX_LEN;
        }

        // Each ranked cell adds six entries in this order: number, number, dBm string, plain
        // string, dB string, plain string, filling list positions 8 to 31.
        for (int j = 0 ; j < 4 ; j++) {
            list.add(String.format("%d", rankPSC[j]));
            list.add(String.format("%d", rankUarfcn[j]));
            list.add(rankRscp[j]+ " dBm");
            list.add(rankCalRscp[j]);
            list.add(rankEcn0[j]+" dB");
            list.add(rankCalEcn0[j]);
        }

        // Standalone int at offset 416; it lands at list position 32, between the ranked cells and
        // the GSM cells.
        l= parseLong(bytes, index);
        index += OEM_RIL_HOOK_INT_SIZE;
        list.add(String.format("%d", l));

        // GSM cell data: two ints at 420 to 427, then two strings at 428 and two at 468, ending at
        // 508.
        long[] gsmRankArfcn = new long[2];
        for (int j = 0 ; j < 2 ; j++) {
            gsmRankArfcn[j] = parseLong(bytes, index);
            index += OEM_RIL_HOOK_INT_SIZE;
        }

        String[] gsmRankRssi = new String[2];
        for (int j = 0 ; j < 2 ; j++) {
            gsmRankRssi[j] = parseString(bytes, index);
            index += ENGINEER_MODE_STR_MAX_LEN;
        }

        String[] gsmRankCalRssi = new String[2];
        for (int j = 0 ; j < 2 ; j++) {
            gsmRankCalRssi[j] = parseString(bytes, index);
            index += ENGINEER_MODE_STR_MAX_LEN;
        }


        // Each GSM cell adds three entries, so positions 33 to 38 close the list.
        for (int j = 0 ; j < 2 ; j++) {
            list.add(String.format("%d", gsmRankArfcn[j]));
            list.add(gsmRankRssi[j] + " dBm");
            list.add(gsmRankCalRssi[j]);
        }

        // A complete payload is 508 bytes.
        if (index != bytes.length) {
            Log.e(TAG, "parse3gReselStatusResponse incompleted");
        }
        return list;

    }

    /**
     * Decodes the WCDMA status into 14 strings from 120 bytes: ten ints and four 20-byte strings,
     * with the first two ints mapped to labels and two later ints zero-padded.
     */
    private static ArrayList<String> parse3gWcdmaStatusResponse(byte[] bytes) {

        ArrayList<String> list = new ArrayList<String>(NUM_FIELDS_3G_WCDMA);

        int index = 0;
        long l;
        String s;

        // Network state
        l= parseLong(bytes, index);
        index += OEM_RIL_HOOK_INT_SIZE;
        // Codes 0 to 5 have labels; larger values show N/A.
        switch ((int) l) {
            case 0:
                list.add("Disconnected");
                break;
            case 1:
                list.add("Connecting");
                break;
            case 2:
                list.add("CELL_FACH");
                break;
            case 3:
                list.add("CELL_DCH");
                break;
            case 4:
                list.add("CELL_PCH");
                break;
            case 5:
                list.add("URA_PCH");
                break;
            default:
                list.add("N/A");
                break;
        }

        // Spreading factor
        l= parseLong(bytes, index);
        index += OEM_RIL_HOOK_INT_SIZE;
        // Code n shows SF 2^(n + 2), so code 0 gives SF 4 and code 3 gives SF 32; codes above 7
        // show N/A.
        switch ((int) l) {
            case 0:
                list.add("SF 4");
                break;
            case 1:
                list.add("SF 8");
                break;
            case 2:
                list.add("SF 16");
                break;
            case 3:
                list.add("SF 32");
                break;
            case 4:
                list.add("SF 64");
                break;
            case 5:
                list.add("SF 128");
                break;
            case 6:
                list.add("SF 256");
                break;
            case 7:
                list.add("SF 512");
                break;
            default:
                list.add("N/A");
                break;
        }

        l= parseLong(bytes, index);
        index += OEM_RIL_HOOK_INT_SIZE;
        list.add(String.format("%d",l));

        // String at offset 12, shown with a dBm suffix as the fourth entry.
        s = parseString(bytes, index);
        index += ENGINEER_MODE_STR_MAX_LEN;
        list.add(s + " dBm");

        l= parseLong(bytes, index);
        index += OEM_RIL_HOOK_INT_SIZE;
        // Padding matches the reselection-status header: four digits here and three at the next
        // field, e.g. 42 shows as 0042.
        list.add(String.format("%04d", l));

        l= parseLong(bytes, index);
        index += OEM_RIL_HOOK_INT_SIZE;
        list.add(String.format("%03d", l));

        l= parseLong(bytes, index);
        index += OEM_RIL_HOOK_INT_SIZE;
        list.add(String.format("%d",l));

        s = parseString(bytes, index);
        index += ENGINEER_MODE_STR_MAX_LEN;
        list.add(s);

        l= parseLong(bytes, index);
        index += OEM_RIL_HOOK_INT_SIZE;
        list.add(String.format("%d",l));

        // Three ints at offsets 68 to 79, printed as plain decimal.
        for (int j=0; j < 3; j++) {
            l= parseLong(bytes, index);
            index += OEM_RIL_HOOK_INT_SIZE;
            list.add(String.format("%d",l));
        }

        // The last two strings, at 80 and 100, are shown without a unit and end the payload at
        // 120.
        s = parseString(bytes, index);
        index += ENGINEER_MODE_STR_MAX_LEN;
        list.add(s);

        s = parseString(bytes, index);
        index += ENGINEER_MODE_STR_MAX_LEN;
        list.add(s);

        if (index != bytes.length) {
            Log.e(TAG, "parse3gWcdmaStatusResponse incompleted");
        }
        return list;

    }

    /**
     * Decodes an 80-byte report about ten messages: ten channel codes at offsets 0 to 39 followed
     * by ten message-id codes at 40 to 79. The output pairs them into 20 strings.
     */
    private static ArrayList<String> parse3gL3RrcSignalResponse(byte[] bytes) {

        ArrayList<String> list = new ArrayList<String>(NUM_FIELDS_3G_L3_RRC_SIGNAL);

        int index = 0;
        long l;

        // Logical channel of each of the ten messages
        String[] logChn = new String[10];
        // Channel codes 0 to 6 have labels; others show N/A.
        for (int j=0; j<10; j++) {
            l = parseLong(bytes, index);
            index += OEM_RIL_HOOK_INT_SIZE;
            switch ((int) l) {
                case 0:
                    logChn[j] = ("UL CCCH");
                    break;
                case 1:
                    logChn[j] = ("UL DCCH");
                    break;
                case 2:
                    logChn[j] = ("DL CCCH");
                    break;
                case 3:
                    logChn[j] = ("DL DCCH");
                    break;
                case 4:
                    logChn[j] = ("DL BCCH BCH");
                    break;
                case 5:
                    logChn[j] = ("DL BCCH-FACH");
                    break;
                case 6:
                    logChn[j] = ("DL PCCH");
                    break;
                default:
                    logChn[j] = ("N/A");
                    break;
            }
        }

        // Message id of each of the ten messages
        String[] msgId = new String[10];
        // Message codes 0 to 63 each have a label and anything else shows N/A; reading must follow
        // all ten channel codes because the ids start at offset 40.
        for (int j=0; j<10; j++) {
            l = parseLong(bytes, index);
            index += OEM_RIL_HOOK_INT_SIZE;
            switch ((int) l) {
                case 0:
                    msgId[j] = ("ACTIVE_SET_UPDATE_MSG");
                    break;
                case 1:
                    msgId[j] = ("ACTIVE_SET_UPDATE_COMPLETE_MSG");
                    break;
                case 2:
                    msgId[j] = ("ACTIVE_SET_UPDATE_FAILURE_MSG");
                    break;
                case 3:
                    msgId[j] = ("ASSISTANCE_DATA_DELIVERY_MSG");
                    break;
                case 4:
                    msgId[j] = ("CELL_CHANGE_ORDER_FROM_UTRAN_MSG");
                    break;
                case 5:
                    msgId[j] = ("CELL_CHANGE_ORDER_FROM_UTRAN_FAILURE_MSG");
                    break;
                case 6:
                    msgId[j] = ("CELL_UPDATE_MSG");
                    break;
                case 7:
                    msgId[j] = ("CELL_UPDATE_CONFIRM_MSG");
                    break;
                case 8:
                    msgId[j] = ("COUNTER_CHECK_MSG");
                    break;
                case 9:
                    msgId[j] = ("COUNTER_CHECK_RESPONSE_MSG");
                    break;
                case 10:
                    msgId[j] = ("DOWNLINK_DIRECT_TRANSFER_MSG");
                    break;
                case 11:
                    msgId[j] = ("HANDOVER_FROM_UTRAN_COMMAND_MSG");
                    break;
                case 12:
                    msgId[j] = ("HANDOVER_FROM_UTRAN_FAILURE_MSG");
                    break;
                case 13:
                    msgId[j] = ("HANDOVER_TO_UTRAN_COMMAND_MSG");
                    break;
                case 14:
                    msgId[j] = ("HANDOVER_TO_UTRAN_COMPLETE_MSG");
                    break;
                case 15:
                    msgId[j] = ("INITIAL_DIRECT_TRANSFER_MSG");
                    break;
                case 16:
                    msgId[j] = ("INTER_RAT_HANDOVER_INFO_MSG");
                    break;
                case 17:
                    msgId[j] = ("MEASUREMENT_CONTROL_MSG");
                    break;
                case 18:
                    msgId[j] = ("MEASUREMENT_CONTROL_FAILURE_MSG");
                    break;
                case 19:
                    msgId[j] = ("MEASUREMENT_REPORT_MSG");
                    break;
                case 20:
                    msgId[j] = ("PAGING_TYPE_1_MSG");
                    break;
                case 21:
                    msgId[j] = ("PAGING_TYPE_2_MSG");
                    break;
                case 22:
                    msgId[j] = ("PHYSICAL_CHANNEL_RECONFIGURATION_MSG");
                    break;
                case 23:
                    msgId[j] = ("PHYSICAL_CHANNEL_RECONFIGURATION_COMPLETE_MSG");
                    break;
                case 24:
                    msgId[j] = ("PHYSICAL_CHANNEL_RECONFIGURATION_FAILURE_MSG");
                    break;
                case 25:
                    msgId[j] = ("RADIO_BEARER_RECONFIGURATION_MSG");
                    break;
                case 26:
                    msgId[j] = ("RADIO_BEARER_RECONFIGURATION_COMPLETE_MSG");
                    break;
                case 27:
                    msgId[j] = ("RADIO_BEARER_RECONFIGURATION_FAILURE_MSG");
                    break;
                case 28:
                    msgId[j] = ("RADIO_BEARER_RELEASE_MSG");
                    break;
                case 29:
                    msgId[j] = ("RADIO_BEARER_RELEASE_COMPLETE_MSG");
                    break;
                case 30:
                    msgId[j] = ("RADIO_BEARER_RELEASE_FAILURE_MSG");
                    break;
                case 31:
                    msgId[j] = ("RADIO_BEARER_SETUP_MSG");
                    break;
                case 32:
                    msgId[j] = ("RADIO_BEARER_SETUP_COMPLETE_MSG");
                    break;
                case 33:
                    msgId[j] = ("RADIO_BEARER_SETUP_FAILURE_MSG");
                    break;
                case 34:
                    msgId[j] = ("RRC_CONNECTION_REJECT_MSG");
                    break;
                case 35:
                    msgId[j] = ("RRC_CONNECTION_RELEASE_MSG");
                    break;
                case 36:
                    msgId[j] = ("RRC_CONNECTION_RELEASE_COMPLETE_MSG");
                    break;
                case 37:
                    msgId[j] = ("RRC_CONNECTION_REQUEST_MSG");
                    break;
                case 38:
                    msgId[j] = ("RRC_CONNECTION_SETUP_MSG");
                    break;
                case 39:
                    msgId[j] = ("RRC_CONNECTION_SETUP_COMPLETE_MSG");
                    break;
                case 40:
                    msgId[j] = ("RRC_FAILURE_INFO_MSG");
                    break;
                case 41:
                    msgId[j] = ("RRC_STATUS_MSG");
                    break;
                case 42:
                    msgId[j] = ("SECURITY_MODE_COMMAND_MSG");
                    break;
                case 43:
                    msgId[j] = ("SECURITY_MODE_COMPLETE_MSG");
                    break;
                case 44:
                    msgId[j] = ("SECURITY_MODE_FAILURE_MSG");
                    break;
                case 45:
                    msgId[j] = ("SIGNALLING_CONNECTION_RELEASE_MSG");
                    break;
                case 46:
                    msgId[j] = ("SIGNALLING_CONNECTION_RELEASE_INDICATION_MSG");
                    break;
                case 47:
                    msgId[j] = ("SYSTEM_INFORMATION_MSG");
                    break;
                case 48:
                    msgId[j] = ("SYSTEM_INFORMATION_CHANGE_INDICATION_MSG");
                    break;
                case 49:
                    msgId[j] = ("TRANSPORT_CHANNEL_RECONFIGURATION_MSG");
                    break;
                case 50:
                    msgId[j] = ("TRANSPORT_CHANNEL_RECONFIGURATION_COMPLETE_MSG");
                    break;
                case 51:
                    msgId[j] = ("TRANSPORT_CHANNEL_RECONFIGURATION_FAILURE_MSG");
                    break;
                case 52:
                    msgId[j] = ("TRANSPORT_FORMAT_COMBINATION_CONTROL_MSG");
                    break;
                case 53:
                    msgId[j] = ("TRANSPORT_FORMAT_COMBINATION_CONTROL_FAILURE_MSG");
                    break;
                case 54:
                    msgId[j] = ("UE_CAPABILITY_ENQUIRY_MSG");
                    break;
                case 55:
                    msgId[j] = ("UE_CAPABILITY_INFORMATION_MSG");
                    break;
                case 56:
                    msgId[j] = ("UE_CAPABILITY_INFORMATION_CONFIRM_MSG");
                    break;
                case 57:
                    msgId[j] = ("UPLINK_DIRECT_TRANSFER_MSG");
                    break;
                case 58:
                    msgId[j] = ("UPLINK_PHYSICAL_CHANNEL_CONTROL_MSG");
                    break;
                case 59:
                    msgId[j] = ("URA_UPDATE_MSG");
                    break;
                case 60:
                    msgId[j] = ("URA_UPDATE_CONFIRM_MSG");
                    break;
                case 61:
                    msgId[j] = ("UTRAN_MOBILITY_INFORMATION_MSG");
                    break;
                case 62:
                    msgId[j] = ("UTRAN_MOBILITY_INFORMATION_CONFIRM_MSG");
                    break;
                case 63:
                    msgId[j] = ("UTRAN_MOBILITY_INFORMATION_FAILURE_MSG");
                    break;
                default:
                    msgId[j] = ("N/A");
                    break;
            }
        }
        // Message j lands at list positions 2j (channel) and 2j + 1 (id), e.g. message 3 at
        // positions 6 and 7.
        for (int j = 0 ; j < 10 ; j++) {
            list.add(logChn[j]);
            list.add(msgId[j]);
        }
        // A complete payload is 80 bytes.
        if (index != bytes.length) {
            Log.e(TAG, "parse3gL3RrcSignalResponse incompleted");
        }
        return list;

    }

    /**
     * Decodes a 52-byte report into five strings: a dBm string, a number, an acknowledgement code,
     * another number and a plain string.
     */
    private static ArrayList<String> parse3gPrachRachInfoResponse(byte[] bytes) {

        ArrayList<String> list = new ArrayList<String>(NUM_FIELDS_3G_PRACH_RACH_INFO);

        int index = 0;
        long l;
        String s;

        s = parseString(bytes, index);
        index += ENGINEER_MODE_STR_MAX_LEN;
        list.add(s + " dBm");

        l= parseLong(bytes, index);
        index += OEM_RIL_HOOK_INT_SIZE;
        list.add(String.format("%d", l));

        // ACK state
        l= parseLong(bytes, index);
        index += OEM_RIL_HOOK_INT_SIZE;
        // Code at offset 24; 0 to 2 have labels and others show N/A.
        switch ((int) l) {
            case 0:
                list.add("No ACK");
                break;
            case 1:
                list.add("Positive ACK");
                break;
            case 2:
                list.add("Negative ACK");
                break;
            default:
                list.add("N/A");
                break;
        }

        l= parseLong(bytes, index);
        index += OEM_RIL_HOOK_INT_SIZE;
        list.add(String.format("%d", l));

        // Final string at offset 32 ends the payload at 52.
        s = parseString(bytes, index);
        index += ENGINEER_MODE_STR_MAX_LEN;
        list.add(s);

        if (index != bytes.length) {
            Log.e(TAG, "parse3gPrachRachInfoResponse incompleted");
        }
        return list;

    }

    /**
     * Decodes a 116-byte report into 13 strings: a dBm string, six ints, 48 skipped bytes, then
     * six more ints. The two groups of six are regrouped so each slot's first and second values
     * sit together.
     */
    private static ArrayList<String> parse3gDchStatusAResponse(byte[] bytes) {

        ArrayList<String> list = new ArrayList<String>(NUM_FIELDS_3G_DCH_STATUS_A);

        int index = 0;
        long l;
        String s;

        s = parseString(bytes, index);
        index += ENGINEER_MODE_STR_MAX_LEN;
        list.add(s + " dBm");

        String[] asPsc = new String[6];
        for (int j=0; j<6; j++) {
            l = parseLong(bytes, index);
            index += OEM_RIL_HOOK_INT_SIZE;
            asPsc[j] = String.format("%d", l);
        }

        // Two 24-byte blocks that are not shown
        index += 24;
        index += 24;

        // The second group starts at offset 92, after 20 + 24 + 48 bytes; removing either skip
        // would make this loop read the skipped bytes instead.
        String[] asEcno = new String[6];
        for (int j=0; j<6; j++) {
            l = parseLong(bytes, index);
            index += OEM_RIL_HOOK_INT_SIZE;
            asEcno[j] = String.format("%d", l);
        }

        // After the dBm entry, slot j fills positions 2j + 1 and 2j + 2, so slot 0 is at 1 and 2
        // and slot 5 at 11 and 12.
        for (int j = 0 ; j < 6 ; j++) {
            list.add(asPsc[j]);
            list.add(asEcno[j]);
        }

        // A complete payload is 116 bytes; the contents of the skipped region are never examined.
        if (index != bytes.length) {
            Log.e(TAG, "parse3gDchStatusAResponse incompleted");
        }
        return list;
    }

    /**
     * Same 116-byte layout, 48-byte skip and 13-entry output as the A variant; the three DCH
     * parsers are separate bodies, so a layout change has to be made in each.
     */
    private static ArrayList<String> parse3gDchStatusMResponse(byte[] bytes) {

        ArrayList<String> list = new ArrayList<String>(NUM_FIELDS_3G_DCH_STATUS_M);

        int index = 0;
        long l;
        String s;
        s = parseString(bytes, index);
        index += ENGINEER_MODE_STR_MAX_LEN;
        list.add(s + " dBm");

        String[] msPsc = new String[6];
        for (int j=0; j<6; j++) {
            l = parseLong(bytes, index);
            index += OEM_RIL_HOOK_INT_SIZE;
            msPsc[j] = String.format("%d", l);
        }

        // Two 24-byte blocks that are not shown
        index += 24;
        index += 24;

        // Starts at offset 92 because of the skipped bytes above.
        String[] msEcno = new String[6];
        for (int j=0; j<6; j++) {
            l = parseLong(bytes, index);
            index += OEM_RIL_HOOK_INT_SIZE;
            msEcno[j] = String.format("%d", l);
        }

        for (int j = 0 ; j < 6 ; j++) {
            list.add(msPsc[j]);
            list.add(msEcno[j]);
        }

        if (index != bytes.length) {
            Log.e(TAG, "parse3gDchStatusMResponse incompleted");
        }
        return list;
    }

    /**
     * Third copy of the DCH layout: a dBm string, six ints, 48 skipped bytes and six ints,
     * regrouped into 13 entries.
     */
    private static ArrayList<String> parse3gDchStatusDResponse(byte[] bytes) {

        ArrayList<String> list = new ArrayList<String>(NUM_FIELDS_3G_DCH_STATUS_D);
        
        int index = 0;
        long l;
        String s;
        
        s = parseString(bytes, index);
        index += ENGINEER_MODE_STR_MAX_LEN;
        list.add(s + " dBm");

        String[] dtPsc = new String[6];
        for (int j=0; j<6; j++) {
            l = parseLong(bytes, index);
            index += OEM_RIL_HOOK_INT_SIZE;
            dtPsc[j] = String.format("%d", l);
        }

        // Two 24-byte blocks that are not shown
        index += 24;
        index += 24;

        // Starts at offset 92, past the skipped region.
        String[] dtEcno = new String[6];
        for (int j=0; j<6; j++) {
            l = parseLong(bytes, index);
            index += OEM_RIL_HOOK_INT_SIZE;
            dtEcno[j] = String.format("%d", l);
        }

        // Slot j goes to positions 2j + 1 and 2j + 2, matching the other two DCH parsers.
        for (int j = 0 ; j < 6 ; j++) {
            list.add(dtPsc[j]);
            list.add(dtEcno[j]);
        }

        if (index != bytes.length) {
            Log.e(TAG, "parse3gDchStatusDResponse incompleted");
        }
        return list;
    }

    /**
     * Decodes 22 ints (88 bytes) into 22 decimal strings in wire order; used for both neighbour
     * report types.
     */
    private static ArrayList<String> parse3gNeigborStatusResponse(byte[] bytes) {

        ArrayList<String> list = new ArrayList<String>(NUM_FIELDS_3G_NEIGHBOR_ST);
        int index = 0;
        long l;

        l= parseLong(bytes, index);
        index += OEM_RIL_HOOK_INT_SIZE;
        list.add(String.format("%d", l));

        l= parseLong(bytes, index);
        index += OEM_RIL_HOOK_INT_SIZE;
        list.add(String.format("%d", l));

        // Twenty ints at offsets 8 to 87 follow the two leading ints with no regrouping.
        for (int j=0; j<20; j++) {
            l = parseLong(bytes, index);
            index += OEM_RIL_HOOK_INT_SIZE;
            list.add(String.format("%d", l));
        }
        
        if(index != bytes.length) {
            Log.e(TAG, "parse3gNeigborStatusResponse incompleted");
        }
        return list;
    }

    /**
     * Decodes 26 ints (104 bytes) into 26 strings: two leading numbers, then eight channels stored
     * as three parallel arrays of eight ints each, regrouped per channel.
     */
    private static ArrayList<String> parse3gBlerStatusResponse(byte[] bytes) {

        ArrayList<String> list = new ArrayList<String>(NUM_FIELDS_3G_BLER_STATUS);
        int index = 0;
        long l;

        l= parseLong(bytes, index);
        index += OEM_RIL_HOOK_INT_SIZE;
        list.add(String.format("%d", l));

        l= parseLong(bytes, index);
        index += OEM_RIL_HOOK_INT_SIZE;
        list.add(String.format("%d", l));

        String[] trChanId = new String[8];
        for (int j=0; j<8; j++) {
            l = parseLong(bytes, index);
            index += OEM_RIL_HOOK_INT_SIZE;
            trChanId[j] = String.format("%d", l);
        }

        String[] crcRece = new String[8];
        for (int j=0; j<8; j++) {
            l = parseLong(bytes, index);
            index += OEM_RIL_HOOK_INT_SIZE;
            crcRece[j] = String.format("%d", l);
        }

        String[] crcErr = new String[8];
        for (int j=0; j<8; j++) {
            l = parseLong(bytes, index);
            index += OEM_RIL_HOOK_INT_SIZE;
            crcErr[j] = String.format("%d", l);
        }

        // Channel j lands at positions 2 + 3j to 4 + 3j, so channel 0 is at 2, 3, 4 and channel 7
        // at 23, 24, 25.
        for (int j = 0 ; j < 8 ; j++) {
            list.add(trChanId[j]);
            list.add(crcRece[j]);
            list.add(crcErr[j]);
        }

        // A complete payload is 104 bytes.
        if (index != bytes.length) {
            Log.e(TAG, "parse3gBlerStatusResponse incompleted");
        }
        return list;
    }

    /**
     * Decodes 20 ints (80 bytes) into 20 strings: three numbers, four coded fields turned into
     * labels, three numbers, then five size/count pairs stored as two parallel arrays.
     */
    private static ArrayList<String> parse3gDlTfStatusResponse(byte[] bytes) {

        ArrayList<String> list = new ArrayList<String>(NUM_FIELDS_3G_DL_TF_STATUS);
        int index = 0;
        long l;

        l= parseLong(bytes, index);
        index += OEM_RIL_HOOK_INT_SIZE;
        list.add(String.format("%d", l));

        l= parseLong(bytes, index);
        index += OEM_RIL_HOOK_INT_SIZE;
        list.add(String.format("%d", l));

        l= parseLong(bytes, index);
        index += OEM_RIL_HOOK_INT_SIZE;
        list.add(String.format("%d", l));

        // Transport channel type
        l= parseLong(bytes, index);
        index += OEM_RIL_HOOK_INT_SIZE;
        // Codes start at 2 here, so 0 and 1 show N/A.
        switch ((int) l) {
            case 2:
                list.add("DCH");
                break;
            case 3:
                list.add("DSCH");
                break;
            case 4:
                list.add("PCH");
                break;
            case 5:
                list.add("FACH");
                break;
            default:
                list.add("N/A");
                break;
        }

        // Coding type
        l= parseLong(bytes, index);
        index += OEM_RIL_HOOK_INT_SIZE;
        // In this table No coding is code 3; the uplink parser numbers the same labels
        // differently, with No coding at 0, so the tables cannot be shared.
        switch ((int) l) {
            case 0:
                list.add("1/2 and convolutional");
                break;
            case 1:
                list.add("1/3 and convolutional");
                break;
            case 2:
                list.add("1/3 and turbo");
                break;
            case 3:
                list.add("No coding");
                break;
            default:
                list.add("N/A");
                break;
        }

        // CRC size
        l= parseLong(bytes, index);
        index += OEM_RIL_HOOK_INT_SIZE;
        // Maps codes 0 to 4 to the sizes 0, 8, 12, 16 and 24; larger codes show N/A.
        switch ((int) l) {
            case 0:
                list.add("0");
                break;
            case 1:
                list.add("8");
                break;
            case 2:
                list.add("12");
                break;
            case 3:
                list.add("16");
                break;
            case 4:
                list.add("24");
                break;
            default:
                list.add("N/A");
                break;
        }

        // TTI
        l= parseLong(bytes, index);
        index += OEM_RIL_HOOK_INT_SIZE;
        // Code n shows 10 × 2^n, giving 10, 20, 40 and 80 for codes 0 to 3.
        switch ((int) l) {
            case 0:
                list.add("10");
                break;
            case 1:
                list.add("20");
                break;
            case 2:
                list.add("40");
                break;
            case 3:
                list.add("80");
                break;
            default:
                list.add("N/A");
                break;
        }

        l= parseLong(bytes, index);
        index += OEM_RIL_HOOK_INT_SIZE;
        list.add(String.format("%d", l));

        l= parseLong(bytes, index);
        index += OEM_RIL_HOOK_INT_SIZE;
        list.add(String.format("%d", l));

        l= parseLong(bytes, index);
        index += OEM_RIL_HOOK_INT_SIZE;
        list.add(String.format("%d", l));

        // Five sizes at offsets 40 to 59 and five counts at 60 to 79 complete the 80 bytes.
        String[] trBkSize = new String[5];
        for (int j=0; j<5; j++) {
            l = parseLong(bytes, index);
            index += OEM_RIL_HOOK_INT_SIZE;
            trBkSize[j] = String.format("%d", l);
        }

        String[] numTrBk = new String[5];
        for (int j=0; j<5; j++) {
            l = parseLong(bytes, index);
            index += OEM_RIL_HOOK_INT_SIZE;
            numTrBk[j] = String.format("%d", l);
        }

        // Pair j lands at positions 10 + 2j and 11 + 2j, since ten entries precede it.
        for (int j = 0 ; j < 5 ; j++) {
            list.add(trBkSize[j]);
            list.add(numTrBk[j]);
        }

        if (index != bytes.length) {
            Log.e(TAG, "parse3gDlTfStatusResponse incompleted");
        }
        return list;
    }

    /**
     * Decodes 19 ints (76 bytes) into 19 strings: one number, then three channels described by six
     * parallel arrays of three ints each, regrouped per channel.
     */
    private static ArrayList<String> parse3gUlTfStatusResponse(byte[] bytes) {

        ArrayList<String> list = new ArrayList<String>(NUM_FIELDS_3G_UL_TF_STATUS);
        int index = 0;
        long l;

        l= parseLong(bytes, index);
        index += OEM_RIL_HOOK_INT_SIZE;
        list.add(String.format("%d", l));

        String[] TrchIds = new String[3];
        for (int j=0; j<3; j++) {
            l = parseLong(bytes, index);
            index += OEM_RIL_HOOK_INT_SIZE;
            TrchIds[j] = String.format("%d", l);
        }

        // Only codes 0 and 1 have labels here.
        String[] trChanType = new String[3];
        for (int j=0; j<3; j++) {
            l = parseLong(bytes, index);
            index += OEM_RIL_HOOK_INT_SIZE;
            switch ((int) l) {
                case 0:
                    trChanType[j] = ("DCH");
                    break;
                case 1:
                    trChanType[j] = ("RACH");
                    break;
                default:
                    trChanType[j] = ("N/A");
                    break;
            }
        }

        // Numbering starts with No coding at 0, unlike the downlink table where No coding is 3.
        String[] codeRate = new String[3];
        for (int j=0; j<3; j++) {
            l = parseLong(bytes, index);
            index += OEM_RIL_HOOK_INT_SIZE;
            switch ((int) l) {
                case 0:
                    codeRate[j] = ("No coding");
                    break;
                case 1:
                    codeRate[j] = ("1/2 and convolutional");
                    break;
                case 2:
                    codeRate[j] = ("1/3 and convolutional");
                    break;
                case 3:
                    codeRate[j] = ("1/3 and turbo");
                    break;
                default:
                    codeRate[j] = ("N/A");
                    break;
            }
        }

        // Same size labels as the downlink CRC field: codes 0 to 4 give 0, 8, 12, 16 and 24.
        String[] numCrc = new String[3];
        for (int j=0; j<3; j++) {
            l = parseLong(bytes, index);
            index += OEM_RIL_HOOK_INT_SIZE;
            switch ((int) l) {
                case 0:
                    numCrc[j] = ("0");
                    break;
                case 1:
                    numCrc[j] = ("8");
                    break;
                case 2:
                    numCrc[j] = ("12");
                    break;
                case 3:
                    numCrc[j] = ("16");
                    break;
                case 4:
                    numCrc[j] = ("24");
                    break;
                default:
                    numCrc[j] = ("N/A");
                    break;
            }
        }

        // Same table as the downlink TTI field, 10 × 2^n for codes 0 to 3.
        String[] ttiFmt = new String[3];
        for (int j=0; j<3; j++) {
            l = parseLong(bytes, index);
            index += OEM_RIL_HOOK_INT_SIZE;
            switch ((int) l) {
                case 0:
                    ttiFmt[j] = ("10");
                    break;
                case 1:
                    ttiFmt[j] = ("20");
                    break;
                case 2:
                    ttiFmt[j] = ("40");
                    break;
                case 3:
                    ttiFmt[j] = ("80");
                    break;
                default:
                    ttiFmt[j] = ("N/A");
                    break;
            }
        }
        
        String[] rmAttr = new String[3];
        for (int j=0; j<3; j++) {
            l = parseLong(bytes, index);
            index += OEM_RIL_HOOK_INT_SIZE;
            rmAttr[j] = String.format("%d", l);
        }

        // Channel j fills positions 1 + 6j to 6 + 6j, giving 1 + 18 = 19 entries.
        for (int j = 0 ; j < 3 ; j++) {
            list.add(TrchIds[j]);
            list.add(trChanType[j]);
            list.add(codeRate[j]);
            list.add(numCrc[j]);
            list.add(ttiFmt[j]);
            list.add(rmAttr[j]);
        }

        // A complete payload is 76 bytes.
        if (index != bytes.length) {
            Log.e(TAG, "parse3gUlTfStatusResponse incompleted");
        }
        return list;
    }

    /**
     * Decodes 13 ints (52 bytes) into 13 strings: one number, then four channels as three parallel
     * arrays of id, type code and total, regrouped per channel. Serves both the downlink and
     * uplink report types.
     */
    private static ArrayList<String> parse3gRlcAmStatusResponse(byte[] bytes) {

        ArrayList<String> list = new ArrayList<String>(NUM_FIELDS_3G_RLC_AM_ST);
        int index = 0;
        long l;

        l= parseLong(bytes, index);
        index += OEM_RIL_HOOK_INT_SIZE;
        list.add(String.format("%d", l));

        String[] logChnId = new String[4];
        for (int j=0; j<4; j++) {
            l = parseLong(bytes, index);
            index += OEM_RIL_HOOK_INT_SIZE;
            logChnId[j] = String.format("%d", l);
        }

        String[] LogChnType = new String[4];
        for (int j=0; j<4; j++) {
            l = parseLong(bytes, index);
            index += OEM_RIL_HOOK_INT_SIZE;
            // Type codes 0 to 5 have labels; others show N/A.
            switch ((int) l) {
                case 0:
                    LogChnType[j] =("BCCH");
                    break;
                case 1:
                    LogChnType[j] =("PCCH");
                    break;
                case 2:
                    LogChnType[j] =("CCCH");
                    break;
                case 3:
                    LogChnType[j] =("DCCH");
                    break;
                case 4:
                    LogChnType[j] =("CTCH");
                    break;
                case 5:
                    LogChnType[j] =("DTCH");
                    break;
                default:
                    LogChnType[j] =("N/A");
                    break;
            }
        }

        String[] totRxPdu = new String[4];
        for (int j=0; j<4; j++) {
            l = parseLong(bytes, index);
            index += OEM_RIL_HOOK_INT_SIZE;
            totRxPdu[j] = String.format("%d", l);
        }

        // Channel j occupies positions 1 + 3j to 3 + 3j.
        for (int j = 0 ; j < 4 ; j++) {
            list.add(logChnId[j]);
            list.add(LogChnType[j]);
            list.add(totRxPdu[j]);
        }
        if(index != bytes.length) {
            Log.e(TAG, "parse3gRlcAmStatusResponse incompleted");
        }
        return list;
    }

    /**
     * Decodes ten ints (40 bytes) into ten decimal strings in wire order, with no labels or units.
     */
    private static ArrayList<String> parseHsdpaCqiStatusResponse(byte[] bytes) {

        ArrayList<String> list = new ArrayList<String>(NUM_FIELDS_HSDPA_CQI_STATUS);
        int index = 0;
        long l;

        for (int j=0; j<10; j++) {
            l = parseLong(bytes, index);
            index += OEM_RIL_HOOK_INT_SIZE;
            list.add(String.format("%d", l));
        }

        if(index != bytes.length) {
            Log.e(TAG, "parseHsdpaCqiStatusResponse incompleted");
        }
        return list;
    }

    /**
     * Decodes twenty 20-byte strings (400 bytes): ten values, then ten more, each given a dBm
     * suffix as it is read, and interleaves them into pairs.
     */
    private static ArrayList<String> parse3gAgcStatusResponse(byte[] bytes) {

        ArrayList<String> list = new ArrayList<String>(NUM_FIELDS_3G_AGC_STATUS);

        int index = 0;

        String[] txAgc = new String[10];
        for (int j=0; j<10; j++) {
            // The unit is added while reading, so the array already holds display text by the time
            // the output loop runs.
            txAgc[j] = parseString(bytes, index) + " dBm";
            index += ENGINEER_MODE_STR_MAX_LEN;

        }

        String[] rxAgc = new String[10];
        for (int j=0; j<10; j++) {
            rxAgc[j] = parseString(bytes, index) + " dBm";
            index += ENGINEER_MODE_STR_MAX_LEN;
        }

        // Pair j lands at positions 2j and 2j + 1.
        for (int j = 0 ; j < 10 ; j++) {
            list.add(txAgc[j]);
            list.add(rxAgc[j]);
        }
        if (index != bytes.length) {
            Log.e(TAG, "parse3gAgcStatusResponse incompleted");
        }
        return list;
    }

    /**
     * Decodes 120 bytes holding three parallel arrays of ten ints (event codes, first values,
     * second values) into 30 strings, three per event. How the two values are shown depends on the
     * event code, so the raw codes are kept next to their labels.
     */
    private static ArrayList<String> parse3gReselEventResponse(byte[] bytes) {

        final ArrayList<String> list = new ArrayList<String>(NUM_FIELDS_3G_RESEL_EVENT);

        int index = 0;

        String[] event = new String[10];
        int[] eventId = new int[10];
        for (int j=0; j<10; j++) {
            // Unlike the other loops the cursor advances after the switch; parseLong has already
            // read at the old position, so the result is the same.
            eventId[j] = (int) parseLong(bytes, index);
            switch (eventId[j]) {
                case 0x0:
                    event[j] = "Intra Freq Resel Start";
                    break;
                case 0x1:
                    event[j] = "Intra Freq Resel End";
                    break;
                case 0x2:
                    event[j] = "Inter Freq Reselection Start";
                    break;
                case 0x3:
                    event[j] = "Inter Freq Reselection End";
                    break;
                case 0x4:
                    event[j] = "Inter RAT Reselection Start";
                    break;
                case 0x5:
                    event[j] = "Inter RAT Reselection End";
                    break;
                default:
                    event[j] = "N/A";
                    break;
            }
            index += OEM_RIL_HOOK_INT_SIZE;
        }
        int[] cell_id = new int[10];
        for (int j=0; j<10; j++) {
            // Cast to int like the event code; values above 0x7FFFFFFF turn negative and then only
            // match default branches.
            cell_id[j] = (int) parseLong(bytes, index);
            index += OEM_RIL_HOOK_INT_SIZE;
        }
        int[] cause_type = new int[10];
        for (int j=0; j<10; j++) {
            cause_type[j] = (int) parseLong(bytes,index);
            index += OEM_RIL_HOOK_INT_SIZE;
        }

        // Start events show both values as numbers; end events show result and cause.
        for (int j=0; j < 10; j++) {
            list.add(event[j]);
            // Branches on the numeric code, not the label. Codes 0, 2 and 4 print both values as
            // decimal; codes 1, 3 and 5 turn a first value of 0 or 1 into Failure or Success and
            // map the second value through a cause table.
            switch (eventId[j]) {
                case 0:
                    list.add(String.format("%d", cell_id[j]));
                    list.add(String.format("%d", cause_type[j]));
                    break;
                case 1:
                    switch (cell_id[j]) {
                        case 0:
                            list.add("Failure");
                            break;
                        case 1:
                            list.add("Success");
                            break;
                        default:
                            list.add("N/A");
                            break;
                    }
                    // Cause table shared by codes 1 and 3, with labels for 0 to 2.
                    switch (cause_type[j]) {
                        case 0x0:
                            list.add("N-BCH Setup Failure");
                            break;
                        case 0x1:
                            list.add("SIB decode time-out");
                            break;
                        case 0x2:
                            list.add("Cell Barred");
                            break;
                        default:
                            list.add("N/A");
                            break;
                    }
                    break;
                case 2:
                    list.add(String.format("%d", cell_id[j]));
                    list.add(String.format("%d", cause_type[j]));
                    break;
                case 3:
                    switch (cell_id[j]) {
                        case 0x0:
                            list.add("Failure");
                            break;
                        case 0x1:
                            list.add("Success");
                            break;
                        default:
                            list.add("N/A");
                            break;
                    }
                    switch (cause_type[j]) {
                        case 0x0:
                            list.add("N-BCH Setup Failure");
                            break;
                        case 0x1:
                            list.add("SIB decode time-out");
                            break;
                        case 0x2:
                            list.add("Cell Barred");
                            break;
                        default:
                            list.add("N/A");
                            break;
                    }
                    break;
                case 4:
                    list.add(String.format("%d", cell_id[j]));
                    list.add(String.format("%d", cause_type[j]));
                    break;
                case 5:
                    switch (cell_id[j]) {
                        case 0x0:
                            list.add("Failure");
                            break;
                        case 0x1:
                            list.add("Success");
                            break;
                        default:
                            list.add("N/A");
                            break;
                    }
                    // Code 5 uses its own cause table with labels for 0 to 9.
                    switch (cause_type[j]) {
                        case 0x0:
                            list.add("GSM Other Reason");
                            break;
                        case 0x1:
                            list.add("GSM Cell Barred");
                            break;
                        case 0x2:
                            list.add("GSM Cell Forbidden");
                            break;
                        case 0x3:
                            list.add("GSM PLMN Mismatch");
                            break;
                        case 0x4:
                            list.add("GSM Cell Low C1");
                            break;
                        case 0x5:
                            list.add("GSM Band Not Supported");
                            break;
                        case 0x6:
                            list.add("GSM BSIC Not Found");
                            break;
                        case 0x7:
                            list.add("GSM BCCH Not Found");
                            break;
                        case 0x8:
                            list.add("GSM BCCH Decode Fail");
                            break;
                        case 0x9:
                            list.add("GSM Invalid State");
                            break;
                        default:
                            list.add("N/A");
                            break;
                    }
                    break;
                // An event code outside 0 to 5 still adds two N/A entries, so every event
                // contributes exactly three list entries.
                default:
                    list.add("N/A");
                    list.add("N/A");
                    break;
            }
        }

        // A complete payload is 120 bytes.
        if (index != bytes.length) {
            Log.e(TAG, "parse3gReselEventResponse incompleted");
        }

        return list;
    }

    /**
     * Decodes 172 bytes into 11 strings in wire order: three ints at offsets 0 to 11, then eight
     * 20-byte strings at 12 to 171, with no units appended.
     */
    private static ArrayList<String> parse3gDlTfCombStatusResponse(byte[] bytes) {

        ArrayList<String> list = new ArrayList<String>(NUM_FIELDS_3G_DL_TF_COMB_ST);
        int index = 0;
        long l;

        l= parseLong(bytes, index);
        index += OEM_RIL_HOOK_INT_SIZE;
        list.add(String.format("%d", l));

        l= parseLong(bytes, index);
        index += OEM_RIL_HOOK_INT_SIZE;
        list.add(String.format("%d", l));

        l= parseLong(bytes, index);
        index += OEM_RIL_HOOK_INT_SIZE;
        list.add(String.format("%d", l));

        for (int j=0; j<8; j++)
        {
            list.add(parseString(bytes, index));
            index += ENGINEER_MODE_STR_MAX_LEN;
        }

        // A complete payload is 172 bytes.
        if(index != bytes.length) {
            Log.e(TAG, "parse3gDlTfCombStatusResponse incompleted");
        }
        return list;
    }

}
