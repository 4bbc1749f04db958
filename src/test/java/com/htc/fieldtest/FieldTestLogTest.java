/*
 * Tests the report log, which is on when the ftSettings preferences say so. Each poll appends a
 * block to a file named fieldTestLog. A block is a frequency line, a timestamp line and one
 * "item:field:value" line per field. The file goes to external storage when it is mounted and to
 * the app's private files otherwise. Lines are written on a separate looper thread, so every read
 * first runs that looper's pending work.
 */
package com.htc.fieldtest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Environment;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FieldTestLogTest extends FieldTestCase {

    private static final byte[] GPRS = payload("Attached", 3, 4, 1, 2, 54, 3, 12, 13, 1, 2, 7, 3,
            20, 5, "-80", 2, 5);

    private static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    private static void storeSettings(int interval, boolean logEnabled) {
        context().getSharedPreferences("ftSettings", Context.MODE_PRIVATE).edit()
                .putString("prefVersion", "1.0").putInt("prefInterval", interval)
                .putBoolean("prefEnableLog", logEnabled).commit();
    }

    /** Lets the logger thread write all that was sent to it. */
    private static void idleLogger() {
        // Only loopers other than the main one with a live thread are run. The main looper is
        // driven by the tests themselves.
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            if (looper != Looper.getMainLooper() && looper.getThread().isAlive()) {
                shadowOf(looper).idle();
            }
        }
    }

    private static List<String> read(File log) throws Exception {
        idleLogger();
        return Files.readAllLines(log.toPath());
    }

    @Test
    public void shownReportsAreAppendedToThePrivateFile() throws Exception {
        storeSettings(3, true);
        FieldTestActivity activity = startMain().get();
        report(3, GPRS);
        choose(activity, 5);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        List<String> lines = read(context().getFileStreamPath("fieldTestLog"));
        // Two polls are expected, one on choosing and one three seconds later. Each writes 2
        // header lines plus 18 GPRS fields, so 2 × 20 = 40 lines.
        assertEquals(40, lines.size());
        assertEquals("Log Frequency: 3sec(s)", lines.get(0));
        assertTrue(lines.get(1).matches("Log Timestamp: \\d\\d/\\d\\d/\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        assertEquals("GPRS:GPRS attach:Attached", lines.get(2));
        assertEquals("GPRS:NC mode:NC2", lines.get(12));
        assertEquals("GPRS:EGPRS BEP period:7", lines.get(13));
        assertEquals("GPRS:EGPRS link quality measurement mode:LINK_QUALITY_MEASUREMENT_MODE_3",
                lines.get(14));
        assertEquals("GPRS:EGPRS mean BEP:20", lines.get(15));
        assertEquals("GPRS:EGPRS CV BEP:5", lines.get(16));
        assertEquals("GPRS:RX level:-80", lines.get(17));
        assertEquals("GPRS:Slot combination:4R1T", lines.get(19));
        // Both blocks come from the same report, so their field lines must match. Only the headers
        // may differ.
        assertEquals(lines.subList(2, 20), lines.subList(22, 40));
    }

    @Test
    public void multiPartReportsGoToExternalStorageWhenMounted() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        storeSettings(5, true);
        FieldTestActivity activity = startMain().get();
        report(15, payload(2, 10700, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17,
                18, 19, 20));
        report(16, payload(1, 10563, 21, 22, 23, 24, 25, 26, 27, 28, 29, 30, 31, 32, 33, 34, 35,
                36, 37, 38, 39, 40));
        choose(activity, 15);

        List<String> lines = read(
                new File(Environment.getExternalStorageDirectory(), "fieldTestLog"));
        // Both neighbour-list parts are logged on choosing, each as its own block of 2 header
        // lines and 22 fields.
        assertEquals(2 * (2 + 22), lines.size());
        assertEquals("Log Frequency: 5sec(s)", lines.get(0));
        assertEquals("3G neighbor list status:Frequency 1 neighbor count:2", lines.get(2));
        assertEquals("3G neighbor list status:Frequency 1 PSC 20:20", lines.get(23));
        assertEquals("3G neighbor list status:Frequency 2 PSC 20:40", lines.get(47));
        // With external storage mounted, no private file may be created.
        assertFalse(context().getFileStreamPath("fieldTestLog").exists());
    }

    @Test
    public void nothingIsWrittenWithLoggingOff() {
        // No settings are stored beforehand, so the first-start defaults leave logging off while
        // the view still updates.
        FieldTestActivity activity = startMain().get();
        report(3, GPRS);
        choose(activity, 5);
        idleLogger();
        assertEquals("Attached", text(activity, R.id.gprsAttach));
        assertFalse(context().getFileStreamPath("fieldTestLog").exists());
    }

    @Test
    public void settingsSavedOnTheSetupScreenTakeEffectOnReturn() throws Exception {
        ActivityController<FieldTestActivity> main = startMain();
        FieldTestActivity activity = main.get();
        report(3, GPRS);
        choose(activity, 5);
        choose(activity, 1);
        main.pause().stop();
        idle();

        FieldTestConfigActivity setup = Robolectric.buildActivity(FieldTestConfigActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        ((EditText) setup.findViewById(R.id.intervalText)).setText("1");
        ((CheckBox) setup.findViewById(R.id.enableLogBox)).setChecked(true);
        setup.findViewById(R.id.doneButton).performClick();
        assertTrue(setup.isFinishing());

        // Settings saved on the setup screen apply when the main screen resumes. The one-second
        // wait is enough for the new report to show.
        main.restart().resume();
        idle();
        report(3, payload("Detached", 3, 4, 1, 2, 54, 3, 12, 13, 1, 2, 7, 3, 20, 5, "-80", 2, 5));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("Detached", text(activity, R.id.gprsAttach));

        List<String> lines = read(context().getFileStreamPath("fieldTestLog"));
        // Logging was off before the setup screen, so the file begins with the header of the new
        // settings. It holds the report read on resume, and 20 lines later the changed one.
        assertEquals("Log Frequency: 1sec(s)", lines.get(0));
        assertEquals("GPRS:GPRS attach:Attached", lines.get(2));
        assertEquals("GPRS:GPRS attach:Detached", lines.get(22));
    }
}
