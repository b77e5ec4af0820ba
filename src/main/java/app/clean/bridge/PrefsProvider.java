/*
 * Binder service that exposes preference reads and writes to other processes, chosen by method
 * name. Each handler reads key, value, default and a KEY_ARGS_IS_RPC flag from the extras and
 * routes to one of three stores: RemotePrefs when the flag is set, LocalPrefs when no file name is
 * given, otherwise the named PrefUtils file. Getters reply with the value under KEY_RETURN_RESULT;
 * setters and removal reply with an empty Bundle.
 */
package app.clean.bridge;

import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;

import com.qihoo.utils.ContextUtils;
import com.qihoo.utils.PrefUtils;

import java.util.Map;
import java.util.Set;

public class PrefsProvider extends PrefsService.Stub {
	@Override
	public Bundle call(String method, String arg, Bundle extras) throws RemoteException {
		// Empty and unmatched method names fall through to an empty Bundle, so a caller cannot
		// tell an unknown method from a setter's reply.
		if (!TextUtils.isEmpty(method)) {
			BundleHelper.prepare(extras);
			switch (method) {
				case "METHOD_CONTAINS_KEY":
					return containsKey(extras);
				case "METHOD_REMOVE_KEY":
					return removeKey(extras);
				case "METHOD_SET_BOOLEAN":
					return setBoolean(extras);
				case "METHOD_GET_BOOLEAN":
					return getBoolean(extras);
				case "METHOD_SET_STRING":
					return setString(extras);
				case "METHOD_GET_STRING":
					return getString(extras);
				case "METHOD_SET_INT":
					return setInt(extras);
				case "METHOD_GET_INT":
					return getInt(extras);
				case "METHOD_SET_LONG":
					return setLong(extras);
				case "METHOD_GET_LONG":
					return getLong(extras);
				case "METHOD_GET_ALL":
					return getAll(extras);
			}
		}
		return new Bundle();
	}

	/**
	 * Removes from one store only; the same key in the other stores is untouched.
	 */
	private Bundle removeKey(Bundle options) {
		if (options != null) {
			String key = options.getString("KEY_ARGS_KEY");
			// An absent flag reads as false, so callers that omit it reach the local stores.
			boolean rpc = options.getBoolean("KEY_ARGS_IS_RPC");
			String fileName = options.getString("KEY_ARGS_FILE_NAME");
			if(rpc) {
				RemotePrefs.getInstance().remove(key);
			} else{
				// An empty or missing file name selects the default LocalPrefs store.
				if (TextUtils.isEmpty(fileName)) {
					LocalPrefs.remove(key);
				} else {
					// Argument order differs between PrefUtils calls: remove takes the file name
					// before the context, while contains and getAll take the context first.
					PrefUtils.remove(fileName, ContextUtils.getApplicationContext(), key);
				}
			}
		}
		return new Bundle();
	}

	/**
	 * Only named files are listed; the RPC flag or a missing file name returns an empty nested
	 * Bundle.
	 */
	private Bundle getAll(Bundle options) {
		Bundle all = new Bundle();
		if (options != null) {
			boolean rpc = options.getBoolean("KEY_ARGS_IS_RPC");
			String fileName = options.getString("KEY_ARGS_FILE_NAME");
			if(!rpc) {
				if (!TextUtils.isEmpty(fileName)) {
					// Reads the whole named file through PrefUtils; a null map leaves the reply
					// empty.
					Map<String, ?> map = PrefUtils.getAll(ContextUtils.getApplicationContext(), fileName);
					if (map != null) {
						Set<String> keys = map.keySet();
						for (String key : keys) {
							// Values of any other type are skipped.
							Object o = map.get(key);
							if (o instanceof String) {
								all.putString(key, (String) o);
							} else if (o instanceof Integer) {
								all.putInt(key, (Integer) o);
							} else if (o instanceof Boolean) {
								all.putBoolean(key, (Boolean) o);
							} else if (o instanceof Float) {
								all.putFloat(key, (Float) o);
							} else if (o instanceof Long) {
								all.putLong(key, (Long) o);
							}
						}
					}
				}
			}
		}
		Bundle reply = new Bundle();
		// The map is nested under KEY_RETURN_RESULT, so callers read it with getBundle, not from
		// the top-level keys.
		reply.putBundle("KEY_RETURN_RESULT", all);
		return reply;
	}

