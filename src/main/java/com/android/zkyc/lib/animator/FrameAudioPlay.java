/*
 * Plays one audio clip at a time through a single MediaPlayer kept in mPlayer. startPlaySoundFile
 * first stops and releases any current player. It then builds the path from FileManager.CACHE,
 * FileManager.Unique and audioPath, and starts a new player. The completion listener and
 * stopPlaySound both release the player and clear the field, and all three methods lock on the
 * instance.
 */
package com.android.zkyc.lib.animator;

import android.media.MediaPlayer;

import com.android.zkyc.lib.constant.Config;
import com.android.zkyc.lib.constant.FileManager;
import com.android.zkyc.lib.utils.F;

/**
 * 帧音频播放：每帧一个实例，用 MediaPlayer 播放缓存目录（FileManager.CACHE + Unique）下该帧的音频文件。
 * 阅读设置里的音效开关（Config.isAudio）关闭时不播放。
 */
public class FrameAudioPlay {

	private MediaPlayer mPlayer;

	/**
	 * 播放音频文件，正在播放的先停止
	 * 
	 * @param audioPath 音频相对缓存目录的路径（json 中的 AudioPath）
	 */
	public synchronized void startPlaySoundFile(String audioPath) {
		stopPlaySound();
		if (!Config.isAudio || audioPath == null) {
			return;
		}
		String path = FileManager.CACHE + FileManager.Unique + "/" + audioPath;
		final MediaPlayer player = new MediaPlayer();
		try {
			player.setDataSource(path);
			player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					releasePlayer(mp);
				}
			});
			player.prepare();
			player.start();
			// mPlayer is set only after start succeeds; on failure the catch releases the local
			// player and mPlayer stays null.
			mPlayer = player;
		} catch (Exception e) {
			F.out("音频播放失败：" + path);
			player.release();
		}
	}

	/**
	 * 停止播放并释放播放器
	 */
	public synchronized void stopPlaySound() {
		if (mPlayer != null) {
			try {
				if (mPlayer.isPlaying()) {
					mPlayer.stop();
				}
			} catch (IllegalStateException e) {
				e.printStackTrace();
			}
			mPlayer.release();
			mPlayer = null;
		}
	}

	/** 播放完毕后释放（仍是当前播放器时） */
	private synchronized void releasePlayer(MediaPlayer mp) {
		// A finished player that was already stopped or replaced is no longer mPlayer, so it is
		// skipped here.
		if (mp == mPlayer) {
			mPlayer.release();
			mPlayer = null;
		}
	}
}
