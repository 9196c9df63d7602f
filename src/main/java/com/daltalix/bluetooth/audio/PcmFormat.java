/*
 * Pairs each PCM sample width in bytes with its AudioFormat encoding; AudioRecorder uses the width
 * to turn the platform's minimum buffer size in bytes into samples.
 */
package com.daltalix.bluetooth.audio;

import android.media.AudioFormat;

public enum PcmFormat {
	
	PCM_8BIT(1, AudioFormat.ENCODING_PCM_8BIT), 
	PCM_16BIT(2, AudioFormat.ENCODING_PCM_16BIT);
	
	private int bytesPerSample;
	private int audioEncoding;
	
	private PcmFormat(int bytesPerSample, int audioEncoding) {
		this.bytesPerSample = bytesPerSample;
		this.audioEncoding = audioEncoding;
	}
	
	public int getBytesPerSample() {
		return bytesPerSample;
	}
	
	public int getAudioEncoding() {
		return audioEncoding;
	}

}
