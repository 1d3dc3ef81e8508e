/*
 * Plays three short raw beep sounds through one shared SoundPool. initialize loads them and fills
 * a map from raw resource id to SoundPool sample id, playSound looks up that map, and release
 * unloads the samples and empties the map. initialize must therefore run before playSound or
 * release, and it can run again after release.
 */
package com.galderel.android.utilities;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.galderel.android.components.GalderelApplication;
import com.sap.fsm.R;

import java.util.HashMap;
import java.util.Map;

public class SoundManager {

    private static SoundManager mSoundManager;
    private SoundPool mSoundPool;
    private AudioManager mAudioManager;
    private HashMap<Integer, Integer> mSoundPoolMap;

    public SoundManager() {
        // Allows at most 10 simultaneous streams on the music stream; 5 is SoundPool's
        // source-quality argument.
        mSoundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 5);
        mAudioManager = (AudioManager) GalderelApplication.mContext.getSystemService(Context.AUDIO_SERVICE);
    }

    public static SoundManager getInstance() {
        if (mSoundManager == null) {
            mSoundManager = new SoundManager();
        }
        return mSoundManager;
    }

    public void playSound(int resId) {
        // Ringer volume gates playback: a silent ringer plays nothing, and the same value is
        // passed as both left and right volume.
        float streamVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_RING);

        if (streamVolume > 0) {
            // resId must be one of the three loaded in initialize; any other id gives null from
            // the map, and unboxing that null throws.
            mSoundPool.play(mSoundPoolMap.get(resId), streamVolume, streamVolume, 1, 0, 1f);
        }
    }


    public void release() {
        for (Map.Entry<Integer, Integer> integerIntegerEntry : mSoundPoolMap.entrySet()) {
            mSoundPool.unload(integerIntegerEntry.getValue());
        }
        mSoundPoolMap.clear();
    }

    public void initialize() {
        if (mSoundPoolMap == null)
            mSoundPoolMap = new HashMap<>();

        // Loads only when the map is empty, so repeated calls do not load duplicates.
        if (mSoundPoolMap.size() == 0) {
            mSoundPoolMap.put(R.raw.beep_confirm_add_new, mSoundPool.load(GalderelApplication.mContext, R.raw.beep_confirm_add_new, 1));
            mSoundPoolMap.put(R.raw.beep_confirm_add_existing, mSoundPool.load(GalderelApplication.mContext, R.raw.beep_confirm_add_existing, 1));
            mSoundPoolMap.put(R.raw.beep_not_found, mSoundPool.load(GalderelApplication.mContext, R.raw.beep_not_found, 1));
        }
    }
}
