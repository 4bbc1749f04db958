/*
 * Stand-in for the phone's radio (a device these machines lack), not the platform's Phone.
 * It answers the OEM hook requests of field test mode: the enable and query requests succeed, a
 * report request is answered with the payload handed in for its id, or fails when there is none.
 */
package com.android.internal.telephony;

import android.os.AsyncResult;
import android.os.Message;
import android.os.Parcel;

import java.util.HashMap;

public class Phone {

    private final HashMap<Integer, byte[]> mReports = new HashMap<Integer, byte[]>();

    /**
     * Hands the radio the payload it reports for a request id; null takes it away.
     */
    public void setOemReport(int requestId, byte[] payload) {
        if (payload == null) {
            mReports.remove(requestId);
        } else {
            mReports.put(requestId, payload);
        }
    }

    /**
     * The request starts with its id, as a marshalled parcel. The reply reaches response's
     * handler as an AsyncResult in msg.obj, as the radio's does.
     */
    public void invokeOemRilRequestRaw(byte[] data, Message response) {
        Parcel p = Parcel.obtain();
        p.unmarshall(data, 0, data.length);
        p.setDataPosition(0);
        int requestId = p.readInt();
        p.recycle();

        byte[] result = null;
        Throwable exception = null;
        if (requestId > 1) {
            result = mReports.get(requestId);
            if (result == null) {
                exception = new RuntimeException("No report for request " + requestId);
            }
        }
        AsyncResult.forMessage(response, result, exception);
        response.sendToTarget();
    }
}
