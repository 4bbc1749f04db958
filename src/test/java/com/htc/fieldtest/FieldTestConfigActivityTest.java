/*
 * Tests the setup screen, which loads the interval and log flag from the ftSettings preferences
 * into its fields. Done validates the interval, stores both values and finishes, or shows a toast
 * and stays open. Cancel finishes without writing anything.
 */
package com.htc.fieldtest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.CheckBox;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FieldTestConfigActivityTest {

    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication()
                .getSharedPreferences("ftSettings", Context.MODE_PRIVATE);
    }

    private static FieldTestConfigActivity open() {
        return Robolectric.buildActivity(FieldTestConfigActivity.class).setup().get();
    }

    private static EditText interval(FieldTestConfigActivity setup) {
        return setup.findViewById(R.id.intervalText);
    }

    @Test
    public void doneStoresThePositiveIntervalAndTheFlag() {
        // commit writes synchronously, so the values are in place before the screen reads them.
        prefs().edit().putInt("prefInterval", 7).putBoolean("prefEnableLog", true).commit();
        FieldTestConfigActivity setup = open();
        CheckBox log = setup.findViewById(R.id.enableLogBox);
        assertEquals("7", interval(setup).getText().toString());
        assertTrue(log.isChecked());

        interval(setup).setText("12");
        log.setChecked(false);
        setup.findViewById(R.id.doneButton).performClick();

        assertEquals(12, prefs().getInt("prefInterval", 0));
        assertFalse(prefs().getBoolean("prefEnableLog", true));
        assertTrue(setup.isFinishing());
    }

    @Test
    public void invalidIntervalsAreRefusedAndTheScreenStays() {
        FieldTestConfigActivity setup = open();
        // With nothing stored, the field shows the default interval 3.
        assertEquals("3", interval(setup).getText().toString());
        for (String text : new String[] {"", "five", "0"}) {
            // The toast record is cleared on each pass, so every assertion checks the toast raised
            // by that click.
            ShadowToast.reset();
            interval(setup).setText(text);
            setup.findViewById(R.id.doneButton).performClick();
            assertEquals(setup.getString(R.string.invalid_interval),
                    ShadowToast.getTextOfLatestToast());
        }
        // No refused value may reach the preferences.
        assertFalse(prefs().contains("prefInterval"));
        assertFalse(setup.isFinishing());
    }

    @Test
    public void cancelDropsTheEdits() {
        FieldTestConfigActivity setup = open();
        interval(setup).setText("9");
        ((CheckBox) setup.findViewById(R.id.enableLogBox)).setChecked(true);
        setup.findViewById(R.id.cancelButton).performClick();
        assertTrue(setup.isFinishing());
        // Robolectric starts each test with empty preferences, so an empty map proves Cancel wrote
        // neither key.
        assertTrue(prefs().getAll().isEmpty());
    }
}
