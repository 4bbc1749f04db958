/*
 * Shows readings for one chosen test item, fetched from the modem through raw OEM RIL requests,
 * and can append each reading to a log file. Lifecycle calls and menu picks only post messages to
 * mHandler, so all request state changes run one at a time on the activity's thread. onResume
 * enables the mode, the enable reply triggers a query, and the query reply starts a poll loop for
 * the item in mTestItemId. Each poll marshals a FieldTestUtil Parcel into
 * Phone.invokeOemRilRequestRaw and tags the reply with the item id in arg1, so replies for an item
 * the user has left are not shown. Replies become string lists that are written into TextViews
 * through id tables and, when logging is on, passed to FTLogger, a Handler on its own thread that
 * appends labelled lines to a file.
 */
package com.htc.fieldtest;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncResult;
import android.os.Bundle;
import android.os.Environment;
import android.os.FileUtils;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Parcel;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.widget.TextView;

import com.android.internal.telephony.Phone;
import com.android.internal.telephony.PhoneFactory;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class FieldTestActivity extends Activity {

    private static final String TAG = "FieldTestActivity";
    /**
     * When true, every handled event is traced at verbose level and onCreate starts from a
     * 5-second interval with logging on, although the stored preferences read in initSettings and
     * onResume still have the final say over both values.
     */
    private static final boolean DEBUG = true;

    /**
     * Sentinel for mTestItemId meaning no test item is picked yet: the placeholder layout is
     * shown, startTest posts nothing and no menu entry is checked.
     */
    private static final int MENU_ITEM_NOT_SELECTED = -1;

    // Menu group and item definition
    private static final int MENU_GROUP_ROOT = 100;
    /**
     * Ids of the two root menu entries. They share the switch in onOptionsItemSelected with the
     * test item ids 4 to 24, so they must stay outside that range.
     */
    private static final int MENU_ITEM_SETUP = 1;
    private static final int MENU_ITEM_SELECT = 2;

    /**
     * Group of the test item entries; onCreateOptionsMenu makes it exclusively checkable so one
     * entry shows a check mark at a time.
     */
    private static final int MENU_GROUP_TEST_ITEMS = 200;
    /**
     * Test item ids run without gaps from 4 to 24 in the same order as testItemNames and
     * testItemLayouts, and an id becomes an array index by subtracting MENU_ITEM_GSM. For example
     * MENU_ITEM_WCDMA is 11, giving index 7, which selects R.string.wcdma and R.layout.wcdmapage.
     * Adding or reordering an id means changing those arrays, itemShortCuts and MENU_ITEM_MAX
     * together.
     */
    private static final int MENU_ITEM_GSM = 4;
    private static final int MENU_ITEM_GPRS = 5;
    private static final int MENU_ITEM_AMR = 6;
    private static final int MENU_ITEM_3G_RESELECT_PARAM = 7;
    private static final int MENU_ITEM_2G_RESELECT_PARAM = 8;
    private static final int MENU_ITEM_3G_RESELECT_STATUS = 9;
    private static final int MENU_ITEM_2G_RESELECT_STATUS = 10;
    private static final int MENU_ITEM_WCDMA = 11;
    private static final int MENU_ITEM_L3_RPC_SIGNALING = 12;
    private static final int MENU_ITEM_PRACH_RACH = 13;
    /**
     * This item is answered in three separate requests (A, M and D parts), each shown in its own
     * block of views and logged under its own FT_LOG_ITEM code.
     */
    private static final int MENU_ITEM_3G_DCH_STATUS = 14;
    /**
     * Two-part item: the data comes back as ST1 and ST2 replies.
     */
    private static final int MENU_ITEM_3G_NEIGHBOR_LIST_STATUS = 15;
    private static final int MENU_ITEM_3G_BLER_STATUS = 16;
    /**
     * Three-part item: the data comes back as STATUS1, STATUS2 and STATUS3 replies.
     */
    private static final int MENU_ITEM_3G_DOWNLINK_TRANSPORT_FORMAT = 17;
    private static final int MENU_ITEM_3G_UPLINK_TRANSPORT_FORMAT = 18;
    private static final int MENU_ITEM_3G_DL_RLC_AM_STATUS = 19;
    private static final int MENU_ITEM_3G_UL_RLC_AM_STATUS = 20;
    private static final int MENU_ITEM_HSDPA_CQI_STATUS = 21;
    private static final int MENU_ITEM_3G_AGC_STATUS = 22;
    private static final int MENU_ITEM_3G_RESLECT_EVENT = 23;
    private static final int MENU_ITEM_3G_DOWNLINK_TRANSPORT_FORMAT_COMBINATION = 24;

    /**
     * Keyboard shortcuts for the test item entries, 21 letters from a to u, one per entry of
     * testItemNames; onCreateOptionsMenu indexes both arrays with the same i, so a shorter array
     * here would throw while the menu is built.
     */
    private static char[] itemShortCuts = {
            'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'i', 'j', 'k', 'l', 'm', 'n', 'o', 'p', 'q', 'r',
            's', 't', 'u'
    };

    // Upper bound of selectable menu items
    private static final int MENU_ITEM_MAX = 25;

    // Array containing the resource strings for each of the menu items
    private static int[] testItemNames = {
            R.string.gsm,
            R.string.gprs,
            R.string.amr,
            R.string.third_g_reselect_param,
            R.string.second_g_reselect_param,
            R.string.third_g_reselect_status,
            R.string.second_g_reselect_status,
            R.string.wcdma,
            R.string.l3_rpc_singaling,
            R.string.prach_rach_info,
            R.string.third_g_dch_status,
            R.string.third_g_neighbor_list_status,
            R.string.third_g_bler_status,
            R.string.third_g_downlink_transport_format,
            R.string.third_g_uplink_transport_format,
            R.string.third_g_dl_rlc_am_status,
            R.string.third_g_ul_rlc_am_status,
            R.string.hsdpa_cqi_status,
            R.string.third_g_agc_status,
            R.string.third_g_reselect_event,
            R.string.third_g_downlink_transport_format_combination
    };

    // Array containing the resource LayoutViews of each of the menu items
    private static int[] testItemLayouts = {
            R.layout.gsmpage, R.layout.gprspage, R.layout.amrpage, R.layout.thirdgreselectparampage,
            R.layout.secondgreselectparampage, R.layout.thirdgreselectstatuspage,
            R.layout.secondgreselectstatuspage, R.layout.wcdmapage, R.layout.l3rpcsignalingpage,
            R.layout.prachrachpage, R.layout.thirdgdchpage, R.layout.thirdgneighborpage,
            R.layout.thirdgblerstatuspage, R.layout.thirdgdownlinktransportformatpage,
            R.layout.thirdguplinktransportformatpage, R.layout.thirdgdlrlcamstatuspage,
            R.layout.thirdgulrlcamstatuspage, R.layout.hsdpacqistatuspage,
            R.layout.thirdgagcstatuspage, R.layout.thirdgreselecteventpage,
            R.layout.thirdgdownloadtransportformatcombinepage
    };

    // Polling interval between Field Test Mode EM requests
    private static final int POLLING_INTERVAL = 3000; // milliseconds

    /**
     * What-codes for mHandler. ENABLE, DISABLE, START, STOP and REQUEST are posted by this class;
     * ENABLED, DISABLED, RESPONSE and QUERY come back as completion messages from the phone with
     * an AsyncResult in obj.
     */
    private static final int EVENT_FIELD_TEST_ENABLE = 1000;
    private static final int EVENT_FIELD_TEST_ENABLED = 2000;
    private static final int EVENT_FIELD_TEST_DISABLE = 3000;
    private static final int EVENT_FIELD_TEST_DISABLED = 4000;
    private static final int EVENT_FIELD_TEST_START = 5000;
    private static final int EVENT_FIELD_TEST_STOP = 6000;
    /**
     * Each REQUEST carries in arg1 the test item it was issued for, which the handler compares
     * with mTestItemId before sending anything.
     */
    private static final int EVENT_FIELD_TEST_REQUEST = 7000;
    private static final int EVENT_FIELD_TEST_RESPONSE = 8000;
    private static final int EVENT_FIELD_TEST_QUERY = 9000;

    /**
     * Reply codes for the parts of the multi-part items. Together with REQUEST these are the codes
     * removeRequests clears when polling starts or stops.
     */
    private static final int EVENT_FIELD_TEST_RESPONSE_3G_DCH_STATUS_A = 8010;
    private static final int EVENT_FIELD_TEST_RESPONSE_3G_DCH_STATUS_M = 8011;
    private static final int EVENT_FIELD_TEST_RESPONSE_3G_DCH_STATUS_D = 8012;
    private static final int EVENT_FIELD_TEST_RESPONSE_3G_NEIGHBOR_ST1 = 8020;
    private static final int EVENT_FIELD_TEST_RESPONSE_3G_NEIGHBOR_ST2 = 8021;
    private static final int EVENT_FIELD_TEST_RESPONSE_3G_DL_TF_STATUS1 = 8030;
    private static final int EVENT_FIELD_TEST_RESPONSE_3G_DL_TF_STATUS2 = 8031;
    private static final int EVENT_FIELD_TEST_RESPONSE_3G_DL_TF_STATUS3 = 8032;

    // Arbitrary values for reperesnting FT log items
    private static final int FT_LOG_ITEM_3G_DCH_STATUS_A = 0x32;
    /**
     * These codes travel in arg1 of logger messages in place of a menu id. All of them, 0x32 to
     * 0x48 (50 to 72), lie above MENU_ITEM_MAX, so the menu-id range test in saveFTLog fails for
     * them and its switch picks the part-specific labels.
     */
    private static final int FT_LOG_ITEM_3G_DCH_STATUS_M = 0x33;
    private static final int FT_LOG_ITEM_3G_DCH_STATUS_D = 0x34;
    private static final int FT_LOG_ITEM_3G_NEIGHBOR_LIST_ST1 = 0x3C;
    private static final int FT_LOG_ITEM_3G_NEIGHBOR_LIST_ST2 = 0x3D;
    private static final int FT_LOG_ITEM_3G_DL_TF_STATUS1 = 0x46;
    private static final int FT_LOG_ITEM_3G_DL_TF_STATUS2 = 0x47;
    private static final int FT_LOG_ITEM_3G_DL_TF_STATUS3 = 0x48;

    /**
     * Keys for the instance-state Bundle written in onSaveInstanceState and read back in onCreate.
     */
    private static final String KEY_SELECTED_ITEM = "Selected item";
    private static final String KEY_INTERVAL = "Polling interval";
    private static final String KEY_LOG_ENABLED = "Log enabled";

    /**
     * Name of the private SharedPreferences file and its keys. Any stored prefVersion other than
     * FT_PREF_DEFAULT_VERSION makes initSettings overwrite the interval and log flag with the
     * defaults.
     */
    public static final String FT_PREFERENCE_NAME = "ftSettings";
    public static final String FT_PREF_VERSION = "prefVersion";
    public static final String FT_PREF_DEFAULT_VERSION = "1.0";
    public static final String FT_PREF_INTERVAL = "prefInterval";
    /**
     * Default polling interval in seconds; 3 equals POLLING_INTERVAL divided by 1000.
     */
    public static final int FT_PREF_DEFAULT_INTERVAL = 3;
    public static final String FT_PREF_ENABLE_LOG = "prefEnableLog";
    public static final boolean FT_PREF_DEFAULT_ENABLE_LOG = false;

    // TextViews for updating each of the test items
    private static int[] gsmValues = {
            R.id.arfcn, R.id.lac, R.id.rac, R.id.mncmcc, R.id.rssi, R.id.ncellinfo1, R.id.ncellinfo2,
            R.id.ncellinfo3, R.id.ncellinfo4, R.id.ncellinfo5, R.id.ncellinfo6, R.id.rx_quality,
            R.id.freq_hop, R.id.lrn, R.id.tmsi, R.id.plu, R.id.band, R.id.ciu, R.id.rssi1,
            R.id.lcrc
    };

    /**
     * Each ...Values array lists TextView ids in the order the fields appear in the parsed reply:
     * string i goes to the view whose id sits at index i. The matching ...AttributeNames array
     * further down holds the log label for the same index, so the two must keep the same order.
     */
    private static int[] gprsValues = {
            R.id.gprsAttach, R.id.gprsAttachStatus, R.id.gprsChannel, R.id.macMode,
            R.id.networkOperationMode, R.id.periodicRacTim, R.id.cipheringValue, R.id.rlcUlCs,
            R.id.rlcDlCs, R.id.pbcchPresent, R.id.ncMode, R.id.egprsBepPeriod,
            R.id.egprsLqMeasureMode, R.id.egprsMeanBep, R.id.egprsCvBep, R.id.rxlev,
            R.id.firstSlotUsed, R.id.slotCombination
    };

    /**
     * Nine ids: two channel modes, four ACS values, then the last three single fields.
     */
    private static int[] AmrValues = {
            R.id.ulChannelMode, R.id.dlChannelMode, R.id.acs0, R.id.acs1, R.id.acs2, R.id.acs3,
            R.id.cI, R.id.timeSlotUsed, R.id.secondGCellId
    };

    /**
     * 21 ids, one per reselection parameter, in reply order.
     */
    private static int[] thirdGReselectParamValues = {
            R.id.reselType, R.id.sIntraFreqSearch, R.id.sInterFreqSearch, R.id.sIntraRatSearch,
            R.id.qQualmin, R.id.qRxlevmin, R.id.qHyst1s, R.id.qHyst2s, R.id.qIntraFreqOffset1sn,
            R.id.qIntraFreqOffset2sn, R.id.qInterFreqOffset1sn, R.id.qInterFreqOffset2sn,
            R.id.qInterRATOffset1sn, R.id.qInterRATOffset2sn, R.id.qIntraFreqQualmin,
            R.id.qIntraFreqQrxlevmin, R.id.qInterFreqQualmin, R.id.qInterFreqQrxlevmin,
            R.id.qInterRATQualmin, R.id.qInterRATQrxlevmin, R.id.tReselection
    };

    private static int[] secondGReselectParamValues = {
            R.id.qSearchI, R.id.qSearchP, R.id.fddqMin, R.id.fddqOffset, R.id.fddqGprsOffset
    };

    /**
     * 39 ids: eight serving-cell fields, four ranked cells of six fields each, then a count and
     * two GSM neighbours of three fields each.
     */
    private static int[] thirdGReselectStatusValues = {
            R.id.servingPSC, R.id.servingUARFCN, R.id.servingAGC, R.id.servingECNO_M_Value,
            R.id.servingECNO_N_Value, R.id.servingECNO, R.id.realECNO, R.id.num3GCell3G,
            R.id.rankPSC_1, R.id.rankUARFCN_1, R.id.racnkRSCP_1, R.id.rankCalRankRSCP_1,
            R.id.rankECNO_1, R.id.rankCalRankECNO_1, R.id.rankPSC_2, R.id.rankUARFCN_2,
            R.id.rankRSCP_2, R.id.rankCalRankRSCP_2, R.id.rankECNO_2, R.id.rankCalRankECNO_2,
            R.id.rankPSC_3, R.id.rankUARFCN_3, R.id.rankRSCP_3, R.id.rankCalRankRSCP_3,
            R.id.rankECNO_3, R.id.rankCalRankECNO_3, R.id.rankPSC_4, R.id.rankUARFCN_4,
            R.id.rankRSCP_4, R.id.rankCalRankRSCP_4, R.id.rankECNO_4, R.id.rankCalRankECNO_4,
            R.id.num2GCell, R.id.neighborGsmARFCN_1, R.id.neighborGsmRssi_1,
            R.id.neighborGSMRankRssi_1, R.id.neighborGsmARFCN_2, R.id.neighborGsmRssi_2,
            R.id.neighborGSMRankRssi_2
    };

    /**
     * 19 ids: three serving fields followed by four neighbour groups of four fields each.
     */
    private static int[] secondGReselectStatusValues = {
            R.id.servingARFCN, R.id.servingRSSI, R.id.num3GCell2G, R.id.neighborSC_1,
            R.id.neighborUARFCN_1, R.id.neighborRSCP_1, R.id.neighborECNO_1, R.id.neighborSC_2,
            R.id.neighborUARFCN_2, R.id.neighborRSCP_2, R.id.neighborECNO_2, R.id.neighborSC_3,
            R.id.neighborUARFCN_3, R.id.neighborRSCP_3, R.id.neighborECNO_3, R.id.neighborSC_4,
            R.id.neighborUARFCN_4, R.id.neighborRSCP_4, R.id.neighborECNO_4
    };

    private static int[] wcdmaValues = {
            R.id.rrcStatus, R.id.spreadingFactor, R.id.servingUARFCN_WCDMA, R.id.servingAGC_WCDMA,
            R.id.servingECNO_M_Value_WCDMA, R.id.servingECNO_N_Value_WCDMA, R.id.servingECNO_WCDMA,
            R.id.realECNO_WCDMA, R.id.num3GServing, R.id.servingPSC_1, R.id.servingPSC_2,
            R.id.servingPSC_3, R.id.rncId, R.id.cellId
    };

    /**
     * Ten pairs of channel mode and message id, filled in reply order.
     */
    private static int[] l3RpcSignalingValues = {
            R.id.ulDlChannelMode1, R.id.rpcMsgId1, R.id.ulDlChannelMode2, R.id.rpcMsgId2,
            R.id.ulDlChannelMode3, R.id.rpcMsgId3, R.id.ulDlChannelMode4, R.id.rpcMsgId4,
            R.id.ulDlChannelMode5, R.id.rpcMsgId5, R.id.ulDlChannelMode6, R.id.rpcMsgId6,
            R.id.ulDlChannelMode7, R.id.rpcMsgId7, R.id.ulDlChannelMode8, R.id.rpcMsgId8,
            R.id.ulDlChannelMode9, R.id.rpcMsgId9, R.id.ulDlChannelMode10, R.id.rpcMsgId10
    };

    /**
     * Five ids for the PRACH/RACH page, filled from the first five reply strings.
     */
    private static int[] prachRachinfoValues = {
            R.id.ulTxPower, R.id.numPreamblesSent, R.id.aichStatus, R.id.accessSlot, R.id.sfn
    };

    /**
     * Used only by updateTable3gDchStatusA, never by getCurrentTable: one AGC value followed by
     * six PSC/ECNO pairs, 13 ids in all.
     */
    private static int[] thirdGDchStatusAValues = {
            R.id.servingAGC_3GDCH1, R.id.activePSC1, R.id.activeECNO1, R.id.activePSC2,
            R.id.activeECNO2, R.id.activePSC3, R.id.activeECNO3, R.id.activePSC4, R.id.activeECNO4,
            R.id.activePSC5, R.id.activeECNO5, R.id.activePSC6, R.id.activeECNO6
    };

    /**
     * Same shape as thirdGDchStatusAValues for the M part, filled by updateTable3gDchStatusM.
     */
    private static int[] thirdGDchStatusMValues = {
            R.id.servingAGC_3GDCH2, R.id.monitorPSC1, R.id.monitorECNO1, R.id.monitorPSC2,
            R.id.monitorECNO2, R.id.monitorPSC3, R.id.monitorECNO3, R.id.monitorPSC4,
            R.id.monitorECNO4, R.id.monitorPSC5, R.id.monitorECNO5, R.id.monitorPSC6,
            R.id.monitorECNO6
    };

    /**
     * Same shape again for the D part, filled by updateTable3gDchStatusD.
     */
    private static int[] thirdGDchStatusDValues = {
            R.id.servingAGC_3GDCH3, R.id.detectPSC1, R.id.detectECNO1, R.id.detectPSC2,
            R.id.detectECNO2, R.id.detectPSC3, R.id.detectECNO3, R.id.detectPSC4,
            R.id.detectECNO4, R.id.detectPSC5, R.id.detectECNO5, R.id.detectPSC6,
            R.id.detectECNO6
    };

    /**
     * 22 ids for the ST1 part: two header fields and twenty PSC slots; updateTable3gNeigborStatus1
     * fills it directly.
     */
    private static int[] thirdGNeighborListStatus1Values = {
            R.id.numFreq1, R.id.uarfcn1, R.id.nbr1PSC1, R.id.nbr1PSC2, R.id.nbr1PSC3,
            R.id.nbr1PSC4, R.id.nbr1PSC5, R.id.nbr1PSC6, R.id.nbr1PSC7, R.id.nbr1PSC8,
            R.id.nbr1PSC9, R.id.nbr1PSC10, R.id.nbr1PSC11, R.id.nbr1PSC12, R.id.nbr1PSC13,
            R.id.nbr1PSC14, R.id.nbr1PSC15, R.id.nbr1PSC16, R.id.nbr1PSC17, R.id.nbr1PSC18,
            R.id.nbr1PSC19, R.id.nbr1PSC20
    };

    /**
     * Same 22-id shape for the ST2 part, filled by updateTable3gNeigborStatus2.
     */
    private static int[] thirdGNeighborListStatus2Values = {
            R.id.numFreq2, R.id.uarfcn2, R.id.nbr2PSC1, R.id.nbr2PSC2, R.id.nbr2PSC3, R.id.nbr2PSC4,
            R.id.nbr2PSC5, R.id.nbr2PSC6, R.id.nbr2PSC7, R.id.nbr2PSC8, R.id.nbr2PSC9,
            R.id.nbr2PSC10, R.id.nbr2PSC11, R.id.nbr2PSC12, R.id.nbr2PSC13, R.id.nbr2PSC14,
            R.id.nbr2PSC15, R.id.nbr2PSC16, R.id.nbr2PSC17, R.id.nbr2PSC18, R.id.nbr2PSC19,
            R.id.nbr2PSC20
    };

    /**
     * 26 ids: two header fields, then eight transport channels of three fields each.
     */
    private static int[] thirdGBlerStatusValues = {
            R.id.numTrChan, R.id.winSize, R.id.trChanId1, R.id.crcRece1, R.id.crcError1,
            R.id.trChanId2, R.id.crcRece2, R.id.crcError2, R.id.trChanId3, R.id.crcRece3,
            R.id.crcError3, R.id.trChanId4, R.id.crcRece4, R.id.crcError4, R.id.trChanId5,
            R.id.crcRece5, R.id.crcError5, R.id.trChanId6, R.id.crcRece6, R.id.crcError6,
            R.id.trChanId7, R.id.crcRece7, R.id.crcError7, R.id.trChanId8, R.id.crcRece8,
            R.id.crcError8
    };

    /**
     * 20 ids per part: ten header fields followed by five pairs of block size and block count; the
     * arrays for parts 2 and 3 below have the same shape.
     */
    private static int[] thirdGDnlinkTransportFormatST1Values = {
            R.id.cctrchId1, R.id.dlNumTrChan1, R.id.dlTrChanId1, R.id.dlTrChanType1,
            R.id.dlCodeRate1, R.id.dlNumCrc1, R.id.dlTtiFmt1, R.id.dlRmAttr1,
            R.id.dlNumTrFmts1, R.id.dlTfInfoBase1, R.id.dlTrBkSize11, R.id.dlNumTrBk11,
            R.id.dlTrBkSize12, R.id.dlNumTrBk12, R.id.dlTrBkSize13, R.id.dlNumTrBk13,
            R.id.dlTrBkSize14, R.id.dlNumTrBk14, R.id.dlTrBkSize15, R.id.dlNumTrBk15
    };

    private static int[] thirdGDnlinkTransportFormatST2Values = {
            R.id.cctrchId2, R.id.dlNumTrChan2, R.id.dlTrChanId2, R.id.dlTrChanType2,
            R.id.dlCodeRate2, R.id.dlNumCrc2, R.id.dlTtiFmt2, R.id.dlRmAttr2, R.id.dlNumTrFmts2,
            R.id.dlTfInfoBase2, R.id.dlTrBkSize21, R.id.dlNumTrBk21, R.id.dlTrBkSize22,
            R.id.dlNumTrBk22, R.id.dlTrBkSize23, R.id.dlNumTrBk23, R.id.dlTrBkSize24,
            R.id.dlNumTrBk24, R.id.dlTrBkSize25, R.id.dlNumTrBk25
    };

    private static int[] thirdGDnlinkTransportFormatST3Values = {
            R.id.cctrchId3, R.id.dlNumTrChan3, R.id.dlTrChanId3, R.id.dlTrChanType3,
            R.id.dlCodeRate3, R.id.dlNumCrc3, R.id.dlTtiFmt3, R.id.dlRmAttr3, R.id.dlNumTrFmts3,
            R.id.dlTfInfoBase3, R.id.dlTrBkSize31, R.id.dlNumTrBk31, R.id.dlTrBkSize32,
            R.id.dlNumTrBk32, R.id.dlTrBkSize33, R.id.dlNumTrBk33, R.id.dlTrBkSize34,
            R.id.dlNumTrBk34, R.id.dlTrBkSize35, R.id.dlNumTrBk35
    };

    /**
     * 19 ids: a channel count, then three channels of six fields each.
     */
    private static int[] thirdGUplinkTransportFormatValues = {
            R.id.ulNumTrChan, R.id.ulTrChanId1, R.id.ulTrChanType1, R.id.ulCodeRate1,
            R.id.ulNumCrc1, R.id.ulTtiFmt1, R.id.ulRmAttr1, R.id.ulTrChanId2, R.id.ulTrChanType2,
            R.id.ulCodeRate2, R.id.ulNumCrc2, R.id.ulTtiFmt2, R.id.ulRmAttr2, R.id.ulTrChanId3,
            R.id.ulTrChanType3, R.id.ulCodeRate3, R.id.ulNumCrc3, R.id.ulTtiFmt3, R.id.ulRmAttr3
    };

    /**
     * 13 ids: an entity count, then four entities of three fields; the UL array below has the same
     * shape.
     */
    private static int[] thirdGDlRlcAmStatusValues = {
            R.id.dlRlcNumDlRlcEntity, R.id.dlRlcChanId1, R.id.dlRlcChanType1, R.id.dlRlcTotRxPdu1,
            R.id.dlRlcChanId2, R.id.dlRlcChanType2, R.id.dlRlcTotRxPdu2, R.id.dlRlcChanId3,
            R.id.dlRlcChanType3, R.id.dlRlcTotRxPdu3, R.id.dlRlcChanId4, R.id.dlRlcChanType4,
            R.id.dlRlcTotRxPdu4
    };

    private static int[] thirdGUlRlcAmStatusValues = {
            R.id.ulRlcNumUlRlcEntity, R.id.ulRlcChanId1, R.id.ulRlcChanType1, R.id.ulRlcTotRxPdu1,
            R.id.ulRlcChanId2, R.id.ulRlcChanType2, R.id.ulRlcTotRxPdu2, R.id.ulRlcChanId3,
            R.id.ulRlcChanType3, R.id.ulRlcTotRxPdu3, R.id.ulRlcChanId4, R.id.ulRlcChanType4,
            R.id.ulRlcTotRxPdu4
    };

    private static int[] hsdpaCqiStatusValues = {
            R.id.cqi1,  R.id.cqi2,  R.id.cqi3,  R.id.cqi4,  R.id.cqi5,
            R.id.cqi6,  R.id.cqi7,  R.id.cqi8,  R.id.cqi9,  R.id.cqi10
    };

    /**
     * Ten Tx/Rx pairs, 20 ids.
     */
    private static int[] thirdGAgcStatusValues = {
            R.id.thirdGTx1, R.id.thirdGRx1, R.id.thirdGTx2, R.id.thirdGRx2, R.id.thirdGTx3,
            R.id.thirdGRx3, R.id.thirdGTx4, R.id.thirdGRx4, R.id.thirdGTx5, R.id.thirdGRx5,
            R.id.thirdGTx6, R.id.thirdGRx6, R.id.thirdGTx7, R.id.thirdGRx7, R.id.thirdGTx8,
            R.id.thirdGRx8, R.id.thirdGTx9, R.id.thirdGRx9, R.id.thirdGTx10, R.id.thirdGRx10
    };

    /**
     * 30 ids: ten events, each followed by its two info fields.
     */
    private static int[] thirdGReselectEventValues = {
            R.id.thirdGReselectEvent1, R.id.thirdGReselectInfo11, R.id.thirdGReselectInfo12,
            R.id.thirdGReselectEvent2, R.id.thirdGReselectInfo21, R.id.thirdGReselectInfo22,
            R.id.thirdGReselectEvent3, R.id.thirdGReselectInfo31, R.id.thirdGReselectInfo32,
            R.id.thirdGReselectEvent4, R.id.thirdGReselectInfo41, R.id.thirdGReselectInfo42,
            R.id.thirdGReselectEvent5, R.id.thirdGReselectInfo51, R.id.thirdGReselectInfo52,
            R.id.thirdGReselectEvent6, R.id.thirdGReselectInfo61, R.id.thirdGReselectInfo62,
            R.id.thirdGReselectEvent7, R.id.thirdGReselectInfo71, R.id.thirdGReselectInfo72,
            R.id.thirdGReselectEvent8, R.id.thirdGReselectInfo81, R.id.thirdGReselectInfo82,
            R.id.thirdGReselectEvent9, R.id.thirdGReselectInfo91, R.id.thirdGReselectInfo92,
            R.id.thirdGReselectEvent10, R.id.thirdGReselectInfo101, R.id.thirdGReselectInfo102
    };

    /**
     * 11 ids: three header fields, then eight TFC slots.
     */
    private static int[] thirdGDlTransportFormatCombineValues = {
            R.id.thirdGDlcombineCctrchId, R.id.thirdGDlcombineNumTrChan, R.id.thirdGDlcombineLastTfcId,
            R.id.thirdGDlcombineTfc1, R.id.thirdGDlcombineTfc2, R.id.thirdGDlcombineTfc3,
            R.id.thirdGDlcombineTfc4, R.id.thirdGDlcombineTfc5, R.id.thirdGDlcombineTfc6,
            R.id.thirdGDlcombineTfc7, R.id.thirdGDlcombineTfc8
    };

    // Names of the TextViews for updating each of the test items
    private static int[] gsmAttributeNames = {
        R.string.arfcn,
        R.string.lac,
        R.string.rac,
        R.string.mncmcc,
        R.string.rssi,
        R.string.ncellinfo1,
        R.string.ncellinfo2,
        R.string.ncellinfo3,
        R.string.ncellinfo4,
        R.string.ncellinfo5,
        R.string.ncellinfo6,
        R.string.rx_quality,
        R.string.freq_hop,
        R.string.lrn,
        R.string.tmsi,
        R.string.plu,
        R.string.band,
        R.string.ciu,
        R.string.rssi1,
        R.string.lcrc
    };

    /**
     * Log labels in the same order as gprsValues. Every ...AttributeNames array is read only by
     * saveFTLog on the logger thread, never for the screen.
     */
    private static int[] gprsAttributeNames = {
        R.string.gprsAttach,
        R.string.gprsAttachStatus,
        R.string.gprsChannel,
        R.string.macMode,
        R.string.networkOperationMode,
        R.string.periodicRacTim,
        R.string.cipheringValue,
        R.string.rlcUlCs,
        R.string.rlcDlCs,
        R.string.pbcchPresent,
        R.string.ncMode,
        R.string.egprsBepPeriod,
        R.string.egprsLqMeasureMode,
        R.string.egprsMeanBep,
        R.string.egprsCvBep,
        R.string.rxlev,
        R.string.firstSlotUsed,
        R.string.slotCombination
    };

    private static int[] AmrAttributeNames = {
        R.string.ulChannelMode,
        R.string.dlChannelMode,
        R.string.acs0,
        R.string.acs1,
        R.string.acs2,
        R.string.acs3,
        R.string.cI,
        R.string.timeSlotUsed,
        R.string.secondGCellId
    };

    private static int[] thirdGReselectParamAttributeNames = {
        R.string.reselType,
        R.string.sIntraFreqSearch,
        R.string.sInterFreqSearch,
        R.string.sIntraRatSearch,
        R.string.qQualmin,
        R.string.qRxlevmin,
        R.string.qHyst1s,
        R.string.qHyst2s,
        R.string.qIntraFreqOffset1sn,
        R.string.qIntraFreqOffset2sn,
        R.string.qInterFreqOffset1sn,
        R.string.qInterFreqOffset2sn,
        R.string.qInterRATOffset1sn,
        R.string.qInterRATOffset2sn,
        R.string.qIntraFreqQualmin,
        R.string.qIntraFreqQrxlevmin,
        R.string.qInterFreqQualmin,
        R.string.qInterFreqQrxlevmin,
        R.string.qInterRATQualmin,
        R.string.qInterRATQrxlevmin,
        R.string.tReselection
    };

    private static int[] secondGReselectParamAttributeNames = {
        R.string.qSearchI,
        R.string.qSearchP,
        R.string.fddqMin,
        R.string.fddqOffset,
        R.string.fddqGprsOffset
    };

    private static int[] thirdGReselectStatusAttributeNames = {
        R.string.servingPSC,
        R.string.servingUARFCN,
        R.string.servingAGC,
        R.string.servingECNO_M_Value,
        R.string.servingECNO_N_Value,
        R.string.servingECNO,
        R.string.realECNO,
        R.string.num3GCell3G,
        R.string.rankPSC_1,
        R.string.rankUARFCN_1,
        R.string.racnkRSCP_1,
        R.string.rankCalRankRSCP_1,
        R.string.rankECNO_1,
        R.string.rankCalRankECNO_1,
        R.string.rankPSC_2,
        R.string.rankUARFCN_2,
        R.string.rankRSCP_2,
        R.string.rankCalRankRSCP_2,
        R.string.rankECNO_2,
        R.string.rankCalRankECNO_2,
        R.string.rankPSC_3,
        R.string.rankUARFCN_3,
        R.string.rankRSCP_3,
        R.string.rankCalRankRSCP_3,
        R.string.rankECNO_3,
        R.string.rankCalRankECNO_3,
        R.string.rankPSC_4,
        R.string.rankUARFCN_4,
        R.string.rankRSCP_4,
        R.string.rankCalRankRSCP_4,
        R.string.rankECNO_4,
        R.string.rankCalRankECNO_4,
        R.string.num2GCell,
        R.string.neighborGsmARFCN_1,
        R.string.neighborGsmRssi_1,
        R.string.neighborGSMRankRssi_1,
        R.string.neighborGsmARFCN_2,
        R.string.neighborGsmRssi_2,
        R.string.neighborGSMRankRssi_2
    };

    private static int[] secondGReselectStatusAttributeNames = {
        R.string.servingARFCN,
        R.string.servingRSSI,
        R.string.num3GCell2G,
        R.string.neighborSC_1,
        R.string.neighborUARFCN_1,
        R.string.neighborRSCP_1,
        R.string.neighborECNO_1,
        R.string.neighborSC_2,
        R.string.neighborUARFCN_2,
        R.string.neighborRSCP_2,
        R.string.neighborECNO_2,
        R.string.neighborSC_3,
        R.string.neighborUARFCN_3,
        R.string.neighborRSCP_3,
        R.string.neighborECNO_3,
        R.string.neighborSC_4,
        R.string.neighborUARFCN_4,
        R.string.neighborRSCP_4,
        R.string.neighborECNO_4
    };

    private static int[] wcdmaAttributeNames = {
        R.string.rrcStatus,
        R.string.spreadingFactor,
        R.string.servingUARFCN_WCDMA,
        R.string.servingAGC_WCDMA,
        R.string.servingECNO_M_Value_WCDMA,
        R.string.servingECNO_N_Value_WCDMA,
        R.string.servingECNO_WCDMA,
        R.string.realECNO_WCDMA,
        R.string.num3GServing,
        R.string.servingPSC_1,
        R.string.servingPSC_2,
        R.string.servingPSC_3,
        R.string.rncId,
        R.string.cellId
    };

    private static int[] l3RpcSignalingAttributeNames = {
        R.string.ulDlChannelMode1,
        R.string.rpcMsgId1,
        R.string.ulDlChannelMode2,
        R.string.rpcMsgId2,
        R.string.ulDlChannelMode3,
        R.string.rpcMsgId3,
        R.string.ulDlChannelMode4,
        R.string.rpcMsgId4,
        R.string.ulDlChannelMode5,
        R.string.rpcMsgId5,
        R.string.ulDlChannelMode6,
        R.string.rpcMsgId6,
        R.string.ulDlChannelMode7,
        R.string.rpcMsgId7,
        R.string.ulDlChannelMode8,
        R.string.rpcMsgId8,
        R.string.ulDlChannelMode9,
        R.string.rpcMsgId9,
        R.string.ulDlChannelMode10,
        R.string.rpcMsgId10
    };

    private static int[] prachRachinfoAttributeNames = {
        R.string.ulTxPower,
        R.string.numPreamblesSent,
        R.string.aichStatus,
        R.string.accessSlot,
        R.string.sfn
    };

    /**
     * Labels for the DCH A part; saveFTLog picks this array directly from
     * FT_LOG_ITEM_3G_DCH_STATUS_A because getCurrentAttributeNames has no entry for the DCH item.
     */
    private static int[] thirdGDchStatusAAttributeNames = {
        R.string.servingAGC_3GDCH1,
        R.string.activePSC1,
        R.string.activeECNO1,
        R.string.activePSC2,
        R.string.activeECNO2,
        R.string.activePSC3,
        R.string.activeECNO3,
        R.string.activePSC4,
        R.string.activeECNO4,
        R.string.activePSC5,
        R.string.activeECNO5,
        R.string.activePSC6,
        R.string.activeECNO6
    };

    private static int[] thirdGDchStatusMAttributeNames = {
        R.string.servingAGC_3GDCH2,
        R.string.monitorPSC1,
        R.string.monitorECNO1,
        R.string.monitorPSC2,
        R.string.monitorECNO2,
        R.string.monitorPSC3,
        R.string.monitorECNO3,
        R.string.monitorPSC4,
        R.string.monitorECNO4,
        R.string.monitorPSC5,
        R.string.monitorECNO5,
        R.string.monitorPSC6,
        R.string.monitorECNO6
    };

    private static int[] thirdGDchStatusDAttributeNames = {
        R.string.servingAGC_3GDCH3,
        R.string.detectPSC1,
        R.string.detectECNO1,
        R.string.detectPSC2,
        R.string.detectECNO2,
        R.string.detectPSC3,
        R.string.detectECNO3,
        R.string.detectPSC4,
        R.string.detectECNO4,
        R.string.detectPSC5,
        R.string.detectECNO5,
        R.string.detectPSC6,
        R.string.detectECNO6
    };

    /**
     * Labels for the ST1 neighbor part, chosen in saveFTLog from FT_LOG_ITEM_3G_NEIGHBOR_LIST_ST1.
     */
    private static int[] thirdGNeighborListStatus1AttributeNames = {
        R.string.numFreq1,
        R.string.uarfcn1,
        R.string.nbr1PSC1,
        R.string.nbr1PSC2,
        R.string.nbr1PSC3,
        R.string.nbr1PSC4,
        R.string.nbr1PSC5,
        R.string.nbr1PSC6,
        R.string.nbr1PSC7,
        R.string.nbr1PSC8,
        R.string.nbr1PSC9,
        R.string.nbr1PSC10,
        R.string.nbr1PSC11,
        R.string.nbr1PSC12,
        R.string.nbr1PSC13,
        R.string.nbr1PSC14,
        R.string.nbr1PSC15,
        R.string.nbr1PSC16,
        R.string.nbr1PSC17,
        R.string.nbr1PSC18,
        R.string.nbr1PSC19,
        R.string.nbr1PSC20
    };

    private static int[] thirdGNeighborListStatus2AttributeNames = {
        R.string.numFreq2,
        R.string.uarfcn2,
        R.string.nbr2PSC1,
        R.string.nbr2PSC2,
        R.string.nbr2PSC3,
        R.string.nbr2PSC4,
        R.string.nbr2PSC5,
        R.string.nbr2PSC6,
        R.string.nbr2PSC7,
        R.string.nbr2PSC8,
        R.string.nbr2PSC9,
        R.string.nbr2PSC10,
        R.string.nbr2PSC11,
        R.string.nbr2PSC12,
        R.string.nbr2PSC13,
        R.string.nbr2PSC14,
        R.string.nbr2PSC15,
        R.string.nbr2PSC16,
        R.string.nbr2PSC17,
        R.string.nbr2PSC18,
        R.string.nbr2PSC19,
        R.string.nbr2PSC20
    };

    private static int[] thirdGBlerStatusAttributeNames = {
        R.string.numTrChan,
        R.string.winSize,
        R.string.trChanId1,
        R.string.crcRece1,
        R.string.crcError1,
        R.string.trChanId2,
        R.string.crcRece2,
        R.string.crcError2,
        R.string.trChanId3,
        R.string.crcRece3,
        R.string.crcError3,
        R.string.trChanId4,
        R.string.crcRece4,
        R.string.crcError4,
        R.string.trChanId5,
        R.string.crcRece5,
        R.string.crcError5,
        R.string.trChanId6,
        R.string.crcRece6,
        R.string.crcError6,
        R.string.trChanId7,
        R.string.crcRece7,
        R.string.crcError7,
        R.string.trChanId8,
        R.string.crcRece8,
        R.string.crcError8
    };

    /**
     * Labels for the first downlink transport format part, chosen in saveFTLog from
     * FT_LOG_ITEM_3G_DL_TF_STATUS1; the ST2 and ST3 arrays follow the same pattern.
     */
    private static int[] thirdGDnlinkTransportFormatST1AttributeNames = {
        R.string.cctrchId1,
        R.string.dlNumTrChan1,
        R.string.dlTrChanId1,
        R.string.dlTrChanType1,
        R.string.dlCodeRate1,
        R.string.dlNumCrc1,
        R.string.dlTtiFmt1,
        R.string.dlRmAttr1,
        R.string.dlNumTrFmts1,
        R.string.dlTfInfoBase1,
        R.string.dlTrBkSize11,
        R.string.dlNumTrBk11,
        R.string.dlTrBkSize12,
        R.string.dlNumTrBk12,
        R.string.dlTrBkSize13,
        R.string.dlNumTrBk13,
        R.string.dlTrBkSize14,
        R.string.dlNumTrBk14,
        R.string.dlTrBkSize15,
        R.string.dlNumTrBk15
    };

    private static int[] thirdGDnlinkTransportFormatST2AttributeNames = {
        R.string.cctrchId2,
        R.string.dlNumTrChan2,
        R.string.dlTrChanId2,
        R.string.dlTrChanType2,
        R.string.dlCodeRate2,
        R.string.dlNumCrc2,
        R.string.dlTtiFmt2,
        R.string.dlRmAttr2,
        R.string.dlNumTrFmts2,
        R.string.dlTfInfoBase2,
        R.string.dlTrBkSize21,
        R.string.dlNumTrBk21,
        R.string.dlTrBkSize22,
        R.string.dlNumTrBk22,
        R.string.dlTrBkSize23,
        R.string.dlNumTrBk23,
        R.string.dlTrBkSize24,
        R.string.dlNumTrBk24,
        R.string.dlTrBkSize25,
        R.string.dlNumTrBk25
    };

    private static int[] thirdGDnlinkTransportFormatST3AttributeNames = {
        R.string.cctrchId3,
        R.string.dlNumTrChan3,
        R.string.dlTrChanId3,
        R.string.dlTrChanType3,
        R.string.dlCodeRate3,
        R.string.dlNumCrc3,
        R.string.dlTtiFmt3,
        R.string.dlRmAttr3,
        R.string.dlNumTrFmts3,
        R.string.dlTfInfoBase3,
        R.string.dlTrBkSize31,
        R.string.dlNumTrBk31,
        R.string.dlTrBkSize32,
        R.string.dlNumTrBk32,
        R.string.dlTrBkSize33,
        R.string.dlNumTrBk33,
        R.string.dlTrBkSize34,
        R.string.dlNumTrBk34,
        R.string.dlTrBkSize35,
        R.string.dlNumTrBk35
    };

    private static int[] thirdGUplinkTransportFormatAttributeNames = {
        R.string.ulNumTrChan,
        R.string.ulTrChanId1,
        R.string.ulTrChanType1,
        R.string.ulCodeRate1,
        R.string.ulNumCrc1,
        R.string.ulTtiFmt1,
        R.string.ulRmAttr1,
        R.string.ulTrChanId2,
        R.string.ulTrChanType2,
        R.string.ulCodeRate2,
        R.string.ulNumCrc2,
        R.string.ulTtiFmt2,
        R.string.ulRmAttr2,
        R.string.ulTrChanId3,
        R.string.ulTrChanType3,
        R.string.ulCodeRate3,
        R.string.ulNumCrc3,
        R.string.ulTtiFmt3,
        R.string.ulRmAttr3
    };

    private static int[] thirdGDlRlcAmStatusAttributeNames = {
        R.string.dlRlcNumDlRlcEntity,
        R.string.dlRlcChanId1,
        R.string.dlRlcChanType1,
        R.string.dlRlcTotRxPdu1,
        R.string.dlRlcChanId2,
        R.string.dlRlcChanType2,
        R.string.dlRlcTotRxPdu2,
        R.string.dlRlcChanId3,
        R.string.dlRlcChanType3,
        R.string.dlRlcTotRxPdu3,
        R.string.dlRlcChanId4,
        R.string.dlRlcChanType4,
        R.string.dlRlcTotRxPdu4
    };

    private static int[] thirdGUlRlcAmStatusAttributeNames = {
        R.string.ulRlcNumUlRlcEntity,
        R.string.ulRlcChanId1,
        R.string.ulRlcChanType1,
        R.string.ulRlcTotRxPdu1,
        R.string.ulRlcChanId2,
        R.string.ulRlcChanType2,
        R.string.ulRlcTotRxPdu2,
        R.string.ulRlcChanId3,
        R.string.ulRlcChanType3,
        R.string.ulRlcTotRxPdu3,
        R.string.ulRlcChanId4,
        R.string.ulRlcChanType4,
        R.string.ulRlcTotRxPdu4
    };

    private static int[] hsdpaCqiStatusAttributeNames = {
        R.string.cqi1,
        R.string.cqi2,
        R.string.cqi3,
        R.string.cqi4,
        R.string.cqi5,
        R.string.cqi6,
        R.string.cqi7,
        R.string.cqi8,
        R.string.cqi9,
        R.string.cqi10,
    };

    private static int[] thirdGAgcStatusAttributeNames = {
        R.string.thirdGTx1,
        R.string.thirdGRx1,
        R.string.thirdGTx2,
        R.string.thirdGRx2,
        R.string.thirdGTx3,
        R.string.thirdGRx3,
        R.string.thirdGTx4,
        R.string.thirdGRx4,
        R.string.thirdGTx5,
        R.string.thirdGRx5,
        R.string.thirdGTx6,
        R.string.thirdGRx6,
        R.string.thirdGTx7,
        R.string.thirdGRx7,
        R.string.thirdGTx8,
        R.string.thirdGRx8,
        R.string.thirdGTx9,
        R.string.thirdGRx9,
        R.string.thirdGTx10,
        R.string.thirdGRx10
    };

    private static int[] thirdGReselectEventAttributeNames = {
        R.string.thirdGReselectEvent1,
        R.string.thirdGReselectInfo11,
        R.string.thirdGReselectInfo12,
        R.string.thirdGReselectEvent2,
        R.string.thirdGReselectInfo21,
        R.string.thirdGReselectInfo22,
        R.string.thirdGReselectEvent3,
        R.string.thirdGReselectInfo31,
        R.string.thirdGReselectInfo32,
        R.string.thirdGReselectEvent4,
        R.string.thirdGReselectInfo41,
        R.string.thirdGReselectInfo42,
        R.string.thirdGReselectEvent5,
        R.string.thirdGReselectInfo51,
        R.string.thirdGReselectInfo52,
        R.string.thirdGReselectEvent6,
        R.string.thirdGReselectInfo61,
        R.string.thirdGReselectInfo62,
        R.string.thirdGReselectEvent7,
        R.string.thirdGReselectInfo71,
        R.string.thirdGReselectInfo72,
        R.string.thirdGReselectEvent8,
        R.string.thirdGReselectInfo81,
        R.string.thirdGReselectInfo82,
        R.string.thirdGReselectEvent9,
        R.string.thirdGReselectInfo91,
        R.string.thirdGReselectInfo92,
        R.string.thirdGReselectEvent10,
        R.string.thirdGReselectInfo101,
        R.string.thirdGReselectInfo102
    };

    private static int[] thirdGDlTransportFormatCombineAttributeNames = {
        R.string.thirdGDlcombineCctrchId,
        R.string.thirdGDlcombineNumTrChan,
        R.string.thirdGDlcombineLastTfcId,
        R.string.thirdGDlcombineTfc1,
        R.string.thirdGDlcombineTfc2,
        R.string.thirdGDlcombineTfc3,
        R.string.thirdGDlcombineTfc4,
        R.string.thirdGDlcombineTfc5,
        R.string.thirdGDlcombineTfc6,
        R.string.thirdGDlcombineTfc7,
        R.string.thirdGDlcombineTfc8
    };

    /**
     * Handler bound to mLoggerThread's looper, so file writes stay off the thread that updates the
     * views. Messages to it carry the item or FT_LOG_ITEM code in arg1, the interval in arg2 and
     * the reply strings in obj.
     */
    private FTLogger mLogger;
    /**
     * Started in onCreate and quit in onDestroy; FTLogger runs on this thread alone.
     */
    private HandlerThread mLoggerThread;
    /**
     * Holds a menu id from 4 to 24, or MENU_ITEM_NOT_SELECTED, rather than a 0-based position;
     * subtract MENU_ITEM_GSM for the array index. It is checked against arg1 of every request and
     * reply on mHandler.
     */
    private int mTestItemId = MENU_ITEM_NOT_SELECTED; // Index of currently selected Test Item
    /**
     * Every request goes out through this phone's invokeOemRilRequestRaw, with the completion
     * message delivered back to mHandler.
     */
    private Phone mPhone = null;
    /**
     * True from a handled START until a handled STOP. START is ignored while it is set and STOP
     * while it is clear, and requestPolling schedules the next poll only while it is true.
     */
    private boolean mTestStartToggle = false;
    /**
     * Seconds, not milliseconds: requestPolling multiplies it by 1000, and the logger writes it
     * unchanged in each record header.
     */
    private int mPollingInterval = POLLING_INTERVAL / 1000; // seconds
    /**
     * When true, every displayed reply is also handed to mLogger.
     */
    private boolean mLogEnabled = false;


    /**
     * Seeds the stored preferences with defaults on first run, or whenever the stored version
     * differs from FT_PREF_DEFAULT_VERSION, then loads the interval and log flag into the fields.
     * onCreate calls it only when there is no saved instance state.
     */
    private void initSettings() {

        SharedPreferences sharedPrefs = getSharedPreferences(FT_PREFERENCE_NAME, MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPrefs.edit();
        boolean isChanged = false;

        // Initialize the preferences to default values.
        String version = sharedPrefs.getString(FT_PREF_VERSION, null);
        // A missing version and any other stored string both reset the interval to 3 and logging
        // to off, while a stored value equal to the default version leaves the user's settings
        // alone.
        if (version == null || !version.equals(FT_PREF_DEFAULT_VERSION)) {
            editor.putString(FT_PREF_VERSION, FT_PREF_DEFAULT_VERSION);
            editor.putInt(FT_PREF_INTERVAL, FT_PREF_DEFAULT_INTERVAL);
            editor.putBoolean(FT_PREF_ENABLE_LOG, FT_PREF_DEFAULT_ENABLE_LOG);
            isChanged = true;
        }

        if (isChanged) {
            // commit writes synchronously, so the reads below see the defaults just stored.
            editor.commit();
        }

        mPollingInterval = sharedPrefs.getInt(FT_PREF_INTERVAL, FT_PREF_DEFAULT_INTERVAL);
        mLogEnabled = sharedPrefs.getBoolean(FT_PREF_ENABLE_LOG, FT_PREF_DEFAULT_ENABLE_LOG);
    }

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        mPhone = PhoneFactory.getDefaultPhone();
        mLoggerThread = new HandlerThread("FTLoger");
        // The thread must run before getLooper is called: getLooper waits until the thread's
        // looper exists, but returns null for a thread that is not alive.
        mLoggerThread.start();
        mLogger = new FTLogger(mLoggerThread.getLooper());

        // Debug defaults; values from the Bundle or from the preferences below replace them, and
        // onResume reloads the interval and log flag from preferences in any case.
        if (DEBUG) {
            // Initialize for debugging
            mTestItemId = MENU_ITEM_NOT_SELECTED;
            mPollingInterval = 5; // seconds
            mLogEnabled = true;
        }
        // On re-creation, for example after a configuration change, the item, interval and log
        // flag come from the state saved in onSaveInstanceState; only keys that are present are
        // applied.
        if (icicle != null) {
            if (icicle.containsKey(KEY_SELECTED_ITEM)) {
                mTestItemId = icicle.getInt(KEY_SELECTED_ITEM);
            }
            if (icicle.containsKey(KEY_INTERVAL)) {
                mPollingInterval = icicle.getInt(KEY_INTERVAL);
            }
            if (icicle.containsKey(KEY_LOG_ENABLED)) {
                mLogEnabled = icicle.getBoolean(KEY_LOG_ENABLED);
            }
        } else {
            // First creation: read the preferences, or seed them.
            initSettings();
        }
        // Puts up the item's layout, or the placeholder when none is picked, before any reply
        // arrives, so the update methods find their TextViews.
        setCurentContentView();
    }

    @Override
    protected void onSaveInstanceState (Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saving the item id keeps the same page and the same menu check after re-creation.
        outState.putInt(KEY_SELECTED_ITEM, mTestItemId);
        outState.putInt(KEY_INTERVAL, mPollingInterval);
        outState.putBoolean(KEY_LOG_ENABLED, mLogEnabled);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Both calls only queue messages, so STOP is handled before DISABLE: polling is cancelled
        // first, then the disable request goes out whether or not a test was running.
        stopTest();
        disableFTMode();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here lets a change to the stored interval or log flag made while the activity
        // was paused take effect on return.
        SharedPreferences sharedPrefs = getSharedPreferences(FT_PREFERENCE_NAME,
                MODE_PRIVATE);
        mPollingInterval = sharedPrefs.getInt(FT_PREF_INTERVAL, FT_PREF_DEFAULT_INTERVAL);
        mLogEnabled = sharedPrefs.getBoolean(FT_PREF_ENABLE_LOG, FT_PREF_DEFAULT_ENABLE_LOG);
        // Starts the ENABLE, ENABLED, QUERY chain; polling resumes only after the modem answers
        // both the enable and the query without error, and only if an item is selected.
        enableFTMode();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Quitting ends the logger thread that onCreate started. It outlives onStop, so logging
        // goes on when the activity comes back from the setup screen.
        Looper looper = mLoggerThread.getLooper();
        // getLooper returns null once the thread is no longer alive. quit drops log messages still
        // queued, so records not yet written when the activity is destroyed are lost.
        if (looper != null) {
            looper.quit();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);

        // Submenu item for selecting the test item to be displayed.
        SubMenu testItemMenu = menu.addSubMenu(MENU_GROUP_ROOT, MENU_ITEM_SELECT, 0, R.string.test_item);
        // Entry i gets id i + MENU_ITEM_GSM, so entry 0 is id 4 and entry 20 is id 24, matching
        // the constant ids handled in onOptionsItemSelected.
        int numTestItem = testItemNames.length;
        for (int i = 0; i < numTestItem; i++) {
            testItemMenu.add(MENU_GROUP_TEST_ITEMS, i + MENU_ITEM_GSM, 0, testItemNames[i])
                    .setShortcut(itemShortCuts[i], itemShortCuts[i]);
        }
        // Exclusive checking within the group, so checking one entry clears the others.
        testItemMenu.setGroupCheckable(MENU_GROUP_TEST_ITEMS, true, true);
        // Restores the check for the current item; mTestItemId only ever holds a test item id
        // here, whether set from the menu or restored from a saved one.
        if (mTestItemId != MENU_ITEM_NOT_SELECTED) {
            testItemMenu.findItem(mTestItemId).setChecked(true);
        }
        // Configuration menu item
        menu.add(MENU_GROUP_ROOT, MENU_ITEM_SETUP, 0, R.string.setup);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        int numTestItem = testItemNames.length;
        // Clears every test entry and then checks the current one, so the marked entry follows
        // mTestItemId each time the menu opens; with no item picked nothing is touched.
        if (mTestItemId != MENU_ITEM_NOT_SELECTED) {
            for (int i = 0; i < numTestItem; i++) {
                menu.findItem(i + MENU_ITEM_GSM).setChecked(false);
            }
            menu.findItem(mTestItemId).setChecked(true);
        }
        return true;
    }

    /**
     * Invoked when the menu item is selected by user.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false; // initialize the returned boolean value
        int itemId = item.getItemId();
        switch (itemId) {
        // Opens the setup screen. This activity's onPause then stops polling and disables the
        // mode, and on return onResume rereads the preferences and enables it again.
        case MENU_ITEM_SETUP:
            { // Open the activity for setting up preferences
                Intent intent = new Intent(this, FieldTestConfigActivity.class);
                startActivity(intent);
                handled = true;
                break;
            }
        case MENU_ITEM_GSM:
        case MENU_ITEM_GPRS:
        case MENU_ITEM_AMR:
        case MENU_ITEM_3G_RESELECT_PARAM:
        case MENU_ITEM_2G_RESELECT_PARAM:
        case MENU_ITEM_3G_RESELECT_STATUS:
        case MENU_ITEM_2G_RESELECT_STATUS:
        case MENU_ITEM_WCDMA:
        case MENU_ITEM_L3_RPC_SIGNALING:
        case MENU_ITEM_PRACH_RACH:
        case MENU_ITEM_3G_DCH_STATUS:
        case MENU_ITEM_3G_NEIGHBOR_LIST_STATUS:
        case MENU_ITEM_3G_BLER_STATUS:
        case MENU_ITEM_3G_DOWNLINK_TRANSPORT_FORMAT:
        case MENU_ITEM_3G_UPLINK_TRANSPORT_FORMAT:
        case MENU_ITEM_3G_DL_RLC_AM_STATUS:
        case MENU_ITEM_3G_UL_RLC_AM_STATUS:
        case MENU_ITEM_HSDPA_CQI_STATUS:
        case MENU_ITEM_3G_AGC_STATUS:
        case MENU_ITEM_3G_RESLECT_EVENT:
        case MENU_ITEM_3G_DOWNLINK_TRANSPORT_FORMAT_COMBINATION:
            {
                // If no test is running, START begins polling at once. If one is running, START is
                // ignored because mTestStartToggle is already true; the next queued poll or
                // in-flight chain reply for the old item then fails its arg1 check and
                // retransmitRequest sends a request for the new id, while old-item replies are not
                // shown.
                mTestItemId = itemId; // Change to the selected item
                setCurentContentView();
                startTest();
                handled = true; // Consuming and handling this item.
                break;
            }
        default:
            // Ids not handled here, including the submenu entry MENU_ITEM_SELECT, go to the
            // default handling.
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    /**
     * Posting instead of acting directly keeps every mode change and request on mHandler, in the
     * order the calls were made; disableFTMode, startTest and stopTest follow the same pattern.
     */
    private void enableFTMode() {
        Message msg = mHandler.obtainMessage(EVENT_FIELD_TEST_ENABLE);
        mHandler.sendMessage(msg);
    }

    private void disableFTMode() {
        Message msg = mHandler.obtainMessage(EVENT_FIELD_TEST_DISABLE);
        mHandler.sendMessage(msg);
    }

    private void startTest() {
        // No selected item means nothing to poll, so START is not even posted and mTestStartToggle
        // stays clear.
        if (mTestItemId != MENU_ITEM_NOT_SELECTED) {
            Message msg = mHandler.obtainMessage(EVENT_FIELD_TEST_START);
            mHandler.sendMessage(msg);
        }
    }

    /**
     * STOP is posted unconditionally; the handler ignores it when no test is running.
     */
    private void stopTest() {
        Message msg = mHandler.obtainMessage(EVENT_FIELD_TEST_STOP);
        mHandler.sendMessage(msg);
    }

    private void setCurentContentView() {
        if (mTestItemId != MENU_ITEM_NOT_SELECTED) {
            // Index = id - MENU_ITEM_GSM; for MENU_ITEM_AMR, 6, that is 2, giving R.string.amr and
            // R.layout.amrpage. setContentView replaces all views, so text from the previous item
            // is gone and fields show the layout's defaults until the first reply.
            setTitle(testItemNames[mTestItemId-MENU_ITEM_GSM]);
            setContentView(testItemLayouts[mTestItemId-MENU_ITEM_GSM]);
        } else {
            setContentView(R.layout.itemnotselected);
        }
    }

    /**
     * Runs every mode and polling step on the thread that created the activity, so replies can
     * update views directly and the request fields are touched from that one thread. Each RIL call
     * passes one of this handler's messages as its completion callback.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (DEBUG) Log.v(TAG, eventToString(msg.what));
            byte[] responseBytes;
            AsyncResult ar;
            Parcel p;
            switch (msg.what) {
            case EVENT_FIELD_TEST_ENABLE:
                // The Parcel only builds the raw request; its marshalled bytes are what reach the
                // phone, so it is recycled right after the call.
                p = FieldTestUtil.obtainEngineeringModeEnableRequest(true);
                mPhone.invokeOemRilRequestRaw(p.marshall(), obtainMessage(EVENT_FIELD_TEST_ENABLED));
                p.recycle();
                break;
            case EVENT_FIELD_TEST_ENABLED:
                ar = (AsyncResult) msg.obj;
                // A failed enable ends the chain here: no query and no polling until the next
                // onResume.
                if (ar.exception != null) {
                    Log.d(TAG, "Exception: FT Mode not enabled!");
                    break;
                }
                // Query the current Field Test Mode state
                p = FieldTestUtil.obtainEngineeringModeRequest(FieldTestUtil.OEM_RIL_HOOK_FIELD_TEST_MODE_QUERY);
                // The query reply comes back as EVENT_FIELD_TEST_QUERY, whose handler starts the
                // test.
                mPhone.invokeOemRilRequestRaw(p.marshall(), obtainMessage(EVENT_FIELD_TEST_QUERY));
                p.recycle();
                break;
            case EVENT_FIELD_TEST_DISABLE:
                p = FieldTestUtil.obtainEngineeringModeEnableRequest(false);
                mPhone.invokeOemRilRequestRaw(p.marshall(), obtainMessage(EVENT_FIELD_TEST_DISABLED));
                p.recycle();
                break;
            case EVENT_FIELD_TEST_DISABLED:
                ar = (AsyncResult) msg.obj;
                // Only a failure is reported; nothing else depends on the disable reply.
                if (ar.exception != null) {
                    Log.d(TAG, "Exception: FT Mode not disabled!");
                    break;
                }
                break;
            case EVENT_FIELD_TEST_START:
                // Guarded so a second START while polling does not add a second poll loop.
                if (mTestStartToggle == false) {
                    mTestStartToggle = true;
                    // Clears queued polls and queued multi-part replies before the first request,
                    // so a leftover chain from an earlier run cannot run beside the new one.
                    removeRequests();
                    // The first request goes out at once; later ones are spaced by requestPolling.
                    sendMessage(obtainMessage(EVENT_FIELD_TEST_REQUEST, mTestItemId, 0));
                }
                break;
            case EVENT_FIELD_TEST_STOP:
                // Clearing the flag makes requestPolling do nothing. A multi-part reply already in
                // flight still runs the remaining parts of its chain, but no further poll is
                // scheduled after it.
                if (true == mTestStartToggle) {
                    mTestStartToggle = false;
                    removeRequests();
                }
                break;
            case EVENT_FIELD_TEST_REQUEST:
                // A REQUEST queued for an item the user has since left is not sent; a fresh
                // REQUEST for the current item is posted in its place.
                if (msg.arg1 == mTestItemId) {
                    switch (mTestItemId) {
                    // This is a multi-part item. Request 12 is answered at
                    // EVENT_FIELD_TEST_RESPONSE_3G_DCH_STATUS_A, which sends 13; that handler
                    // sends 14. Only the handler for 14, or one whose part failed, calls
                    // requestPolling, and no delay is placed between the parts.
                    case MENU_ITEM_3G_DCH_STATUS:
                        p = FieldTestUtil.obtainEngineeringModeRequest(FieldTestUtil.OEM_RIL_HOOK_FIELD_TEST_MODE_3G_DCH_STATUS_A);
                        mPhone.invokeOemRilRequestRaw(p.marshall(), obtainMessage(EVENT_FIELD_TEST_RESPONSE_3G_DCH_STATUS_A, mTestItemId, 0));
                        p.recycle();
                        break;
                    // Two-part chain: the ST1 reply handler requests ST_2, and the ST2 handler
                    // schedules the next poll.
                    case MENU_ITEM_3G_NEIGHBOR_LIST_STATUS:
                        p = FieldTestUtil.obtainEngineeringModeRequest(FieldTestUtil.OEM_RIL_HOOK_FIELD_TEST_MODE_3G_NEIGHBOR_ST);
                        mPhone.invokeOemRilRequestRaw(p.marshall(), obtainMessage(EVENT_FIELD_TEST_RESPONSE_3G_NEIGHBOR_ST1, mTestItemId, 0));
                        p.recycle();
                        break;
                    // Three-part chain through STATUS1, STATUS2 and STATUS3, with the next poll
                    // scheduled by the STATUS3 handler.
                    case MENU_ITEM_3G_DOWNLINK_TRANSPORT_FORMAT:
                        p = FieldTestUtil.obtainEngineeringModeRequest(FieldTestUtil.OEM_RIL_HOOK_FIELD_TEST_MODE_3G_DL_TF_STATUS);
                        mPhone.invokeOemRilRequestRaw(p.marshall(), obtainMessage(EVENT_FIELD_TEST_RESPONSE_3G_DL_TF_STATUS1, mTestItemId, 0));
                        p.recycle();
                        break;
                    // For single-part items the next poll is scheduled as soon as this request is
                    // sent, not when its reply arrives. Polling therefore goes on even if the
                    // reply fails or is dropped. Multi-part items schedule polling after their
                    // last part, or after a part that fails.
                    default:
                        // getEmRequestId maps the current item to its request code; this branch
                        // serves every item except the three multi-part ones above.
                        p = FieldTestUtil.obtainEngineeringModeRequest(getEmRequestId());
                        // arg1 records the item so the reply can be matched against mTestItemId
                        // when it comes back.
                        mPhone.invokeOemRilRequestRaw(p.marshall(), obtainMessage(EVENT_FIELD_TEST_RESPONSE, mTestItemId, 0));
                        p.recycle();
                        requestPolling();
                        break;
                    }
                } else {
                    if (DEBUG) Log.v(TAG, "Ignore the mismatched event");
                    // The stale message was the loop's pending step, so replacing it with an
                    // immediate request for the current id keeps polling alive after a switch.
                    retransmitRequest();
                }
                break;
            case EVENT_FIELD_TEST_RESPONSE:
                ar = (AsyncResult) msg.obj;
                // A failed reply is only logged, under the item named by arg1; the next poll was
                // already queued when the request went out.
                if (ar.exception != null) {
                    Log.d(TAG, "Exception: Field Test Mode: " + requestToString(msg.arg1));
                    break;
                }
                // A reply for an item the user has left is dropped without retransmitting, because
                // the poll queued with its request will itself take the mismatch path in REQUEST.
                if (msg.arg1 == mTestItemId) {
                    responseBytes = (byte[]) ar.result;
                    ArrayList<String> responseStrings =
                        FieldTestUtil.obtainResponseStrings(getEmRequestId(), responseBytes);
                    updateCurrentTable(responseStrings);
                } else {
                    if (DEBUG) Log.v(TAG, "Ignore the mismatched event");
                }
                break;
            case EVENT_FIELD_TEST_RESPONSE_3G_DCH_STATUS_A:
                ar = (AsyncResult) msg.obj;
                // On error the later parts are not requested this time, but the next poll is
                // still scheduled, so the loop goes on as it does for single-part items.
                if (ar.exception != null) {
                    Log.d(TAG, "Exception: Field Test Mode: 3G_DCH_ST_A");
                    requestPolling();
                    break;
                }
                // On a match the A part is shown and logged, then the M request goes out at once
                // with the same item tag.
                if (msg.arg1 == mTestItemId) {
                    responseBytes = (byte[]) ar.result;
                    ArrayList<String> responseStrings =
                        FieldTestUtil.obtainResponseStrings(FieldTestUtil.OEM_RIL_HOOK_FIELD_TEST_MODE_3G_DCH_STATUS_A, responseBytes);
                    updateTable3gDchStatusA(responseStrings);
                    p = FieldTestUtil.obtainEngineeringModeRequest(FieldTestUtil.OEM_RIL_HOOK_FIELD_TEST_MODE_3G_DCH_STATUS_M);
                    mPhone.invokeOemRilRequestRaw(p.marshall(), obtainMessage(EVENT_FIELD_TEST_RESPONSE_3G_DCH_STATUS_M, mTestItemId, 0));
                    p.recycle();
                } else {
                    if (DEBUG) Log.v(TAG, "Ignore the mismatched event");
                    // No poll is queued while a multi-part chain is in flight, so without this
                    // retransmit a switch mid-chain would end polling; instead the current item is
                    // requested at once.
                    retransmitRequest();
                }
                break;
            case EVENT_FIELD_TEST_RESPONSE_3G_DCH_STATUS_M:
                ar = (AsyncResult) msg.obj;
                if (ar.exception != null) {
                    Log.d(TAG, "Exception: Field Test Mode: 3G_DCH_ST_M");
                    requestPolling();
                    break;
                }
                // Second DCH part: show M, then request D straight away.
                if (msg.arg1 == mTestItemId) {
                    responseBytes = (byte[]) ar.result;
                    ArrayList<String> responseStrings =
                        FieldTestUtil.obtainResponseStrings(FieldTestUtil.OEM_RIL_HOOK_FIELD_TEST_MODE_3G_DCH_STATUS_M, responseBytes);
                    updateTable3gDchStatusM(responseStrings);
                    p = FieldTestUtil.obtainEngineeringModeRequest(FieldTestUtil.OEM_RIL_HOOK_FIELD_TEST_MODE_3G_DCH_STATUS_D);
                    mPhone.invokeOemRilRequestRaw(p.marshall(), obtainMessage(EVENT_FIELD_TEST_RESPONSE_3G_DCH_STATUS_D, mTestItemId, 0));
                    p.recycle();
                } else {
                    if (DEBUG) Log.v(TAG, "Ignore the mismatched event");
                    retransmitRequest();
                }
                break;
            case EVENT_FIELD_TEST_RESPONSE_3G_DCH_STATUS_D:
                ar = (AsyncResult) msg.obj;
                if (ar.exception != null) {
                    Log.d(TAG, "Exception: Field Test Mode: 3G_DCH_ST_D");
                    requestPolling();
                    break;
                }
                // Last DCH part: once D is shown the next A-M-D cycle is scheduled; with a
                // 3-second setting the next A request is posted 3000 ms after this reply, not
                // after the previous A request.
                if (msg.arg1 == mTestItemId) {
                    responseBytes = (byte[]) ar.result;
                    ArrayList<String> responseStrings =
                        FieldTestUtil.obtainResponseStrings(FieldTestUtil.OEM_RIL_HOOK_FIELD_TEST_MODE_3G_DCH_STATUS_D, responseBytes);
                    updateTable3gDchStatusD(responseStrings);
                    requestPolling();
                } else {
                    if (DEBUG) Log.v(TAG, "Ignore the mismatched event");
                    retransmitRequest();
                }
                break;
            case EVENT_FIELD_TEST_RESPONSE_3G_NEIGHBOR_ST1:
                ar = (AsyncResult) msg.obj;
                if (ar.exception != null) {
                    Log.d(TAG, "Exception: Field Test Mode: 3G_NEIGHBOR_ST1");
                    requestPolling();
                    break;
                }
                // First neighbor part: show ST1 and request ST_2 with the same tag.
                if (msg.arg1 == mTestItemId) {
                    responseBytes = (byte[]) ar.result;
                    ArrayList<String> responseStrings =
                        FieldTestUtil.obtainResponseStrings(FieldTestUtil.OEM_RIL_HOOK_FIELD_TEST_MODE_3G_NEIGHBOR_ST, responseBytes);
                    updateTable3gNeigborStatus1(responseStrings);
                    p = FieldTestUtil.obtainEngineeringModeRequest(FieldTestUtil.OEM_RIL_HOOK_FIELD_TEST_MODE_3G_NEIGHBOR_ST_2);
                    mPhone.invokeOemRilRequestRaw(p.marshall(), obtainMessage(EVENT_FIELD_TEST_RESPONSE_3G_NEIGHBOR_ST2, mTestItemId, 0));
                    p.recycle();
                } else {
                    if (DEBUG) Log.v(TAG, "Ignore the mismatched event");
                    retransmitRequest();
                }
                break;
            case EVENT_FIELD_TEST_RESPONSE_3G_NEIGHBOR_ST2:
                ar = (AsyncResult) msg.obj;
                if (ar.exception != null) {
                    Log.d(TAG, "Exception: Field Test Mode: 3G_NEIGHBOR_ST2");
                    requestPolling();
                    break;
                }
                // Last neighbor part: show ST2 and schedule the next two-part cycle one interval
                // later.
                if (msg.arg1 == mTestItemId) {
                    responseBytes = (byte[]) ar.result;
                    ArrayList<String> responseStrings =
                        FieldTestUtil.obtainResponseStrings(FieldTestUtil.OEM_RIL_HOOK_FIELD_TEST_MODE_3G_NEIGHBOR_ST_2, responseBytes);
                    updateTable3gNeigborStatus2(responseStrings);
                    requestPolling();
                } else {
                    if (DEBUG) Log.v(TAG, "Ignore the mismatched event");
                    retransmitRequest();
                }
                break;
            case EVENT_FIELD_TEST_RESPONSE_3G_DL_TF_STATUS1:
                ar = (AsyncResult) msg.obj;
                if (ar.exception != null) {
                    Log.d(TAG, "Exception: Field Test Mode: 3G_DL_TF_STATUS1");
                    requestPolling();
                    break;
                }
                // First transport format part: show STATUS1, then request part 2.
                if (msg.arg1 == mTestItemId) {
                    responseBytes = (byte[]) ar.result;
                    ArrayList<String> responseStrings =
                        FieldTestUtil.obtainResponseStrings(FieldTestUtil.OEM_RIL_HOOK_FIELD_TEST_MODE_3G_DL_TF_STATUS, responseBytes);
                    updateTable3gDlTfStatus1(responseStrings);
                    p = FieldTestUtil.obtainEngineeringModeRequest(FieldTestUtil.OEM_RIL_HOOK_FIELD_TEST_MODE_3G_DL_TF_STATUS_2);
                    mPhone.invokeOemRilRequestRaw(p.marshall(), obtainMessage(EVENT_FIELD_TEST_RESPONSE_3G_DL_TF_STATUS2, mTestItemId, 0));
                    p.recycle();
                } else {
                    if (DEBUG) Log.v(TAG, "Ignore the mismatched event");
                    retransmitRequest();
                }
                break;
            case EVENT_FIELD_TEST_RESPONSE_3G_DL_TF_STATUS2:
                ar = (AsyncResult) msg.obj;
                if (ar.exception != null) {
                    Log.d(TAG, "Exception: Field Test Mode: 3G_DL_TF_STATUS2");
                    requestPolling();
                    break;
                }
                // Second part: show STATUS2, then request part 3.
                if (msg.arg1 == mTestItemId) {
                    responseBytes = (byte[]) ar.result;
                    ArrayList<String> responseStrings =
                        FieldTestUtil.obtainResponseStrings(FieldTestUtil.OEM_RIL_HOOK_FIELD_TEST_MODE_3G_DL_TF_STATUS_2, responseBytes);
                    updateTable3gDlTfStatus2(responseStrings);
                    p = FieldTestUtil.obtainEngineeringModeRequest(FieldTestUtil.OEM_RIL_HOOK_FIELD_TEST_MODE_3G_DL_TF_STATUS_3);
                    mPhone.invokeOemRilRequestRaw(p.marshall(), obtainMessage(EVENT_FIELD_TEST_RESPONSE_3G_DL_TF_STATUS3, mTestItemId, 0));
                    p.recycle();
                } else {
                    if (DEBUG) Log.v(TAG, "Ignore the mismatched event");
                    retransmitRequest();
                }
                break;
            case EVENT_FIELD_TEST_RESPONSE_3G_DL_TF_STATUS3:
                ar = (AsyncResult) msg.obj;
                if (ar.exception != null) {
                    Log.d(TAG, "Exception: Field Test Mode: 3G_DL_TF_STATUS3");
                    requestPolling();
                    break;
                }
                // Last part: show STATUS3 and schedule the next three-part cycle.
                if (msg.arg1 == mTestItemId) {
                    responseBytes = (byte[]) ar.result;
                    ArrayList<String> responseStrings =
                        FieldTestUtil.obtainResponseStrings(FieldTestUtil.OEM_RIL_HOOK_FIELD_TEST_MODE_3G_DL_TF_STATUS_3, responseBytes);
                    updateTable3gDlTfStatus3(responseStrings);
                    requestPolling();
                } else {
                    if (DEBUG) Log.v(TAG, "Ignore the mismatched event");
                    retransmitRequest();
                }
                break;
            case EVENT_FIELD_TEST_QUERY:
                ar = (AsyncResult) msg.obj;
                // Only success matters here; the query result itself is not read before startTest.
                if (ar.exception != null) {
                    Log.d(TAG, "Exception: Failed to Query Engineering Mode: ");
                    break;
                }
                // startTest posts START only when an item is selected; otherwise the mode stays
                // enabled and idle until the user picks an item, whose menu handler posts START.
                startTest();
                break;
            default:
                break;
            }
        }

        // removeMessages drops only messages still waiting in this handler's queue; a reply the
        // phone has not yet delivered will still arrive later and go through the usual arg1
        // checks.
        private void removeRequests() {
            removeMessages(EVENT_FIELD_TEST_REQUEST);
            removeMessages(EVENT_FIELD_TEST_RESPONSE_3G_DCH_STATUS_A);
            removeMessages(EVENT_FIELD_TEST_RESPONSE_3G_DCH_STATUS_M);
            removeMessages(EVENT_FIELD_TEST_RESPONSE_3G_DCH_STATUS_D);
            removeMessages(EVENT_FIELD_TEST_RESPONSE_3G_NEIGHBOR_ST1);
            removeMessages(EVENT_FIELD_TEST_RESPONSE_3G_NEIGHBOR_ST2);
            removeMessages(EVENT_FIELD_TEST_RESPONSE_3G_DL_TF_STATUS1);
            removeMessages(EVENT_FIELD_TEST_RESPONSE_3G_DL_TF_STATUS2);
            removeMessages(EVENT_FIELD_TEST_RESPONSE_3G_DL_TF_STATUS3);
        }

        private void requestPolling() {
            if (true == mTestStartToggle) {
                // Delay = mPollingInterval * 1000 ms, so an interval of 3 gives 3000 ms. The tag
                // is the item current at scheduling time, and REQUEST checks it again when the
                // message comes due.
                sendMessageDelayed(obtainMessage(EVENT_FIELD_TEST_REQUEST, mTestItemId, 0), mPollingInterval*1000);
            }
        }

        private void retransmitRequest() {
            // Sent immediately, without the interval and without checking mTestStartToggle.
            sendMessage(obtainMessage(EVENT_FIELD_TEST_REQUEST, mTestItemId, 0));
        }

    };

    /**
     * Text for the verbose trace at the top of mHandler.handleMessage; any other code reads as
     * <unknown event>.
     */
    private static String eventToString(int event) {
        String s;
        switch (event) {
        case EVENT_FIELD_TEST_ENABLE:
            s = "Enable FT mode";
            break;
        case EVENT_FIELD_TEST_ENABLED:
            s = "FT mode enabled";
            break;
        case EVENT_FIELD_TEST_DISABLE:
            s = "Disable FT mode";
            break;
        case EVENT_FIELD_TEST_DISABLED:
            s = "FT mode disabled";
            break;
        case EVENT_FIELD_TEST_START:
            s = "Start test request";
            break;
        case EVENT_FIELD_TEST_STOP:
            s = "Stop test request";
            break;
        case EVENT_FIELD_TEST_REQUEST:
            s = "Request -> RIL";
            break;
        case EVENT_FIELD_TEST_RESPONSE:
            s = "Response <- RIL";
            break;
        case EVENT_FIELD_TEST_RESPONSE_3G_DCH_STATUS_A:
            s = "Response <- RIL: 3GDCH_STATUS_A";
            break;
        case EVENT_FIELD_TEST_RESPONSE_3G_DCH_STATUS_M:
            s = "Response <- RIL: 3GDCH_STATUS_M";
            break;
        case EVENT_FIELD_TEST_RESPONSE_3G_DCH_STATUS_D:
            s = "Response <- RIL: 3GDCH_STATUS_D";
            break;
        case EVENT_FIELD_TEST_RESPONSE_3G_NEIGHBOR_ST1:
            s = "Response <- RIL: 3G_NEIGHBOR_ST1";
            break;
        case EVENT_FIELD_TEST_RESPONSE_3G_NEIGHBOR_ST2:
            s = "Response <- RIL: 3G_NEIGHBOR_ST2";
            break;
        case EVENT_FIELD_TEST_RESPONSE_3G_DL_TF_STATUS1:
            s = "Response <- RIL: 3G_DL_TF_STATUS1";
            break;
        case EVENT_FIELD_TEST_RESPONSE_3G_DL_TF_STATUS2:
            s = "Response <- RIL: 3G_DL_TF_STATUS2";
            break;
        case EVENT_FIELD_TEST_RESPONSE_3G_DL_TF_STATUS3:
            s = "Response <- RIL: 3G_DL_TF_STATUS3";
            break;
        case EVENT_FIELD_TEST_QUERY:
            s = "Response <- RIL: Query FT mode";
            break;
        default:
            s = "<unknown event>";
        }
        return s;
    }

    /**
     * Readable item name for error logs, taken from a reply's arg1.
     */
    private static String requestToString(int testItemId) {
        String s;
        switch (testItemId) {
        case MENU_ITEM_GSM:
            s = "GSM";
            break;
        case MENU_ITEM_GPRS:
            s = "GPRS";
            break;
        case MENU_ITEM_AMR:
            s = "AMR";
            break;
        case MENU_ITEM_3G_RESELECT_PARAM:
            s = "3G reselect param";
            break;
        case MENU_ITEM_2G_RESELECT_PARAM:
            s = "2G reselect param";
            break;
        case MENU_ITEM_3G_RESELECT_STATUS:
            s = "3G reselect status";
            break;
        case MENU_ITEM_2G_RESELECT_STATUS:
            s = "2G reselect status";
            break;
        case MENU_ITEM_WCDMA:
            s = "WCDMA";
            break;
        case MENU_ITEM_L3_RPC_SIGNALING:
            s = "Layer 3 RPC signaling";
            break;
        case MENU_ITEM_PRACH_RACH:
            s = "PRACH/RACH";
            break;
        case MENU_ITEM_3G_DCH_STATUS:
            s = "DCH status";
            break;
        case MENU_ITEM_3G_NEIGHBOR_LIST_STATUS:
            s = "3G neighbor list status";
            break;
        case MENU_ITEM_3G_BLER_STATUS:
            s = "3G bler status";
            break;
        case MENU_ITEM_3G_DOWNLINK_TRANSPORT_FORMAT:
            s = "3g DLink transport format";
            break;
        case MENU_ITEM_3G_UPLINK_TRANSPORT_FORMAT:
            s = "3G UpLink transport format";
            break;
        case MENU_ITEM_3G_DL_RLC_AM_STATUS:
            s = "3G DLink RLC am status";
            break;
        case MENU_ITEM_3G_UL_RLC_AM_STATUS:
            s = "3G UpLink RLC am status";
            break;
        case MENU_ITEM_HSDPA_CQI_STATUS:
            s = "HSDPA CQI status";
            break;
        case MENU_ITEM_3G_AGC_STATUS:
            s = "3G AGC status";
            break;
        case MENU_ITEM_3G_RESLECT_EVENT:
            s = "3G reselect event";
            break;
        case MENU_ITEM_3G_DOWNLINK_TRANSPORT_FORMAT_COMBINATION:
            s = "3G DLink transport format combination";
            break;
        default:
            s = "<unknown request>";
        }
        return s;
    }

    /**
     * Request code for the current item. For a multi-part item it yields only the first part's
     * code, but those items never reach its callers because REQUEST handles them in their own
     * cases; -1 comes back for MENU_ITEM_NOT_SELECTED or any other id.
     */
    private int getEmRequestId() {
        int requestId;
        // Get the corresponding request ID based on the current selected item
        switch (mTestItemId) {
        case MENU_ITEM_GSM:
            requestId = FieldTestUtil.OEM_RIL_HOOK_FIELD_TEST_MODE_GSM_REPORT;
            break;
        case MENU_ITEM_GPRS:
            requestId = FieldTestUtil.OEM_RIL_HOOK_FIELD_TEST_MODE_GPRS_REPORT;
            break;
        case MENU_ITEM_AMR:
            requestId = FieldTestUtil.OEM_RIL_HOOK_FIELD_TEST_MODE_AMR_REPORT;
            break;
        case MENU_ITEM_3G_RESELECT_PARAM:
            requestId = FieldTestUtil.OEM_RIL_HOOK_FIELD_TEST_MODE_3G_RESEL_PARAM;
            break;
        case MENU_ITEM_2G_RESELECT_PARAM:
            requestId = FieldTestUtil.OEM_RIL_HOOK_FIELD_TEST_MODE_2G_RESEL_PARAM;
            break;
        case MENU_ITEM_3G_RESELECT_STATUS:
            requestId = FieldTestUtil.OEM_RIL_HOOK_FIELD_TEST_MODE_3G_RESEL_STATUS;
            break;
        case MENU_ITEM_2G_RESELECT_STATUS:
            requestId = FieldTestUtil.OEM_RIL_HOOK_FIELD_TEST_MODE_2G_RESEL_STATUS;
            break;
        case MENU_ITEM_WCDMA:
            requestId = FieldTestUtil.OEM_RIL_HOOK_FIELD_TEST_MODE_3G_WCDMA;
            break;
        case MENU_ITEM_L3_RPC_SIGNALING:
            requestId = FieldTestUtil.OEM_RIL_HOOK_FIELD_TEST_MODE_3G_L3_RRC_SIGNAL;
            break;
        case MENU_ITEM_PRACH_RACH:
            requestId = FieldTestUtil.OEM_RIL_HOOK_FIELD_TEST_MODE_3G_PRACH_RACH_INFO;
            break;
        case MENU_ITEM_3G_DCH_STATUS:
            requestId = FieldTestUtil.OEM_RIL_HOOK_FIELD_TEST_MODE_3G_DCH_STATUS_A;
            break;
        case MENU_ITEM_3G_NEIGHBOR_LIST_STATUS:
            requestId = FieldTestUtil.OEM_RIL_HOOK_FIELD_TEST_MODE_3G_NEIGHBOR_ST;
            break;
        case MENU_ITEM_3G_BLER_STATUS:
            requestId = FieldTestUtil.OEM_RIL_HOOK_FIELD_TEST_MODE_3G_BLER_STATUS;
            break;
        case MENU_ITEM_3G_DOWNLINK_TRANSPORT_FORMAT:
            requestId = FieldTestUtil.OEM_RIL_HOOK_FIELD_TEST_MODE_3G_DL_TF_STATUS;
            break;
        case MENU_ITEM_3G_UPLINK_TRANSPORT_FORMAT:
            requestId = FieldTestUtil.OEM_RIL_HOOK_FIELD_TEST_MODE_3G_UL_TF_STATUS;
            break;
        case MENU_ITEM_3G_DL_RLC_AM_STATUS:
            requestId = FieldTestUtil.OEM_RIL_HOOK_FIELD_TEST_MODE_3G_DL_RLC_AM_ST;
            break;
        case MENU_ITEM_3G_UL_RLC_AM_STATUS:
            requestId = FieldTestUtil.OEM_RIL_HOOK_FIELD_TEST_MODE_3G_UL_RLC_AM_ST;
            break;
        case MENU_ITEM_HSDPA_CQI_STATUS:
            requestId = FieldTestUtil.OEM_RIL_HOOK_FIELD_TEST_MODE_HSDPA_CQI_STATUS;
            break;
        case MENU_ITEM_3G_AGC_STATUS:
            requestId = FieldTestUtil.OEM_RIL_HOOK_FIELD_TEST_MODE_3G_AGC_STATUS;
            break;
        case MENU_ITEM_3G_RESLECT_EVENT:
            requestId = FieldTestUtil.OEM_RIL_HOOK_FIELD_TEST_MODE_3G_RESEL_EVENT;
            break;
        case MENU_ITEM_3G_DOWNLINK_TRANSPORT_FORMAT_COMBINATION:
            requestId = FieldTestUtil.OEM_RIL_HOOK_FIELD_TEST_MODE_3G_DL_TF_COMB_ST;
            break;
        default:
            requestId = -1;
        }
        return requestId;
    }

    /**
     * Takes the id as a parameter instead of reading mTestItemId because it runs on the logger
     * thread, where the field may already name a different item than the one that produced the
     * data.
     */
    private int[] getCurrentAttributeNames(int testItemId) {
        int[] attributeNames;
        switch (testItemId) {
        case MENU_ITEM_GSM:
            attributeNames = gsmAttributeNames;
            break;
        case MENU_ITEM_GPRS:
            attributeNames = gprsAttributeNames;
            break;
        case MENU_ITEM_AMR:
            attributeNames = AmrAttributeNames;
            break;
        case MENU_ITEM_3G_RESELECT_PARAM:
            attributeNames = thirdGReselectParamAttributeNames;
            break;
        case MENU_ITEM_2G_RESELECT_PARAM:
            attributeNames = secondGReselectParamAttributeNames;
            break;
        case MENU_ITEM_3G_RESELECT_STATUS:
            attributeNames = thirdGReselectStatusAttributeNames;
            break;
        case MENU_ITEM_2G_RESELECT_STATUS:
            attributeNames = secondGReselectStatusAttributeNames;
            break;
        case MENU_ITEM_WCDMA:
            attributeNames = wcdmaAttributeNames;
            break;
        case MENU_ITEM_L3_RPC_SIGNALING:
            attributeNames = l3RpcSignalingAttributeNames;
            break;
        case MENU_ITEM_PRACH_RACH:
            attributeNames = prachRachinfoAttributeNames;
            break;
        case MENU_ITEM_3G_BLER_STATUS:
            attributeNames = thirdGBlerStatusAttributeNames;
            break;
        case MENU_ITEM_3G_UPLINK_TRANSPORT_FORMAT:
            attributeNames = thirdGUplinkTransportFormatAttributeNames;
            break;
        case MENU_ITEM_3G_DL_RLC_AM_STATUS:
            attributeNames = thirdGDlRlcAmStatusAttributeNames;
            break;
        case MENU_ITEM_3G_UL_RLC_AM_STATUS:
            attributeNames = thirdGUlRlcAmStatusAttributeNames;
            break;
        case MENU_ITEM_HSDPA_CQI_STATUS:
            attributeNames = hsdpaCqiStatusAttributeNames;
            break;
        case MENU_ITEM_3G_AGC_STATUS:
            attributeNames = thirdGAgcStatusAttributeNames;
            break;
        case MENU_ITEM_3G_RESLECT_EVENT:
            attributeNames = thirdGReselectEventAttributeNames;
            break;
        case MENU_ITEM_3G_DOWNLINK_TRANSPORT_FORMAT_COMBINATION:
            attributeNames = thirdGDlTransportFormatCombineAttributeNames;
            break;
        // null for the DCH, neighbor list and downlink transport format items, whose parts get
        // labels from saveFTLog's own switch, and for any unknown id.
        default:
            // Items with multi-part responses are handled separately
            attributeNames = null;
        }

        return attributeNames;
    }

    /**
     * Reads mTestItemId, so its result fits only a reply that has just passed the arg1 check on
     * mHandler.
     */
    private int[] getCurrentTable() {
        int[] values;
        switch (mTestItemId) {
        case MENU_ITEM_GSM:
            values = gsmValues;
            break;
        case MENU_ITEM_GPRS:
            values = gprsValues;
            break;
        case MENU_ITEM_AMR:
            values = AmrValues;
            break;
        case MENU_ITEM_3G_RESELECT_PARAM:
            values = thirdGReselectParamValues;
            break;
        case MENU_ITEM_2G_RESELECT_PARAM:
            values = secondGReselectParamValues;
            break;
        case MENU_ITEM_3G_RESELECT_STATUS:
            values = thirdGReselectStatusValues;
            break;
        case MENU_ITEM_2G_RESELECT_STATUS:
            values = secondGReselectStatusValues;
            break;
        case MENU_ITEM_WCDMA:
            values = wcdmaValues;
            break;
        case MENU_ITEM_L3_RPC_SIGNALING:
            values = l3RpcSignalingValues;
            break;
        case MENU_ITEM_PRACH_RACH:
            values = prachRachinfoValues;
            break;
        case MENU_ITEM_3G_BLER_STATUS:
            values = thirdGBlerStatusValues;
            break;
        case MENU_ITEM_3G_UPLINK_TRANSPORT_FORMAT:
            values = thirdGUplinkTransportFormatValues;
            break;
        case MENU_ITEM_3G_DL_RLC_AM_STATUS:
            values = thirdGDlRlcAmStatusValues;
            break;
        case MENU_ITEM_3G_UL_RLC_AM_STATUS:
            values = thirdGUlRlcAmStatusValues;
            break;
        case MENU_ITEM_HSDPA_CQI_STATUS:
            values = hsdpaCqiStatusValues;
            break;
        case MENU_ITEM_3G_AGC_STATUS:
            values = thirdGAgcStatusValues;
            break;
        case MENU_ITEM_3G_RESLECT_EVENT:
            values = thirdGReselectEventValues;
            break;
        case MENU_ITEM_3G_DOWNLINK_TRANSPORT_FORMAT_COMBINATION:
            values = thirdGDlTransportFormatCombineValues;
            break;
        default:
            // Items with multi-part responses are handled separately
            values = null;
        }
        return values;
    }

    /**
     * Writes a single-part reply into the current page and optionally logs it. Only min(table
     * length, reply size) views are set: a GSM reply of 25 strings fills the 20 GSM views and
     * drops the rest from the screen, while one of 15 leaves the last 5 views with their earlier
     * text.
     */
    private void updateCurrentTable(ArrayList<String> responseStrings) throws NullPointerException {
        // Get current table for the corresponding test item
        int[] table = getCurrentTable();
        if (responseStrings == null || table == null) {
            // Reached for a null reply list, or for a multi-part item, whose table is null.
            throw new NullPointerException("Invalid responseStrings or table.");
        }
        int tableLength = table.length;
        int responseLength = responseStrings.size();
        for (int i = 0; i < tableLength && i < responseLength; i++) {
            TextView textView = (TextView) findViewById(table[i]);
            if (textView == null) {
                // A missing view means the table does not match the layout chosen by
                // setCurentContentView.
                throw new NullPointerException("Invalid View Id!");
            }
            textView.setText(responseStrings.get(i));
        }
        // The whole list goes to the logger with the item id and the current interval; saveFTLog
        // trims it to the number of labels.
        if (mLogEnabled) {
            // Log the response data if enabled
            Message msg = mLogger.obtainMessage(FTLogger.EVENT_START_FTLOG, mTestItemId,
                    mPollingInterval, responseStrings);
            mLogger.sendMessage(msg);
        }
    }

    /**
     * Same fill and log steps as updateCurrentTable, but with a fixed table for the A part and
     * FT_LOG_ITEM_3G_DCH_STATUS_A as the log code so the logger picks the A labels.
     */
    private void updateTable3gDchStatusA(ArrayList<String> responseStrings) throws NullPointerException {
        // 3G DCH SERVING CELL and ACTIVE SET
        int[] table = thirdGDchStatusAValues;
        if (responseStrings == null) {
            throw new NullPointerException("Invalid responseStrings.");
        }

        int tableLength = table.length;
        int responseLength = responseStrings.size();
        for (int i = 0; i < tableLength && i < responseLength; i++) {
            TextView textView = (TextView) findViewById(table[i]);
            if (textView == null) {
                throw new NullPointerException("Invalid View Id!");
            }
            textView.setText(responseStrings.get(i));
        }
        if (mLogEnabled) {
            Message msg = mLogger.obtainMessage(FTLogger.EVENT_START_FTLOG,
                    FieldTestActivity.FT_LOG_ITEM_3G_DCH_STATUS_A, mPollingInterval, responseStrings);
            mLogger.sendMessage(msg);
        }
    }

    /**
     * M part: fixed table thirdGDchStatusMValues and log code FT_LOG_ITEM_3G_DCH_STATUS_M.
     */
    private void updateTable3gDchStatusM(ArrayList<String> responseStrings) throws NullPointerException {
        // Monitored Set
        int[] table = thirdGDchStatusMValues;
        if (responseStrings == null) {
            throw new NullPointerException("Invalid responseStrings.");
        }

        int tableLength = table.length;
        int responseLength = responseStrings.size();
        for (int i = 0; i < tableLength && i < responseLength; i++) {
            TextView textView = (TextView) findViewById(table[i]);
            if (textView == null) {
                throw new NullPointerException("Invalid View Id!");
            }
            textView.setText(responseStrings.get(i));
        }
        if (mLogEnabled) {
            Message msg = mLogger.obtainMessage(FTLogger.EVENT_START_FTLOG,
                    FieldTestActivity.FT_LOG_ITEM_3G_DCH_STATUS_M, mPollingInterval, responseStrings);
            mLogger.sendMessage(msg);
        }
    }

    /**
     * D part: fixed table thirdGDchStatusDValues and log code FT_LOG_ITEM_3G_DCH_STATUS_D.
     */
    private void updateTable3gDchStatusD(ArrayList<String> responseStrings) throws NullPointerException {
        // Detected Set
        int[] table = thirdGDchStatusDValues;
        if (responseStrings == null) {
            throw new NullPointerException("Invalid responseStrings.");
        }

        int tableLength = table.length;
        int responseLength = responseStrings.size();
        for (int i = 0; i < tableLength && i < responseLength; i++) {
            TextView textView = (TextView) findViewById(table[i]);
            if (textView == null) {
                throw new NullPointerException("Invalid View Id!");
            }
            textView.setText(responseStrings.get(i));
        }
        if (mLogEnabled) {
            Message msg = mLogger.obtainMessage(FTLogger.EVENT_START_FTLOG,
                    FieldTestActivity.FT_LOG_ITEM_3G_DCH_STATUS_D, mPollingInterval, responseStrings);
            mLogger.sendMessage(msg);
        }
    }

    /**
     * ST1 part: fixed table thirdGNeighborListStatus1Values and log code
     * FT_LOG_ITEM_3G_NEIGHBOR_LIST_ST1.
     */
    private void updateTable3gNeigborStatus1(ArrayList<String> responseStrings) throws NullPointerException {
        // First half of 3G Neighbor Cell List
        int[] table = thirdGNeighborListStatus1Values;
        if (responseStrings == null) {
            throw new NullPointerException("Invalid responseStrings.");
        }
        int tableLength = table.length;
        int responseLength = responseStrings.size();
        for (int i = 0; i < tableLength && i < responseLength; i++) {
            TextView textView = (TextView) findViewById(table[i]);
            if (textView == null) {
                throw new NullPointerException("Invalid View Id!");
            }
            textView.setText(responseStrings.get(i));
        }
        if (mLogEnabled) {
            Message msg = mLogger.obtainMessage(FTLogger.EVENT_START_FTLOG,
                    FieldTestActivity.FT_LOG_ITEM_3G_NEIGHBOR_LIST_ST1, mPollingInterval, responseStrings);
            mLogger.sendMessage(msg);
        }
    }

    /**
     * ST2 part: fixed table thirdGNeighborListStatus2Values and log code
     * FT_LOG_ITEM_3G_NEIGHBOR_LIST_ST2.
     */
    private void updateTable3gNeigborStatus2(ArrayList<String> responseStrings) throws NullPointerException {
        // Second half of 3G Neighbor Cell List
        int[] table = thirdGNeighborListStatus2Values;
        if (responseStrings == null) {
            throw new NullPointerException("Invalid responseStrings.");
        }
        int tableLength = table.length;
        int responseLength = responseStrings.size();
        for (int i = 0; i < tableLength && i < responseLength; i++) {
            TextView textView = (TextView) findViewById(table[i]);
            if (textView == null) {
                throw new NullPointerException("Invalid View Id!");
            }
            textView.setText(responseStrings.get(i));
        }
        if (mLogEnabled) {
            Message msg = mLogger.obtainMessage(FTLogger.EVENT_START_FTLOG,
                    FieldTestActivity.FT_LOG_ITEM_3G_NEIGHBOR_LIST_ST2, mPollingInterval, responseStrings);
            mLogger.sendMessage(msg);
        }
    }

    /**
     * Part 1: fixed table thirdGDnlinkTransportFormatST1Values and log code
     * FT_LOG_ITEM_3G_DL_TF_STATUS1.
     */
    private void updateTable3gDlTfStatus1(ArrayList<String> responseStrings) throws NullPointerException {
        // First Active Transport Format Set
        int[] table = thirdGDnlinkTransportFormatST1Values;
        if (responseStrings == null) {
            throw new NullPointerException("Invalid responseStrings.");
        }
        int tableLength = table.length;
        int responseLength = responseStrings.size();
        for (int i = 0; i < tableLength && i < responseLength; i++) {
            TextView textView = (TextView) findViewById(table[i]);
            if (textView == null) {
                throw new NullPointerException("Invalid View Id!");
            }
            textView.setText(responseStrings.get(i));
        }
        if (mLogEnabled) {
            Message msg = mLogger.obtainMessage(FTLogger.EVENT_START_FTLOG,
                    FieldTestActivity.FT_LOG_ITEM_3G_DL_TF_STATUS1, mPollingInterval, responseStrings);
            mLogger.sendMessage(msg);
        }
    }

    /**
     * Part 2: fixed table thirdGDnlinkTransportFormatST2Values and log code
     * FT_LOG_ITEM_3G_DL_TF_STATUS2.
     */
    private void updateTable3gDlTfStatus2(ArrayList<String> responseStrings) throws NullPointerException {
        // Second Active Transport Format Set
        int[] table = thirdGDnlinkTransportFormatST2Values;
        if (responseStrings == null) {
            throw new NullPointerException("Invalid responseStrings.");
        }
        int tableLength = table.length;
        int responseLength = responseStrings.size();
        for (int i = 0; i < tableLength && i < responseLength; i++) {
            TextView textView = (TextView) findViewById(table[i]);
            if (textView == null) {
                throw new NullPointerException("Invalid View Id!");
            }
            textView.setText(responseStrings.get(i));
        }
        if (mLogEnabled) {
            Message msg = mLogger.obtainMessage(FTLogger.EVENT_START_FTLOG,
                    FieldTestActivity.FT_LOG_ITEM_3G_DL_TF_STATUS2, mPollingInterval, responseStrings);
            mLogger.sendMessage(msg);
        }
    }

    /**
     * Part 3: fixed table thirdGDnlinkTransportFormatST3Values and log code
     * FT_LOG_ITEM_3G_DL_TF_STATUS3.
     */
    private void updateTable3gDlTfStatus3(ArrayList<String> responseStrings) throws NullPointerException {
        // Third Active Transport Format Set
        int[] table = thirdGDnlinkTransportFormatST3Values;
        if (responseStrings == null) {
            throw new NullPointerException("Invalid responseStrings.");
        }
        int tableLength = table.length;
        int responseLength = responseStrings.size();
        for (int i = 0; i < tableLength && i < responseLength; i++) {
            TextView textView = (TextView) findViewById(table[i]);
            if (textView == null) {
                throw new NullPointerException("Invalid View Id!");
            }
            textView.setText(responseStrings.get(i));
        }
        if (mLogEnabled) {
            Message msg = mLogger.obtainMessage(FTLogger.EVENT_START_FTLOG,
                    FieldTestActivity.FT_LOG_ITEM_3G_DL_TF_STATUS3, mPollingInterval, responseStrings);
            mLogger.sendMessage(msg);
        }
    }


    /**
     * Appends one record per message to the log file on mLoggerThread. The file is opened, written
     * and closed within a single message, so no file stays open between polls and records from
     * successive messages never interleave.
     */
    private class FTLogger extends Handler implements Runnable {
        /**
         * The only message code this handler acts on; any other code is ignored.
         */
        public static final int EVENT_START_FTLOG = 1100;

        /**
         * Bare file name: joined to the external storage root when that is available, otherwise
         * opened in the app's private files directory through openFileOutput.
         */
        public static final String logFileName = "fieldTestLog";

        public FTLogger(Looper looper) {
            super(looper);
        }

        public void run() {
            // Intentionally left blank.
        }

        @Override
        public void handleMessage(Message msg) {
            if (DEBUG) Log.v(TAG, eventToString(msg.what));
            switch (msg.what) {
            case EVENT_START_FTLOG:
                BufferedWriter writer = null;
                int bufferSize = 1024;
                // arg1 is a menu id or an FT_LOG_ITEM code, arg2 the interval in seconds at the
                // time the reply was shown.
                int testItemId = msg.arg1;
                int pollingInterval = msg.arg2;
                boolean hasExternalStorage = FieldTestUtil.hasExternalStorage();
                String realLogFileName;
                if (hasExternalStorage) {
                    realLogFileName = Environment.getExternalStorageDirectory().getPath()
                            + File.separator + logFileName;
                } else {
                    realLogFileName = logFileName;
                }

                // obj carries the ArrayList<String> sent by an update method; the cast is
                // unchecked because Message.obj is typed Object.
                @SuppressWarnings("unchecked")
                ArrayList<String> responseStrings = (ArrayList<String>) msg.obj;
                try {
                    if (hasExternalStorage) {
                        File f = new File(realLogFileName);
                        // true opens the file in append mode, so each record is added after the
                        // earlier ones.
                        FileOutputStream fos = new FileOutputStream(f, true);
                        // Make the log file readable and writable by its owner only
                        FileUtils.setPermissions(f.toString(),
                                FileUtils.S_IRUSR | FileUtils.S_IWUSR, -1, -1);
                        writer = new BufferedWriter(
                                new OutputStreamWriter(fos), bufferSize);

                    } else {
                        // MODE_APPEND adds to the private file instead of truncating it.
                        writer = new BufferedWriter(
                                new OutputStreamWriter(
                                        FieldTestActivity.this.openFileOutput(realLogFileName,
                                                Context.MODE_APPEND)),
                                bufferSize);
                    }
                    // Record header: with an interval of 3 the first line reads Log Frequency:
                    // 3sec(s), followed by a Log Timestamp line and then one line per labelled
                    // value.
                    writer.write("Log Frequency: " + Integer.toString(pollingInterval) + "sec(s)");
                    writer.newLine();
                    writer.write("Log Timestamp: " + getCurrentDateTime());
                    writer.newLine();
                    saveFTLog(writer, testItemId, responseStrings);
                    // flush pushes the buffered record out before close; an IOException anywhere
                    // above skips the rest of the record and is logged.
                    writer.flush();
                } catch (IOException e) {
                    Log.e(TAG, "Error: can not write log to file!");
                } finally {
                    // writer stays null when opening the file failed, leaving nothing to close.
                    if (writer != null) {
                        try {
                            writer.close();
                        } catch (IOException e) {
                            // Intentionally left blank
                        }
                    }
                }
                break;
            default:
                // Intentionally left blank
            }
        }

        /**
         * Writes one category:label:value line per field. Menu ids use the item title and
         * getCurrentAttributeNames; FT_LOG_ITEM codes use their multi-part item's title and the
         * part's own labels. For a GSM reply the first line joins the GSM title, the first GSM
         * label and the first reply string with colons.
         */
        private void saveFTLog(BufferedWriter writer, int testItemId, ArrayList<String> responseStrings)
                throws IOException {
            String category = null;
            int[] attributeNames = null;

            // 4 <= id < MENU_ITEM_MAX (25) covers exactly the menu ids; the multi-part codes start
            // at 0x32 and fall through to the switch.
            if (testItemId >= MENU_ITEM_GSM && testItemId < MENU_ITEM_MAX) {
                category = getText(testItemNames[testItemId-MENU_ITEM_GSM]).toString();
                // Returns null for the three multi-part menu ids, so logging one of them under its
                // menu id ends in the error log below.
                attributeNames = getCurrentAttributeNames(testItemId);
            } else {
                switch (testItemId) {
                case FT_LOG_ITEM_3G_DCH_STATUS_A:
                case FT_LOG_ITEM_3G_DCH_STATUS_M:
                case FT_LOG_ITEM_3G_DCH_STATUS_D:
                    category = getText(R.string.third_g_dch_status).toString();
                    if (testItemId == FT_LOG_ITEM_3G_DCH_STATUS_A) {
                        attributeNames = thirdGDchStatusAAttributeNames;
                    } else if (testItemId == FT_LOG_ITEM_3G_DCH_STATUS_M) {
                        attributeNames = thirdGDchStatusMAttributeNames;
                    } else if (testItemId == FT_LOG_ITEM_3G_DCH_STATUS_D) {
                        attributeNames = thirdGDchStatusDAttributeNames;
                    }
                    break;
                case FT_LOG_ITEM_3G_NEIGHBOR_LIST_ST1:
                case FT_LOG_ITEM_3G_NEIGHBOR_LIST_ST2:
                    category = getText(R.string.third_g_neighbor_list_status).toString();
                    if (testItemId == FT_LOG_ITEM_3G_NEIGHBOR_LIST_ST1) {
                        attributeNames = thirdGNeighborListStatus1AttributeNames;
                    } else if (testItemId == FT_LOG_ITEM_3G_NEIGHBOR_LIST_ST2) {
                        attributeNames = thirdGNeighborListStatus2AttributeNames;
                    }
                    break;
                case FT_LOG_ITEM_3G_DL_TF_STATUS1:
                case FT_LOG_ITEM_3G_DL_TF_STATUS2:
                case FT_LOG_ITEM_3G_DL_TF_STATUS3:
                    category = getText(R.string.third_g_downlink_transport_format).toString();
                    if (testItemId == FT_LOG_ITEM_3G_DL_TF_STATUS1) {
                        attributeNames = thirdGDnlinkTransportFormatST1AttributeNames;
                    } else if (testItemId == FT_LOG_ITEM_3G_DL_TF_STATUS2) {
                        attributeNames = thirdGDnlinkTransportFormatST2AttributeNames;
                    } else if (testItemId == FT_LOG_ITEM_3G_DL_TF_STATUS3) {
                        attributeNames = thirdGDnlinkTransportFormatST3AttributeNames;
                    }
                    break;
                default:
                    // Intentionally left blank
                }
            }

            // If no labels were found, the header written earlier stays in the file without any
            // value lines.
            if (attributeNames != null) {
                int tableLength = attributeNames.length;
                int responseLength = responseStrings.size();
                // Lines written = min(labels, reply strings); for a DCH part with 13 labels and 15
                // strings, 13 lines are written.
                for (int i = 0; i < tableLength && i < responseLength; i++) {
                    writer.write(category
                            + ":" + getText(attributeNames[i]).toString()
                            + ":" + responseStrings.get(i));
                    writer.newLine();
                }
            } else {
                Log.e(TAG, "ERROR: Invalid testItemId");
            }

        }

        private String getCurrentDateTime() {
            Calendar cal = Calendar.getInstance();
            // A new formatter per call, since SimpleDateFormat is not safe to share between
            // threads; the pattern gives two-digit day, month and year, then 24-hour time.
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yy HH:mm:ss");
            return sdf.format(cal.getTime());
        }

        /**
         * FTLogger's own version, which hides the outer static eventToString inside this class, so
         * the trace in handleMessage prints Start FT logging for EVENT_START_FTLOG.
         */
        private String eventToString(int event) {
            String s;
            switch (event) {
            case EVENT_START_FTLOG:
                s = "Start FT logging";
                break;
            default:
                s = "<unknown event>";
            }
            return s;
        }
    }

}
