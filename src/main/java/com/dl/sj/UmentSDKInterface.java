/*
 * Declares SDK calls: Context setup, resume and pause hooks, and event-id reporting.
 */
package com.dl.sj;

import android.content.Context;

public interface UmentSDKInterface{
    void init(Context context);
    void onResume();
    void onPause();
    void onEvent(String eventId);
    void onEventValue(String eventId);
}
