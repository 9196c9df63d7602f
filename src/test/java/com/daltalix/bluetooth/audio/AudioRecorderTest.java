package com.daltalix.bluetooth.audio;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/** The recorder that saves from the start writes a file of its own. */
@RunWith(RobolectricTestRunner.class)
public class AudioRecorderTest {

    @Test
    public void theDefaultRecorderSavesToAFileOfItsOwn() throws Exception {
        // The no-argument recorder saves from the start; after a stop its file must exist and end
        // in .mp3.
        AudioRecorder recorder = new AudioRecorder();
        recorder.startRecording();
        recorder.stopRecording();
        File file = recorder.getFile();
        assertTrue(file.getPath(), file.getName().endsWith(".mp3") && file.exists());
    }
}
