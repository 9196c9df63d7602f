/*
 * Receives byte buffers; the recorder passes it to the encoder thread.
 */
package com.daltalix.bluetooth.audio;

import java.nio.ByteBuffer;

public interface ByteBufferListener
{
    void onBuffer(ByteBuffer buffer);
}
