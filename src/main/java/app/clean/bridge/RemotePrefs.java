/*
 * Keeps one shared object with the same typed operations as LocalPrefs, but on a separate
 * preferences file. It also has a getter and setter for the M2 value under a fixed key. Each call
 * reaches PrefUtils with the context held by ContextUtils, so the object holds no state of its
 * own.
 */
package app.clean.bridge;

import com.qihoo.utils.ContextUtils;
import com.qihoo.utils.PrefUtils;

/**
 * Process-wide store for the values plugins write with KEY_ARGS_IS_RPC, in a file of its own
 * apart from LocalPrefs'. It also holds the stored id that the page service reads.
 */
public class RemotePrefs {
	private static final String FILE_NAME = "remote_prefs";
	private static final String KEY_M2 = "m2";
	/**
	 * Created eagerly when the class loads, and getInstance hands out this one object, so no
	 * locking is involved.
	 */
	private static final RemotePrefs instance = new RemotePrefs();

	public static RemotePrefs getInstance() {
		return instance;
	}

	public String getM2() {
		// Gives null until setM2 has stored a value, as the page tests check.
		return getString(KEY_M2, null);
	}

	public void setM2(String id) {
		setString(KEY_M2, id);
	}

	public void remove(String key) {
		PrefUtils.remove(FILE_NAME, ContextUtils.getApplicationContext(), key);
	}

	public boolean contains(String key) {
		// contains takes the context before the file name, as in LocalPrefs.
		return PrefUtils.contains(ContextUtils.getApplicationContext(), FILE_NAME, key);
	}

	public boolean getBoolean(String key, boolean def) {
		return PrefUtils.getBoolean(FILE_NAME, ContextUtils.getApplicationContext(), key, def);
	}

	public void setBoolean(String key, boolean value) {
		PrefUtils.setBoolean(FILE_NAME, ContextUtils.getApplicationContext(), key, value);
	}

	public String getString(String key, String def) {
		return PrefUtils.getString(FILE_NAME, ContextUtils.getApplicationContext(), key, def);
	}

	public void setString(String key, String value) {
		PrefUtils.setString(FILE_NAME, ContextUtils.getApplicationContext(), key, value);
	}

	public int getInt(String key, int def) {
		return PrefUtils.getInt(FILE_NAME, ContextUtils.getApplicationContext(), key, def);
	}

	public void setInt(String key, int value) {
		PrefUtils.setInt(FILE_NAME, ContextUtils.getApplicationContext(), key, value);
	}

	public long getLong(String key, long def) {
		return PrefUtils.getLong(FILE_NAME, ContextUtils.getApplicationContext(), key, def);
	}

	public void setLong(String key, long value) {
		PrefUtils.setLong(FILE_NAME, ContextUtils.getApplicationContext(), key, value);
	}
}
