/*
 * Receives the absolute path of a saved recording, on the main thread.
 */
package com.daltalix.bluetooth;

public interface FileListener {
    void onFileSaved(String path);
}
