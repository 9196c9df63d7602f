/*
 * Gets the per-read sample count, then each read's samples, then the end of capture.
 */
package com.daltalix.bluetooth.audio;

public interface AudioDataListener {
	
	void onBufferSizeReady(int bufferSize);
	
	void onSamples(short[] samples);
	
	void onRecordingStopped();
	
}
