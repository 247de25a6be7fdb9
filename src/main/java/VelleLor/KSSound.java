/*
 * A singleton that loads five raw sound effects into one static SoundPool, then plays and stops
 * them on a single background thread. instance() creates and loads once and afterwards only swaps
 * the context. The on/off flag is saved under "soundon" through KSFeature and read back in
 * initialize. The pool allows two streams at once.
 */
package VelleLor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.elletor.wordsearch.R;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class KSSound {
	private static KSSound _instance = null;
	private boolean _initialized = false;
	private Context m_context;
	public double currentTime;


	public Hashtable<String, Integer> loadedSounds = new Hashtable<String, Integer>();

	private static ExecutorService soundService = Executors
			.newSingleThreadExecutor();

	/**
	 * Maps each raw resource id to the sample id that SoundPool.load returned for it.
	 */
	@SuppressLint("UseSparseArrays")
	private static HashMap<Integer, Integer> soundPoolMap = new HashMap<Integer, Integer>();

	/**
	 * Maps each raw resource id to the stream id of its last play, which stop takes.
	 */
	private static Map<Integer, Integer> streamMap = new ConcurrentHashMap<Integer, Integer>();

	private static boolean isSoundOn = true;

	
	public static KSSound instance(Context context)
	{
		if(_instance == null)
		{
			_instance = new KSSound();
			
			_instance.setContext(context);
			// The context must be set before initialize, because loadSounds and KSFeature both use
			// it.
			_instance.initialize();
		}
		else 
		{
			_instance.setContext(context);
		}
		return _instance;
	}
	
	public void setSoundState(boolean state) {
		isSoundOn = state;
		KSFeature.setFeature(m_context, "soundon", isSoundOn);
	}

	public boolean isSoundOn() {
		return isSoundOn;
	}

	private void setContext(Context context) {
		m_context = context;
	}

	public void initialize() {
		if (!_initialized) {
			loadSounds();
			_initialized = true;
		}
		// The saved flag is read again on every initialize call, even after the sounds are loaded.
		isSoundOn = KSFeature.getFeature(m_context, "soundon", true);
	}

	public static void vibrate() {
	}

	public boolean canPlaySound() {
		return isSoundOn;
	}

	public boolean isPlaying() {
		return false;
	}

	public void loadSounds() {
		soundPoolMap.put(R.raw.blop, soundPool.load(m_context, R.raw.blop, 1));
		soundPoolMap
				.put(R.raw.click, soundPool.load(m_context, R.raw.click, 1));
		soundPoolMap.put(R.raw.move, soundPool.load(m_context, R.raw.move, 1));
		soundPoolMap.put(R.raw.tada, soundPool.load(m_context, R.raw.tada, 1));
		soundPoolMap.put(R.raw.tick, soundPool.load(m_context, R.raw.tick, 1));
	}

	private static final int SIMULTANEOUS_SOUNDS = 2;

	public static SoundPool soundPool = new SoundPool(SIMULTANEOUS_SOUNDS,
			AudioManager.STREAM_MUSIC, 100);

	/**
	 * Queues a play at full volume, priority 1, no loop and normal rate, and always returns true.
	 * The id must be one of those loaded in loadSounds.
	 */
	public boolean play(final int soundID) {

		if (canPlaySound()) {

			soundService.execute(new Runnable() {
				public void run() {
					streamMap.put(soundID, soundPool.play(soundPoolMap.get(soundID), 1.0f, 1.0f, 1,
							0, 1.0f));
				}
			});
		}
		return true;
	}

	public void prepareToPlay() {

	}

	public void setCurrentTime(double time) {
		currentTime = time;
	}

	/**
	 * Runs on the same single thread as play, so it comes after any plays queued before it. It
	 * stops only the most recent stream for that id.
	 */
	public void stopSound(final int soundID) {
		soundService.execute(new Runnable() {
			public void run() {
				if (streamMap.containsKey(soundID)) {
					soundPool.stop(streamMap.get(soundID));
				}
			}
		});
	}

	/**
	 * Runs on the calling thread, unlike stopSound. The concurrent map allows iteration while
	 * queued plays write to it.
	 */
	public void stopAllSounds() {
		Iterator<Integer> iter = streamMap.keySet().iterator();

		while (iter.hasNext()) {
			Integer soundID = iter.next();
			soundPool.stop(streamMap.get(soundID));
		}
	}
}
