/*
 * Requests transient audio focus for music playback and passes later focus changes to a listener
 * as plain gain or loss events. The helper registers itself as the platform listener, so focus
 * changes only reach onAudioFocusChange after requestAudioFocus has been called. abandonAudioFocus
 * gives focus back through that same listener object.
 */
package io.oblelio.utils

import android.content.Context
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.os.Build
import android.util.Log
import com.log.Logger

class AudioFocusHelper(
    context: Context,
    private val mListener: OnAudioFocusChangeListener
): AudioManager.OnAudioFocusChangeListener {

    private val audioManager: AudioManager =
        context.getSystemService(Context.AUDIO_SERVICE) as AudioManager

    /**
     * Callers only see two events: onGain for every kind of gain and onLoss for every kind of
     * loss.
     */
    interface OnAudioFocusChangeListener {
        fun onGain()
        fun onLoss()
    }

    fun requestAudioFocus() {
        val result: Int = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            // On API 26 and up, the music volume is first set to two-thirds of its maximum, with
            // no flags; integer math turns a maximum of 15 into 10 and a maximum of 25 into 16.
            audioManager.setStreamVolume(
                AudioManager.STREAM_MUSIC,
                audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) * 2 / 3,
                0
            )
            // Transient gain asks for focus for a short time, and the helper itself receives every
            // later change.
            val request = AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)
                .setWillPauseWhenDucked(false)
                .setOnAudioFocusChangeListener(this)
                .build()
            audioManager.requestAudioFocus(request)
        } else {
            audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)
        }

        // Any result other than granted is only logged with its raw code; nothing is thrown and
        // the listener is not told.
        if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            Logger.d(TAG, "Audio focus granted for STREAM_MUSIC.")
        } else {
            Logger.e(TAG, "Audio focus request failed for STREAM_MUSIC. Result: $result")
        }
    }

    fun abandonAudioFocus() {
        val result = audioManager.abandonAudioFocus(this)
        if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            Logger.d(TAG, "Audio focus abandoned.")
        } else {
            Log.e(TAG, "Audio focus abandonment failed. Result: $result")
        }
    }


    /**
     * The label and the dispatch use the same groups: both gain codes go to onGain, and all three
     * loss codes, ducking included, go to onLoss. Any other code is only logged as UNKNOWN with
     * its number.
     */
    override fun onAudioFocusChange(focusChange: Int) {
        val focusType = when (focusChange) {
            AudioManager.AUDIOFOCUS_GAIN, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT -> "AUDIOFOCUS_GAIN"
            AudioManager.AUDIOFOCUS_LOSS, AudioManager.AUDIOFOCUS_LOSS_TRANSIENT, AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK -> "AUDIOFOCUS_LOSS"
            else -> "UNKNOWN"
        }
        when (focusChange) {
            AudioManager.AUDIOFOCUS_GAIN, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT -> {
                Logger.d("Audio focus gained. 重新获得焦点，如果之前暂停了播放，现在可以恢复")
                mListener.onGain()
            }
            AudioManager.AUDIOFOCUS_LOSS, AudioManager.AUDIOFOCUS_LOSS_TRANSIENT, AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK -> {
                Logger.w("Audio focus lost transiently. 暂时失去焦点，暂停播放")
                mListener.onLoss()
            }
        }
        Logger.d("onAudioFocusChange Type: $focusType ($focusChange)")
    }

    companion object {
        private const val TAG = "AudioFocusHelper"
    }

}
