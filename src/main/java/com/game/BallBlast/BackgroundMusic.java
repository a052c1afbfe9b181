package com.game.BallBlast;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.view.View;

import com.game.ttdtz.cn.huawei.StringFog;

public class BackgroundMusic {
    private static final String TAG = StringFog.decrypt(new byte[]{}, new byte[]{});
    private static BackgroundMusic backgroundMusic = null;
    private Context mContext;
    private float mLeftVolume;
    private float mRightVolume;
    private MediaPlayer mBackgroundMediaPlayer;
    private boolean mIsPaused = true;
    private boolean mHasBGM = true;
    private String mCurrentPath;

    private MediaPlayer createMediaplayerFromAssets(String path) {
        try {
            // Check that the asset exists
            boolean isExistFile = false;
            String[] files = mContext.getAssets().list("");
            for (String temp : files) {
                if (temp.equals(path)) {
                    isExistFile = true;
                    break;
                }
            }
            if(!isExistFile){
                return null;
            }
            AssetFileDescriptor assetFileDescriptor = mContext.getAssets().openFd(path);

            // Create a new MediaPlayer and set the data source
            MediaPlayer newPlayer = new MediaPlayer();
            newPlayer.setDataSource(assetFileDescriptor.getFileDescriptor(), assetFileDescriptor.getStartOffset(), assetFileDescriptor.getLength());
            assetFileDescriptor.close();

            // Prepare the MediaPlayer, releasing it if that fails
            try {
                newPlayer.prepare();
            } catch (Exception e) {
                newPlayer.release();
                throw e;
            }

            // Apply stored volume settings
            newPlayer.setVolume(mLeftVolume, mRightVolume);
            return newPlayer;
        } catch (Exception e) {
            StringFog.decrypt(new byte[]{}, new byte[]{});
            e.getMessage();
        }
        return null;
    }

    public static BackgroundMusic getInstance(Context context) {
        if (backgroundMusic == null) {
            backgroundMusic = new BackgroundMusic(context);
        }
        return backgroundMusic;
    }

    private BackgroundMusic(Context context) {
        this.mContext = context;
        initData();
    }

    private void initData() {
        mLeftVolume = 0.5f;
        mRightVolume = 0.5f;
        mBackgroundMediaPlayer = null;
        mIsPaused = false;
        mCurrentPath = StringFog.decrypt(new byte[]{}, new byte[]{});
        mHasBGM = true;
    }

    private static boolean isViewVisible(View view) {
        return view.getParent() != null;
    }

    public void end() {
        if (mBackgroundMediaPlayer != null) {
            mBackgroundMediaPlayer.release();
        }
        initData();
    }

    /**
     * Gets the background music volume.
     *
     * @return The background music volume.
     */
    public float getBackgroundVolume() {
        if (mBackgroundMediaPlayer != null) {
            return (mLeftVolume + mRightVolume) / 2.0f;
        } else {
            return 0.0f;
        }
    }

    /**
     * Whether the background music is playing
     *
     * @return Is the background music playing (true or false).
     */
    public boolean isBackgroundMusicPlaying() {
        if (mBackgroundMediaPlayer == null) {
            return false;
        } else {
            return mBackgroundMediaPlayer.isPlaying();
        }
    }

    /**
     * Whether the background music is paused
     *
     * @return true if the background music is paused, false if the background music isn't paused.
     */
    public boolean isPaused() {
        return mIsPaused;
    }

    /**
     * Pause playing background music
     */
    public void pauseBackgroundMusic() {
        if ((mBackgroundMediaPlayer != null) && mBackgroundMediaPlayer.isPlaying()) {
            mBackgroundMediaPlayer.pause();
            mIsPaused = true;
        }
    }

    public void play() {
        playBackgroundMusic(StringFog.decrypt(new byte[]{}, new byte[]{}), true);
    }

    /**
     * Play background music
     *
     * @param filePath The background music's file path.
     * @param loop     If the value is true, consecutively repeats the background music.
     */
    public void playBackgroundMusic(String filePath, boolean loop) {
        if (filePath == null) {
            filePath = mCurrentPath;
        }
        if ((mCurrentPath == null) || (mBackgroundMediaPlayer == null)) {
            mBackgroundMediaPlayer = createMediaplayerFromAssets(filePath);
            mCurrentPath = filePath;
        } else {
            if (!mCurrentPath.equals(filePath)) {
                mBackgroundMediaPlayer.release();
                mBackgroundMediaPlayer = createMediaplayerFromAssets(filePath);
                mCurrentPath = filePath;
            }
        }

        if (mBackgroundMediaPlayer == null) {
            mHasBGM = false;
            StringFog.decrypt(new byte[]{}, new byte[]{});
        } else {
            mBackgroundMediaPlayer.stop();
            mBackgroundMediaPlayer.setLooping(loop);

            try {
                mBackgroundMediaPlayer.prepare();
                mBackgroundMediaPlayer.seekTo(0);
                mBackgroundMediaPlayer.start();
                mIsPaused = false;
            } catch (Exception e) {
                StringFog.decrypt(new byte[]{}, new byte[]{});
            }
        }
    }

    /**
     * Resume playing background music
     */
    public void resumeBackgroundMusic() {
        if (mBackgroundMediaPlayer != null && mIsPaused) {
            mBackgroundMediaPlayer.start();
            mIsPaused = false;
        }
    }

    /**
     * Rewind playing background music
     */
    public void rewindBackgroundMusic() {
        if (mBackgroundMediaPlayer != null) {
            mBackgroundMediaPlayer.stop();
            try {
                mBackgroundMediaPlayer.prepare();
                mBackgroundMediaPlayer.seekTo(0);
                mBackgroundMediaPlayer.start();
                mIsPaused = false;
            } catch (Exception e) {
                StringFog.decrypt(new byte[]{}, new byte[]{});
            }
        }
    }

    /**
     * Sets the volume of background music.
     *
     * @param volume must be in the range 0.0 to 1.0.
     */
    public void setBackgroundVolume(float volume) {
        mRightVolume = volume;
        mLeftVolume = volume;
        if (mBackgroundMediaPlayer != null) {
            mBackgroundMediaPlayer.setVolume(volume, volume);
        }
    }

    /**
     * Stops playing background music.
     */
    public void stopBackgroundMusic() {
        if (mBackgroundMediaPlayer != null) {
            mBackgroundMediaPlayer.stop();
            mIsPaused = true;
        }
    }
}