	private Bundle containsKey(Bundle options) {
		// Stays false when options is null, so a missing Bundle reads as an absent key.
		boolean containsKey = false;
		if (options != null) {
			String key = options.getString("KEY_ARGS_KEY");
			boolean rpc = options.getBoolean("KEY_ARGS_IS_RPC");
			String fileName = options.getString("KEY_ARGS_FILE_NAME");
			if(rpc) {
				containsKey = RemotePrefs.getInstance().contains(key);
			} else {
				if (TextUtils.isEmpty(fileName)) {
					containsKey = LocalPrefs.contains(key);
				} else {
					containsKey = PrefUtils.contains(ContextUtils.getApplicationContext(), fileName, key);
				}
			}
		}
		Bundle reply = new Bundle();
		reply.putBoolean("KEY_RETURN_RESULT", containsKey);
		return reply;
	}

	public Bundle getBoolean(Bundle options) {
		boolean result = false;
		if (options != null) {
			String key = options.getString("KEY_ARGS_KEY");
			boolean rpc = options.getBoolean("KEY_ARGS_IS_RPC");
			String fileName = options.getString("KEY_ARGS_FILE_NAME");
			// A missing default reads as false from the Bundle.
			boolean value = options.getBoolean("KEY_ARGS_DEF_VALUE");
			// The RPC flag wins over a file name: with both set, the named file is never read.
			if(rpc) {
				result = RemotePrefs.getInstance().getBoolean(key, value);
			} else {
				if (TextUtils.isEmpty(fileName)) {
					result = LocalPrefs.getBoolean(key, value);
				} else {
					result = PrefUtils.getBoolean(fileName, ContextUtils.getApplicationContext(), key, value);
				}
			}
		}
		Bundle reply = new Bundle();
		reply.putBoolean("KEY_RETURN_RESULT", result);
		return reply;
	}

	/**
	 * A missing value writes false; the write goes to one store chosen by the same flag and
	 * file-name rules.
	 */
	public Bundle setBoolean(Bundle options) {
		if (options != null) {
			String key = options.getString("KEY_ARGS_KEY");
			boolean rpc = options.getBoolean("KEY_ARGS_IS_RPC");
			String fileName = options.getString("KEY_ARGS_FILE_NAME");
			boolean value = options.getBoolean("KEY_ARGS_VALUE");
			if (rpc) {
				RemotePrefs.getInstance().setBoolean(key, value);
			} else {
				if (TextUtils.isEmpty(fileName)) {
					LocalPrefs.setBoolean(key, value);
				} else {
					PrefUtils.setBoolean(fileName, ContextUtils.getApplicationContext(), key, value);
				}
			}
		}
		return new Bundle();
	}

	public Bundle getString(Bundle options) {
		// Null options give an empty string; a missing default is passed to the store as null.
		String result = "";
		if (options != null) {
			String key = options.getString("KEY_ARGS_KEY");
			boolean rpc = options.getBoolean("KEY_ARGS_IS_RPC");
			String fileName = options.getString("KEY_ARGS_FILE_NAME");
			String value = options.getString("KEY_ARGS_DEF_VALUE");
			if (rpc) {
				result = RemotePrefs.getInstance().getString(key, value);
			} else {
				if (TextUtils.isEmpty(fileName)) {
					result = LocalPrefs.getString(key, value);
				} else {
					result = PrefUtils.getString(fileName, ContextUtils.getApplicationContext(), key, value);
				}
			}
		}
		Bundle reply = new Bundle();
		// A null result from the store is put as null, so callers receive null rather than the
		// empty-string start value.
		reply.putString("KEY_RETURN_RESULT", result);
		return reply;
	}

