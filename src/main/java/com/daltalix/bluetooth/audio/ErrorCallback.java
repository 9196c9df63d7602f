/*
 * Called without details when capture fails to start or read.
 */
package com.daltalix.bluetooth.audio;

public interface ErrorCallback
{
    void onError();
}
