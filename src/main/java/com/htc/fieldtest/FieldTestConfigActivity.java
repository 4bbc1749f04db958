/*
 * Shows a settings screen that loads the polling interval and log switch from the private
 * preferences file shared with FieldTestActivity, puts them into a text field and a check box, and
 * writes them back when Done is pressed. The two fields hold the last loaded or parsed values, so
 * the Done listener reads the widgets again before saving. Cancel closes the screen without
 * touching the stored preferences.
 */
package com.htc.fieldtest;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

public class FieldTestConfigActivity extends Activity {

    public static final String FT_CONFIG_INTERVAL = "FT_Interval";
    public static final String FT_CONFIG_ENABLE_LOG = "FT_EnableLog";
    
	/**
	 * These start from the shared defaults, and onCreate replaces them with any stored values
	 * before the widgets show them.
	 */
	private int mPollingInterval = FieldTestActivity.FT_PREF_DEFAULT_INTERVAL;
	private boolean mLogEnabled = FieldTestActivity.FT_PREF_DEFAULT_ENABLE_LOG;
	
	@Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.fieldtestconfig);
        
        // The same file and keys as FieldTestActivity reads. With nothing saved yet, the
        // interval is 3 and logging is off.
        SharedPreferences prefs = getSharedPreferences(FieldTestActivity.FT_PREFERENCE_NAME, MODE_PRIVATE);
        mPollingInterval = prefs.getInt(FieldTestActivity.FT_PREF_INTERVAL, FieldTestActivity.FT_PREF_DEFAULT_INTERVAL);
        mLogEnabled = prefs.getBoolean(FieldTestActivity.FT_PREF_ENABLE_LOG, FieldTestActivity.FT_PREF_DEFAULT_ENABLE_LOG);
        
        EditText intervalText = (EditText) findViewById(R.id.intervalText);
        if (null != intervalText) {
            intervalText.setText(Integer.toString(mPollingInterval), TextView.BufferType.EDITABLE);
            // Selecting the whole number lets the first keystroke replace it rather than append to
            // it.
            intervalText.selectAll();
        }
        
        CheckBox enabledCb = (CheckBox) findViewById(R.id.enableLogBox);
        if (null != enabledCb) {
        	enabledCb.setChecked(mLogEnabled);
        }
        
        Button doneButton = (Button) findViewById(R.id.doneButton);
        if (null != doneButton) {
            doneButton.setOnClickListener(mDoneListener);
        }
        
        Button cancelButton = (Button) findViewById(R.id.cancelButton);
        if (null != cancelButton) {
            cancelButton.setOnClickListener(mCancelListener);
        }
	}

    /**
     * Saves only a positive whole number. Text "5" stores 5 and closes the screen; "0" or "-2"
     * parse but show the invalid-interval toast and keep the screen open; "abc" shows the toast
     * and returns before the check box is read or anything is written.
     */
    private final View.OnClickListener mDoneListener = new View.OnClickListener() {
        public void onClick(View v) {
        	EditText intervalText = (EditText) findViewById(R.id.intervalText);
        	if (null != intervalText) {
        		try {
        		    mPollingInterval = Integer.parseInt(intervalText.getText().toString());
        		} catch (NumberFormatException nfe) {
        			Toast.makeText(FieldTestConfigActivity.this, R.string.invalid_interval, Toast.LENGTH_LONG).show();
        			return;
        		}
        	}
        	
        	if (mPollingInterval <= 0) {
   			    Toast.makeText(FieldTestConfigActivity.this, R.string.invalid_interval, Toast.LENGTH_LONG).show();
        	} else {          	
	        	CheckBox logCb = (CheckBox) findViewById(R.id.enableLogBox);
	        	if (null != logCb) {
	        		mLogEnabled = logCb.isChecked();
	        	}
	
	        	SharedPreferences prefs = getSharedPreferences(FieldTestActivity.FT_PREFERENCE_NAME, MODE_PRIVATE);
	        	SharedPreferences.Editor editor = prefs.edit();
	        	editor.putInt(FieldTestActivity.FT_PREF_INTERVAL, mPollingInterval);
                editor.putBoolean(FieldTestActivity.FT_PREF_ENABLE_LOG, mLogEnabled);
                // commit writes synchronously and returns only after the values are stored, so
                // they are saved before finish closes the screen.
                editor.commit();
	        	
	        	finish();
        	}
        }
    };

    private final View.OnClickListener mCancelListener = new View.OnClickListener() {
        public void onClick(View v) {
            // Only this path sets a result explicitly; the Done path calls finish without one.
            setResult(RESULT_CANCELED);
            finish();
        }
    };

}
