/*
 * Builds a one-shot waveform of count pulses from the two byte settings and plays it on the system
 * vibrator. Nothing happens when there is no vibrator or when count is below one.
 */
package com.jalsaren.applocklib.feedback;

import android.content.Context;
import android.os.VibrationEffect;

import com.jalsaren.applocklib.base.AppContext;

/**
 * Haptic feedback: pulses of pulse x 10 ms, gap x 10 ms apart.
 */
public class Vibrator {
    private final byte pulse;
    private final byte gap;

    public Vibrator(byte pulse, byte gap) {
        this.pulse = pulse;
        this.gap = gap;
    }

    public void trigger(int count) {
        android.os.Vibrator vibrator = (android.os.Vibrator) AppContext.getContext().getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator == null || !vibrator.hasVibrator() || count <= 0) {
            return;
        }
        long[] timings = new long[count * 2];
        for (int i = 0; i < count; i++) {
            // Timings alternate off and on, starting with off. For example, pulse 5, gap 10 and
            // count 2 give 0, 50, 100 and 50 ms.
            timings[2 * i] = i == 0 ? 0 : gap * 10L;
            timings[2 * i + 1] = pulse * 10L;
        }
        // A repeat index of -1 plays the waveform once.
        vibrator.vibrate(VibrationEffect.createWaveform(timings, -1));
    }
}
