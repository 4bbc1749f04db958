/*
 * Tests the main field test screen under Robolectric. Each test starts it through the base class,
 * which first resets every report id 2 to 27 to no payload. The test then sets radio reports with
 * report, picks menu entries with choose, and advances the main looper clock so the repeating poll
 * fetches and shows the chosen item. Checks read view texts, the title, the options menu and log
 * lines tagged FieldTestActivity. Order matters: a report must be set before the poll meant to
 * read it, and shows waits three seconds because that is the interval stored on first start.
 */
package com.htc.fieldtest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.Menu;
import android.view.SubMenu;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class FieldTestActivityTest extends FieldTestCase {

    /** Parts 12 and 13 of the DCH status: serving AGC, six PSCs, two skipped blocks, six Ec/No. */
    private static final byte[] DCH_ACTIVE_SET = payload("-70", 1, 2, 3, 4, 5, 6,
            0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 11, 12, 13, 14, 15, 16);
    /**
     * Uses values (21 to 26, 31 to 36, -71) distinct from the active set, so an assertion shows
     * which part a view was filled from.
     */
    private static final byte[] DCH_MONITORED_SET = payload("-71", 21, 22, 23, 24, 25, 26,
            0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 31, 32, 33, 34, 35, 36);

    /**
     * Counts whole-message matches only, so a log line that merely contains the event text is not
     * counted.
     */
    private static long logged(String event) {
        return ShadowLog.getLogsForTag("FieldTestActivity").stream()
                .filter(item -> item.msg.equals(event)).count();
    }

    /**
     * idleFor moves the paused main-looper clock forward and runs every task due along the way, so
     * a repeating poll fires once for each interval that fits.
     */
    private static void letSecondsPass(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /**
     * Hands the radio a report, chooses its item, and checks the title and the views once the
     * running poll, at most one interval later, has moved to it.
     */
    private static void shows(FieldTestActivity activity, int itemId, int requestId,
            byte[] payload, String title, Object... viewsAndTexts) {
        // The report is set before the choice so that whichever poll first reads the new item
        // finds it.
        report(requestId, payload);
        choose(activity, itemId);
        // Three seconds equals the default interval, so at least one poll for the new item falls
        // inside the wait.
        letSecondsPass(3);
        assertEquals(title, activity.getTitle().toString());
        // The varargs alternate a view id and its expected text, so they must come in pairs. An
        // odd count throws on the missing last text.
        for (int i = 0; i < viewsAndTexts.length; i += 2) {
            assertEquals(viewsAndTexts[i + 1], text(activity, (Integer) viewsAndTexts[i]));
        }
    }

    @Test
    public void opensOnItemNotSelectedAndEnablesFieldTestMode() {
        FieldTestActivity activity = startMain().get();

        // The first child of the content frame must be a TextView showing the placeholder text for
        // no chosen item.
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertEquals(activity.getString(R.string.item_not_selected),
                ((TextView) content.getChildAt(0)).getText().toString());
        // Starting the screen logs the enable step and the query response once each. No item
        // request goes to the radio before an item is chosen.
        assertEquals(1, logged("FT mode enabled"));
        assertEquals(1, logged("Response <- RIL: Query FT mode"));
        assertEquals(0, logged("Request -> RIL"));
    }

    @Test
    public void menuOffersTheTestItemsExclusivelyAndSetup() {
        FieldTestActivity activity = startMain().get();
        int[] titles = {
                R.string.gsm, R.string.gprs, R.string.amr, R.string.third_g_reselect_param,
                R.string.second_g_reselect_param, R.string.third_g_reselect_status,
                R.string.second_g_reselect_status, R.string.wcdma, R.string.l3_rpc_singaling,
                R.string.prach_rach_info, R.string.third_g_dch_status,
                R.string.third_g_neighbor_list_status, R.string.third_g_bler_status,
                R.string.third_g_downlink_transport_format,
                R.string.third_g_uplink_transport_format, R.string.third_g_dl_rlc_am_status,
                R.string.third_g_ul_rlc_am_status, R.string.hsdpa_cqi_status,
                R.string.third_g_agc_status, R.string.third_g_reselect_event,
                R.string.third_g_downlink_transport_format_combination
        };

        // Item 5 is checked and the menu is rebuilt through invalidateOptionsMenu and idle, so the
        // check must survive a rebuild.
        choose(activity, 5);
        activity.invalidateOptionsMenu();
        idle();
        Menu menu = shadowOf(activity).getOptionsMenu();
        SubMenu items = menu.findItem(2).getSubMenu();
        assertEquals(activity.getString(R.string.test_item), menu.findItem(2).getTitle().toString());
        // Entry 2 holds the test items. Its 21 entries carry ids 4 to 24 in the order of titles,
        // so index i has id 4 + i.
        assertEquals(21, items.size());
        for (int i = 0; i < titles.length; i++) {
            assertEquals(4 + i, items.getItem(i).getItemId());
            assertEquals(activity.getString(titles[i]), items.getItem(i).getTitle().toString());
        }
        assertTrue(items.findItem(5).isChecked());
        // Checking item 9 clears item 5, so the items form one exclusive checkable group.
        items.findItem(9).setChecked(true);
        assertFalse(items.findItem(5).isChecked());

        assertEquals(activity.getString(R.string.setup), menu.findItem(1).getTitle().toString());
        // Choosing entry 1 must start an intent whose component is the setup activity.
        choose(activity, 1);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(FieldTestConfigActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void singlePartGsmToWcdmaItemsShowTheirReports() {
        // Item ids do not map to request ids by a fixed offset. Item 7 reads request 7, item 8
        // reads 5, item 9 reads 8 and item 10 reads 6, as the pairs passed to shows below record.
        FieldTestActivity activity = startMain().get();
        // Numbers and 20-byte strings go in layout order. The first number 1 is expected as the
        // padded "001". Neighbour levels and rssi1 gain " dBm", while rssi 52 stays bare.
        shows(activity, 4, 2, payload(1, "LAC 4660", "RAC 12", "466/92", 52, "-61", "-62", "-63",
                        "-64", "-65", "-66", 3, 7, "46692", "TMSI 9", 30, 1, 4, "-70", 12),
                "GSM", R.id.arfcn, "001", R.id.mncmcc, "466/92", R.id.rssi, "52",
                R.id.ncellinfo1, "-61 dBm", R.id.ncellinfo6, "-66 dBm", R.id.freq_hop, "Active",
                R.id.plu, "30 (min)", R.id.band, "DCS", R.id.ciu, "TCH", R.id.rssi1, "-70 dBm",
                R.id.lcrc, "12");
        // Two strings and 16 numbers give 40 + 64 = 104 bytes and the 18 fields of request 3. Most
        // codes appear as names, for example 12 as "MCS_9" and 13 as "MCS_INVALID". Number 54
        // keeps its value with " (sec)" appended.
        shows(activity, 5, 3, payload("Attached", 3, 4, 1, 2, 54, 3, 12, 13, 1, 2, 7, 3, 20, 5,
                        "-80", 2, 5),
                "GPRS", R.id.gprsAttach, "Attached",
                R.id.gprsAttachStatus, "Combined GPRS/IMSI attach", R.id.gprsChannel, "PDTCH",
                R.id.macMode, "EXTENDED_DYNAMIC_ALLOCATION", R.id.networkOperationMode, "NOM_III",
                R.id.periodicRacTim, "54 (sec)", R.id.cipheringValue, "GEA3",
                R.id.rlcUlCs, "MCS_9", R.id.rlcDlCs, "MCS_INVALID", R.id.pbcchPresent, "Active",
                R.id.ncMode, "NC2", R.id.egprsBepPeriod, "7",
                R.id.egprsLqMeasureMode, "LINK_QUALITY_MEASUREMENT_MODE_3",
                R.id.egprsMeanBep, "20", R.id.egprsCvBep, "5", R.id.rxlev, "-80",
                R.id.firstSlotUsed, "2", R.id.slotCombination, "4R1T");
        // The eight numbers fill the 32-byte layout. The screen still has a ninth field,
        // secondGCellId, which shows "N/A".
        shows(activity, 6, 4, payload(0, 1, 0, 1, 2, 7, 5, 9),
                "AMR", R.id.ulChannelMode, "AMR FR", R.id.dlChannelMode, "AMR HR",
                R.id.acs0, "CodecBitRate_4_75", R.id.acs3, "CodecBitRate_12_2", R.id.cI, "5",
                R.id.timeSlotUsed, "9", R.id.secondGCellId, "N/A");
        // Ten numbers and eleven strings make 40 + 220 = 260 bytes and 21 fields. String levels
        // gain " dB" or " dBm", and the last number 6 becomes "6 (sec)".
        shows(activity, 7, 7, payload(1, "-10", "-12", "-14", "-16", "-115", 1, 2, 3, 4, 5, 6, 7,
                        8, "-18", "-101", "-20", "-103", "-22", "-105", 6),
                "3G reselection parameters", R.id.reselType, "ECNO",
                R.id.sIntraFreqSearch, "-10 dB", R.id.sIntraRatSearch, "-14 dB",
                R.id.qQualmin, "-16 dB", R.id.qRxlevmin, "-115 dBm", R.id.qHyst1s, "1 dB",
                R.id.qInterRATOffset2sn, "8 dB", R.id.qIntraFreqQualmin, "-18 dB",
                R.id.qIntraFreqQrxlevmin, "-101 dBm", R.id.qInterRATQrxlevmin, "-105 dBm",
                R.id.tReselection, "6 (sec)");
        // Five numbers fill the 20-byte layout. Every view here shows a converted value or a word
        // rather than the raw code.
        shows(activity, 8, 5, payload(5, 13, 6, 0, 15),
                "2G reselection parameters", R.id.qSearchI, "-78 dBm", R.id.qSearchP, "-58 dBm",
                R.id.fddqMin, "-14 dB", R.id.fddqOffset, "Always", R.id.fddqGprsOffset, "+28 dB");
        // M value 7 is padded to four digits ("0007") and N value 12 to three ("012"). Four ranked
        // 3G cells follow, stored column by column, and then two GSM neighbours.
        shows(activity, 9, 8, payload(1, 10700, "-80", 7, 12, 3, "-12", 4, 11, 12, 13, 14,
                        21, 22, 23, 24, "-81", "-82", "-83", "-84", "R1", "R2", "R3", "R4",
                        "-5", "-6", "-7", "-8", "E1", "E2", "E3", "E4", 2, 31, 32, "-91", "-92",
                        "G1", "G2"),
                "3G reselection status", R.id.servingPSC, "1", R.id.servingUARFCN, "10700",
                R.id.servingAGC, "-80 dBm", R.id.servingECNO_M_Value, "0007",
                R.id.servingECNO_N_Value, "012", R.id.realECNO, "-12", R.id.num3GCell3G, "4",
                R.id.rankPSC_1, "11", R.id.rankUARFCN_1, "21", R.id.racnkRSCP_1, "-81 dBm",
                R.id.rankCalRankRSCP_1, "R1", R.id.rankECNO_1, "-5 dB",
                R.id.rankCalRankECNO_1, "E1", R.id.rankPSC_4, "14", R.id.rankCalRankECNO_4, "E4",
                R.id.num2GCell, "2", R.id.neighborGsmARFCN_1, "31",
                R.id.neighborGsmRssi_1, "-91 dBm", R.id.neighborGSMRankRssi_2, "G2");
        // The four neighbours are stored as columns of SCs, UARFCNs, RSCPs and Ec/Nos. Neighbour 1
        // therefore takes 11, 21, "-81" and "-5".
        shows(activity, 10, 6, payload(60, "-70", 4, 11, 12, 13, 14, 21, 22, 23, 24,
                        "-81", "-82", "-83", "-84", "-5", "-6", "-7", "-8"),
                "2G reselection status", R.id.servingARFCN, "60", R.id.servingRSSI, "-70 dBm",
                R.id.num3GCell2G, "4", R.id.neighborSC_1, "11", R.id.neighborUARFCN_1, "21",
                R.id.neighborRSCP_1, "-81 dBm", R.id.neighborECNO_1, "-5 dB",
                R.id.neighborSC_4, "14", R.id.neighborECNO_4, "-8 dB");
        // RRC code 3 shows as "CELL_DCH" here, while the recreation test expects code 2 as
        // "CELL_FACH". The count 3 is followed by three serving PSCs.
        shows(activity, 11, 9, payload(3, 7, 10700, "-75", 9, 5, 4, "-6", 3, 101, 102, 103,
                        "RNC 9", "Cell 42"),
                "WCDMA", R.id.rrcStatus, "CELL_DCH", R.id.spreadingFactor, "SF 512",
                R.id.servingUARFCN_WCDMA, "10700", R.id.servingAGC_WCDMA, "-75 dBm",
                R.id.servingECNO_M_Value_WCDMA, "0009", R.id.servingECNO_N_Value_WCDMA, "005",
                R.id.servingECNO_WCDMA, "4", R.id.realECNO_WCDMA, "-6", R.id.num3GServing, "3",
                R.id.servingPSC_1, "101", R.id.servingPSC_3, "103", R.id.rncId, "RNC 9",
                R.id.cellId, "Cell 42");
    }

    @Test
    public void singlePartL3ToCombinationItemsShowTheirReports() {
        FieldTestActivity activity = startMain().get();
        // The first ten numbers are channel modes and the next ten are message ids, and slot i
        // pairs one of each. Slot 1 is mode 0 "UL CCCH" with id 0. Slot 10 is mode 3 "DL DCCH"
        // with id 57.
        shows(activity, 12, 10, payload(0, 1, 2, 3, 4, 5, 6, 0, 0, 3,
                        0, 63, 37, 38, 39, 19, 17, 10, 15, 57),
                "Layer 3 RPC signaling", R.id.ulDlChannelMode1, "UL CCCH",
                R.id.rpcMsgId1, "ACTIVE_SET_UPDATE_MSG", R.id.ulDlChannelMode2, "UL DCCH",
                R.id.rpcMsgId2, "UTRAN_MOBILITY_INFORMATION_FAILURE_MSG",
                R.id.ulDlChannelMode7, "DL PCCH", R.id.ulDlChannelMode10, "DL DCCH",
                R.id.rpcMsgId10, "UPLINK_DIRECT_TRANSFER_MSG");
        shows(activity, 13, 11, payload("21", 3, 2, 5, "1234"),
                "PRACH/RACH info", R.id.ulTxPower, "21 dBm", R.id.numPreamblesSent, "3",
                R.id.aichStatus, "Negative ACK", R.id.accessSlot, "5", R.id.sfn, "1234");
        // After the count 8 and window 100 come columns of eight channel ids, eight CRC-received
        // counts and eight error counts.
        shows(activity, 16, 17, payload(8, 100, 1, 2, 3, 4, 5, 6, 7, 8,
                        11, 12, 13, 14, 15, 16, 17, 18, 21, 22, 23, 24, 25, 26, 27, 28),
                "3G BLER status", R.id.numTrChan, "8", R.id.winSize, "100", R.id.trChanId1, "1",
                R.id.crcRece1, "11", R.id.crcError1, "21", R.id.trChanId8, "8",
                R.id.crcError8, "28");
        // After the count 3, each attribute has a group of three: ids, types, code rates, CRC
        // codes, TTI codes and rate-matching values. Channel 1 takes 1, 0, 0, 4, 3, 10, which
        // shows as 1, DCH, No coding, 24, 80, 10.
        shows(activity, 18, 21, payload(3, 1, 2, 3, 0, 1, 0, 0, 3, 1, 4, 0, 1, 3, 0, 1,
                        10, 20, 30),
                "3G uplink transport format", R.id.ulNumTrChan, "3", R.id.ulTrChanId1, "1",
                R.id.ulTrChanType1, "DCH", R.id.ulCodeRate1, "No coding", R.id.ulNumCrc1, "24",
                R.id.ulTtiFmt1, "80", R.id.ulRmAttr1, "10", R.id.ulTrChanType2, "RACH",
                R.id.ulCodeRate2, "1/3 and turbo", R.id.ulCodeRate3, "1/2 and convolutional",
                R.id.ulTtiFmt3, "20", R.id.ulRmAttr3, "30");
        // Count 4 is followed by columns of ids, type codes and PDU totals. Channel 1 type 5 is
        // "DTCH" and channel 4 type 2 is "CCCH".
        shows(activity, 19, 22, payload(4, 1, 2, 3, 4, 5, 3, 0, 2, 100, 101, 102, 103),
                "3G downlink RLC AM status", R.id.dlRlcNumDlRlcEntity, "4", R.id.dlRlcChanId1, "1",
                R.id.dlRlcChanType1, "DTCH", R.id.dlRlcTotRxPdu1, "100",
                R.id.dlRlcChanType4, "CCCH", R.id.dlRlcTotRxPdu4, "103");
        // The count 2 still comes with four slots per column. The zero slots pad the layout to 52
        // bytes.
        shows(activity, 20, 23, payload(2, 7, 8, 0, 0, 4, 1, 0, 0, 50, 60, 0, 0),
                "3G uplink RLC AM status", R.id.ulRlcNumUlRlcEntity, "2", R.id.ulRlcChanId1, "7",
                R.id.ulRlcChanType1, "CTCH", R.id.ulRlcTotRxPdu1, "50",
                R.id.ulRlcChanType2, "PCCH", R.id.ulRlcTotRxPdu2, "60");
        shows(activity, 21, 24, payload(1, 2, 3, 4, 5, 6, 7, 8, 9, 10),
                "HSDPA CQI status", R.id.cqi1, "1", R.id.cqi10, "10");
        shows(activity, 22, 25, payload("-1", "-2", "-3", "-4", "-5", "-6", "-7", "-8", "-9",
                        "-10", "-51", "-52", "-53", "-54", "-55", "-56", "-57", "-58", "-59", "-60"),
                "3G AGC status", R.id.thirdGTx1, "-1 dBm", R.id.thirdGRx1, "-51 dBm",
                R.id.thirdGTx10, "-10 dBm", R.id.thirdGRx10, "-60 dBm");
        // Ten event codes are followed by ten first infos and ten second infos. Start events show
        // infos as numbers, and end events show them as result and cause words. Event code 9 is
        // outside the table, so event 10 and its infos read "N/A".
        shows(activity, 23, 26, payload(0, 1, 2, 3, 4, 5, 1, 3, 5, 9,
                        100, 1, 102, 0, 104, 1, 7, 0, 0, 0,
                        200, 2, 202, 1, 204, 9, 1, 5, 3, 0),
                "3G reselection events", R.id.thirdGReselectEvent1, "Intra Freq Resel Start",
                R.id.thirdGReselectInfo11, "100", R.id.thirdGReselectInfo12, "200",
                R.id.thirdGReselectEvent2, "Intra Freq Resel End",
                R.id.thirdGReselectInfo21, "Success", R.id.thirdGReselectInfo22, "Cell Barred",
                R.id.thirdGReselectEvent4, "Inter Freq Reselection End",
                R.id.thirdGReselectInfo41, "Failure",
                R.id.thirdGReselectInfo42, "SIB decode time-out",
                R.id.thirdGReselectEvent5, "Inter RAT Reselection Start",
                R.id.thirdGReselectInfo52, "204",
                R.id.thirdGReselectEvent6, "Inter RAT Reselection End",
                R.id.thirdGReselectInfo61, "Success", R.id.thirdGReselectInfo62, "GSM Invalid State",
                R.id.thirdGReselectInfo71, "N/A", R.id.thirdGReselectInfo81, "Failure",
                R.id.thirdGReselectInfo92, "GSM PLMN Mismatch",
                R.id.thirdGReselectEvent10, "N/A", R.id.thirdGReselectInfo102, "N/A");
        // Three numbers are followed by eight 20-byte TFC strings: 12 + 160 = 172 bytes.
        shows(activity, 24, 27, payload(1, 2, 3, "TFC 1", "TFC 2", "TFC 3", "TFC 4", "TFC 5",
                        "TFC 6", "TFC 7", "TFC 8"),
                "3G downlink transport format combination", R.id.thirdGDlcombineCctrchId, "1",
                R.id.thirdGDlcombineNumTrChan, "2", R.id.thirdGDlcombineLastTfcId, "3",
                R.id.thirdGDlcombineTfc1, "TFC 1", R.id.thirdGDlcombineTfc8, "TFC 8");
    }

    @Test
    public void multiPartItemsFillEveryPart() {
        FieldTestActivity activity = startMain().get();
        // Parts 1 and 2 are reported first, and shows reports only part 3 (id 14). One page must
        // then show all three parts, each with its own serving AGC.
        report(12, DCH_ACTIVE_SET);
        report(13, DCH_MONITORED_SET);
        shows(activity, 14, 14, payload("-72", 41, 42, 43, 44, 45, 46, 0, 0, 0, 0, 0, 0,
                        0, 0, 0, 0, 0, 0, 51, 52, 53, 54, 55, 56),
                "3G DCH status", R.id.servingAGC_3GDCH1, "-70 dBm", R.id.activePSC1, "1",
                R.id.activeECNO1, "11", R.id.activeECNO6, "16",
                R.id.servingAGC_3GDCH2, "-71 dBm", R.id.monitorPSC1, "21",
                R.id.monitorECNO6, "36", R.id.servingAGC_3GDCH3, "-72 dBm",
                R.id.detectPSC6, "46", R.id.detectECNO6, "56");

        // Each neighbour-list part is a frequency count, a UARFCN and 20 PSCs, so 22 numbers make
        // 88 bytes. Part 1 is set here and part 2 (id 16) through shows.
        report(15, payload(2, 10700, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17,
                18, 19, 20));
        shows(activity, 15, 16, payload(1, 10563, 21, 22, 23, 24, 25, 26, 27, 28, 29, 30, 31,
                        32, 33, 34, 35, 36, 37, 38, 39, 40),
                "3G neighbor list status", R.id.numFreq1, "2", R.id.uarfcn1, "10700",
                R.id.nbr1PSC1, "1", R.id.nbr1PSC20, "20", R.id.numFreq2, "1",
                R.id.uarfcn2, "10563", R.id.nbr2PSC20, "40");

        // The downlink format spans requests 18, 19 and 20, each 20 numbers. The first of each
        // sets that part's CCTrCH id, for example 11 for part 3.
        report(18, payload(1, 2, 3, 2, 0, 1, 0, 160, 4, 5, 11, 12, 13, 14, 15, 1, 2, 3, 4, 5));
        report(19, payload(6, 7, 8, 3, 1, 2, 1, 170, 9, 10, 21, 22, 23, 24, 25, 6, 7, 8, 9, 10));
        shows(activity, 17, 20, payload(11, 12, 13, 5, 3, 4, 3, 180, 14, 15,
                        31, 32, 33, 34, 35, 16, 17, 18, 19, 20),
                "3G downlink transport format", R.id.cctrchId1, "1", R.id.dlTrChanType1, "DCH",
                R.id.dlCodeRate1, "1/2 and convolutional", R.id.dlNumCrc1, "8",
                R.id.dlTtiFmt1, "10", R.id.dlRmAttr1, "160", R.id.dlTrBkSize11, "11",
                R.id.dlNumTrBk11, "1", R.id.dlNumTrBk15, "5", R.id.dlTrChanType2, "DSCH",
                R.id.dlCodeRate2, "1/3 and convolutional", R.id.dlNumTrBk25, "10",
                R.id.cctrchId3, "11", R.id.dlTrChanType3, "FACH", R.id.dlCodeRate3, "No coding",
                R.id.dlNumCrc3, "24", R.id.dlTtiFmt3, "80", R.id.dlTrBkSize35, "35",
                R.id.dlNumTrBk35, "20");
    }

    @Test
    public void pollingRepeatsFollowsTheChosenItemAndStopsOnPause() {
        ActivityController<FieldTestActivity> controller = startMain();
        FieldTestActivity activity = controller.get();
        report(24, payload(1, 2, 3, 4, 5, 6, 7, 8, 9, 10));
        choose(activity, 21);
        report(24, payload(11, 2, 3, 4, 5, 6, 7, 8, 9, 10));
        // Two seconds in, the view still holds the report read when the item was chosen. By the
        // third second the poll has read the changed report.
        letSecondsPass(2);
        assertEquals("1", text(activity, R.id.cqi1));
        letSecondsPass(1);
        assertEquals("11", text(activity, R.id.cqi1));

        report(11, payload("21", 3, 1, 5, "1234"));
        choose(activity, 13);
        // Right after item 13 is chosen its view is still empty. The report set beforehand appears
        // only once the running poll reaches it.
        assertEquals("", text(activity, R.id.ulTxPower));
        letSecondsPass(3);
        assertEquals("21 dBm", text(activity, R.id.ulTxPower));

        // Pausing must log the disable step once and stop the poll.
        controller.pause();
        idle();
        assertEquals(1, logged("FT mode disabled"));
        // The request count taken after the pause must not grow over ten seconds. The view must
        // keep its last value even though the report changed.
        long requests = logged("Request -> RIL");
        report(11, payload("22", 3, 1, 5, "1234"));
        letSecondsPass(10);
        assertEquals(requests, logged("Request -> RIL"));
        assertEquals("21 dBm", text(activity, R.id.ulTxPower));
    }

    @Test
    public void firstStartStoresTheDefaultSettings() {
        FieldTestActivity activity = startMain().get();
        SharedPreferences prefs =
                activity.getSharedPreferences("ftSettings", Context.MODE_PRIVATE);
        // These are the values written on first start. getBoolean is given true as its fallback,
        // so reading false proves the flag was stored.
        assertEquals("1.0", prefs.getString("prefVersion", null));
        assertEquals(3, prefs.getInt("prefInterval", 0));
        assertFalse(prefs.getBoolean("prefEnableLog", true));
    }

    @Test
    public void recreationKeepsTheChosenItem() {
        ActivityController<FieldTestActivity> controller = startMain();
        // The report is set before the choice. After recreate, the new instance must come back on
        // item 11, including its title, and fill it (code 2 becomes "CELL_FACH").
        report(9, payload(2, 0, 10700, "-75", 9, 5, 4, "-6", 3, 101, 102, 103, "RNC 9", "Cell 42"));
        choose(controller.get(), 11);
        controller.recreate();
        idle();
        FieldTestActivity activity = controller.get();
        assertEquals("WCDMA", activity.getTitle().toString());
        assertEquals("CELL_FACH", text(activity, R.id.rrcStatus));
    }

    @Test
    public void radioErrorsKeepThePageAndPolling() {
        FieldTestActivity activity = startMain().get();
        // No report is set for item 4 yet, so its views start empty and the page stays open.
        choose(activity, 4);
        assertEquals("", text(activity, R.id.arfcn));
        report(2, payload(1, "LAC", "RAC", "MCC", 52, "-61", "-62", "-63", "-64", "-65", "-66",
                3, 0, "LRN", "TMSI", 30, 0, 0, "-70", 12));
        // Once a report appears, the poll already running fills the page within one interval.
        letSecondsPass(3);
        assertEquals("001", text(activity, R.id.arfcn));

        // Only part 1 of the three DCH parts is reported. Part 1 fills while part 2 stays empty,
        // and part 2 fills on a later poll after its report arrives.
        report(12, DCH_ACTIVE_SET);
        choose(activity, 14);
        letSecondsPass(3);
        assertEquals("-70 dBm", text(activity, R.id.servingAGC_3GDCH1));
        assertEquals("", text(activity, R.id.servingAGC_3GDCH2));
        report(13, DCH_MONITORED_SET);
        letSecondsPass(3);
        assertEquals("-71 dBm", text(activity, R.id.servingAGC_3GDCH2));
    }
}