	public Bundle setString(Bundle options) throws RemoteException {
		if (options != null) {
			String key = options.getString("KEY_ARGS_KEY");
			boolean rpc = options.getBoolean("KEY_ARGS_IS_RPC");
			String fileName = options.getString("KEY_ARGS_FILE_NAME");
			// A missing value reaches the store as null.
			String value = options.getString("KEY_ARGS_VALUE");
			if(rpc) {
				RemotePrefs.getInstance().setString(key, value);
			}else {
				if (TextUtils.isEmpty(fileName)) {
					LocalPrefs.setString(key, value);
				} else {
					PrefUtils.setString(fileName, ContextUtils.getApplicationContext(), key, value);
				}
			}
		}
		return new Bundle();
	}

	public Bundle getInt(Bundle options) {
		int result = 0;
		if (options != null) {
			String key = options.getString("KEY_ARGS_KEY");
			boolean rpc = options.getBoolean("KEY_ARGS_IS_RPC");
			String fileName = options.getString("KEY_ARGS_FILE_NAME");
			// A missing default reads as 0, e.g. no default and no stored value gives 0.
			int value = options.getInt("KEY_ARGS_DEF_VALUE");
			if(rpc) {
				result = RemotePrefs.getInstance().getInt(key, value);
			}else {
				if (TextUtils.isEmpty(fileName)) {
					result = LocalPrefs.getInt(key, value);
				} else {
					result = PrefUtils.getInt(fileName, ContextUtils.getApplicationContext(), key, value);
				}
			}
		}
		Bundle reply = new Bundle();
		reply.putInt("KEY_RETURN_RESULT", result);
		return reply;
	}

	public Bundle setInt(Bundle options) {
		if (options != null) {
			String key = options.getString("KEY_ARGS_KEY");
			boolean rpc = options.getBoolean("KEY_ARGS_IS_RPC");
			String fileName = options.getString("KEY_ARGS_FILE_NAME");
			// A missing value writes 0 rather than skipping the write.
			int value = options.getInt("KEY_ARGS_VALUE");
			if(rpc){
				RemotePrefs.getInstance().setInt(key, value);
			} else {
				if (TextUtils.isEmpty(fileName)) {
					LocalPrefs.setInt(key, value);
				} else {
					PrefUtils.setInt(fileName, ContextUtils.getApplicationContext(), key, value);
				}
			}
		}
		return new Bundle();
	}

	/**
	 * The reply uses putLong, so callers must read it with getLong; getInt on the reply would
	 * return its own default.
	 */
	public Bundle getLong(Bundle options) {
		long result = 0;
		if (options != null) {
			String key = options.getString("KEY_ARGS_KEY");
			boolean rpc = options.getBoolean("KEY_ARGS_IS_RPC");
			String fileName = options.getString("KEY_ARGS_FILE_NAME");
			long value = options.getLong("KEY_ARGS_DEF_VALUE");
			if(rpc){
				result = RemotePrefs.getInstance().getLong(key, value);
			}else {
				if (TextUtils.isEmpty(fileName)) {
					result = LocalPrefs.getLong(key, value);
				} else {
					result = PrefUtils.getLong(fileName, ContextUtils.getApplicationContext(), key, value);
				}
			}
		}
		Bundle reply = new Bundle();
		reply.putLong("KEY_RETURN_RESULT", result);
		return reply;
	}

	public Bundle setLong(Bundle options) throws RemoteException {
		if (options != null) {
			String key = options.getString("KEY_ARGS_KEY");
			boolean rpc = options.getBoolean("KEY_ARGS_IS_RPC");
			String fileName = options.getString("KEY_ARGS_FILE_NAME");
			// As with the other setters, a missing key is passed on as null.
			long value = options.getLong("KEY_ARGS_VALUE");
			if(rpc) {
				RemotePrefs.getInstance().setLong(key, value);
			} else {
				if (TextUtils.isEmpty(fileName)) {
					LocalPrefs.setLong(key, value);
				} else {
					PrefUtils.setLong(fileName, ContextUtils.getApplicationContext(), key, value);
				}
			}
		}
		return new Bundle();
	}
}
