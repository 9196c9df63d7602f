/*
 * Lets the caller take and give back audio focus around Bluetooth SCO capture.
 */
package com.daltalix.bluetooth.audio;

import android.media.AudioManager;

public interface AudioFocusCallback
{
    void onFocusRequest(AudioManager audioManager);

    void onFocusRelease(AudioManager audioManager);
}
