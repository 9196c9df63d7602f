/*
 * JNI glue for com.daltalix.process.SimpleLame over LAME (libmp3lame). One encoder per process:
 * a() sets it up (again on every recorder start), the encoder thread encodes and flushes through
 * it, and close() releases it. A lock keeps a() on one thread from freeing the encoder while
 * another thread is inside LAME.
 */
#include <jni.h>
#include <pthread.h>
#include <lame/lame.h>

static lame_global_flags *glf = NULL;
static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;

/* a(inSampleRate, outChannel, outSampleRate, outBitrate): LAME's init. */
JNIEXPORT void JNICALL Java_com_daltalix_process_SimpleLame_a(
        JNIEnv *env, jclass cls, jint inSampleRate, jint outChannel, jint outSampleRate, jint outBitrate) {
    pthread_mutex_lock(&lock);
    if (glf != NULL) {
        lame_close(glf);
        glf = NULL;
    }
    glf = lame_init();
    lame_set_in_samplerate(glf, inSampleRate);
    lame_set_num_channels(glf, outChannel);
    lame_set_out_samplerate(glf, outSampleRate);
    lame_set_brate(glf, outBitrate);
    lame_set_quality(glf, 7);
    lame_init_params(glf);
    pthread_mutex_unlock(&lock);
}

/* Encodes samples from the two channel buffers (the same buffer twice for mono) into mp3buf;
 * returns the number of MP3 bytes written, or a negative LAME error code. */
JNIEXPORT jint JNICALL Java_com_daltalix_process_SimpleLame_encode(
        JNIEnv *env, jclass cls, jshortArray bufferLeft, jshortArray bufferRight, jint samples, jbyteArray mp3buf) {
    jshort *left = (*env)->GetShortArrayElements(env, bufferLeft, NULL);
    jshort *right = (*env)->GetShortArrayElements(env, bufferRight, NULL);
    jbyte *mp3 = (*env)->GetByteArrayElements(env, mp3buf, NULL);
    const jsize mp3bufSize = (*env)->GetArrayLength(env, mp3buf);

    pthread_mutex_lock(&lock);
    int result = glf == NULL ? -1
            : lame_encode_buffer(glf, left, right, samples, (unsigned char *) mp3, mp3bufSize);
    pthread_mutex_unlock(&lock);

    (*env)->ReleaseShortArrayElements(env, bufferLeft, left, JNI_ABORT);
    (*env)->ReleaseShortArrayElements(env, bufferRight, right, JNI_ABORT);
    (*env)->ReleaseByteArrayElements(env, mp3buf, mp3, 0);
    return result;
}

/* Writes the encoder's remaining frames into mp3buf; returns the number of bytes written. */
JNIEXPORT jint JNICALL Java_com_daltalix_process_SimpleLame_flush(
        JNIEnv *env, jclass cls, jbyteArray mp3buf) {
    jbyte *mp3 = (*env)->GetByteArrayElements(env, mp3buf, NULL);
    const jsize mp3bufSize = (*env)->GetArrayLength(env, mp3buf);

    pthread_mutex_lock(&lock);
    int result = glf == NULL ? -1 : lame_encode_flush(glf, (unsigned char *) mp3, mp3bufSize);
    pthread_mutex_unlock(&lock);

    (*env)->ReleaseByteArrayElements(env, mp3buf, mp3, 0);
    return result;
}

JNIEXPORT void JNICALL Java_com_daltalix_process_SimpleLame_close(
        JNIEnv *env, jclass cls) {
    pthread_mutex_lock(&lock);
    if (glf != NULL) {
        lame_close(glf);
        glf = NULL;
    }
    pthread_mutex_unlock(&lock);
}
