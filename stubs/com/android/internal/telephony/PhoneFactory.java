/*
 * Stand-in for the phone's radio (a device these machines lack), not the platform's
 * PhoneFactory: it hands out the one stand-in Phone.
 */
package com.android.internal.telephony;

public class PhoneFactory {

    private static Phone sPhone;

    public static synchronized Phone getDefaultPhone() {
        if (sPhone == null) {
            sPhone = new Phone();
        }
        return sPhone;
    }
}
