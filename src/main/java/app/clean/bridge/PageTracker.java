/*
 * Binder service that maps string method names from other processes to page-tracking handlers,
 * each returning a Bundle. The current and previous page ids live in static fields, so every
 * instance shares them, and the session id is one random UUID per class load. Empty or unknown
 * method names get an empty Bundle.
 */
package app.clean.bridge;

import android.content.Context;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;

import com.qihoo.utils.LogUtils;
import com.ui.activity.SplashActivity;

import java.util.HashMap;
import java.util.Set;
import java.util.UUID;

public class PageTracker extends PageService.Stub {
    /**
     * Shared by all instances; null until the first enter call with a non-empty id.
     */
    private static String pageId;
    private static String prePageId;
    /**
     * Fixed once when the class loads and stamped as uniqueid on each event bundle.
     */
    private static final String sessionId = UUID.randomUUID().toString();
    private HashMap<String, Context> contexts = new HashMap<>();

    @Override
    public Bundle call(String method, String arg, Bundle extras) throws RemoteException {
        if (!TextUtils.isEmpty(method)) {
            BundleHelper.prepare(extras);
            switch (method) {
                case "METHOD_GET_PAGEID":
                    return getPageId();
                case "METHOD_GET_PRE_PAGEID":
                    return getPrePageId();
                case "METHOD_ON_ENTER":
                    return onEnter(extras);
                case "METHOD_ON_LEAVE":
                    return onLeave(extras);
                case "METHOD_ON_RESUME":
                    return onResume(extras);
                case "METHOD_ON_PAUSE":
                    return onPause(extras);
                case "METHOD_GET_M2":
                    return getStoredId();
                case "METHOD_ON_EVENT":
                    return onEvent(extras);
                default:
                    break;
            }
        }
        return new Bundle();
    }

    /**
     * Copies each non-empty string value of the nested event bundle into a map after adding the
     * session id; null extras or an empty event id skip the copy, and the reply is always an empty
     * Bundle.
     */
    public Bundle onEvent(Bundle extras) {
        if (extras != null) {
            String eventId = extras.getString("KEY_ARGS_ID");
            Bundle eventBundle = extras.getBundle("KEY_ARGS_BUNDLE");
            if (!TextUtils.isEmpty(eventId)) {
                HashMap<String, String> map = new HashMap<>();
                if (eventBundle != null) {
                    // Writes into the caller's nested bundle, so uniqueid is also among the copied
                    // keys.
                    eventBundle.putString("uniqueid", sessionId);
                    Set<String> set = eventBundle.keySet();
                    for (String key : set) {
                        // getString returns null for non-string values, so those keys are dropped
                        // along with empty strings.
                        String value = eventBundle.getString(key);
                        if (!TextUtils.isEmpty(value)) {
                            map.put(key, value);
                        }
                    }
                }
            }
        }
        return new Bundle();
    }

    /**
     * Only the SplashActivity class name is acted on, and its instance is stored once; later
     * resumes with that name find it and add nothing.
     */
    private Bundle onResume(Bundle options) {
        if (options != null) {
            String className = options.getString("KEY_CLASS_NAME");
            if (!TextUtils.isEmpty(className) && className.equals("com.belrinex.cleanmaster.plugin.clean.ui.SplashActivity")) {
                if (contexts.get("com.belrinex.cleanmaster.plugin.clean.ui.SplashActivity") == null) {
                    contexts.put("com.belrinex.cleanmaster.plugin.clean.ui.SplashActivity", new SplashActivity());
                }
            }
        }
        return new Bundle();
    }

    private Bundle onPause(Bundle options) {
        if (options != null) {
            String className = options.getString("KEY_CLASS_NAME");
            if (!TextUtils.isEmpty(className)) {
                Context context = contexts.get(className);
            }
        }
        return new Bundle();
    }

    /**
     * Entering a page overwrites the current id; a null or empty id leaves it as is.
     */
    public Bundle onEnter(Bundle options) {
        if (options != null) {
            String id = options.getString("KEY_ARGS_PAGEID");
            if (!TextUtils.isEmpty(id)) {
                setPageId(id);
            }
        }
        return new Bundle();
    }

    /**
     * Leaving stores the id as the previous page id and leaves the current one alone, e.g. enter
     * A, leave A, enter B gives current B and previous A.
     */
    public Bundle onLeave(Bundle options) {
        if (options != null) {
            String id = options.getString("KEY_ARGS_PAGEID");
            if (!TextUtils.isEmpty(id)) {
                setPrePageId(id);
            }
        }
        return new Bundle();
    }

    /**
     * The reply holds the current id under KEY_RETURN_RESULT, which is null before any enter.
     */
    public Bundle getPageId() {
        Bundle reply = new Bundle();
        reply.putString("KEY_RETURN_RESULT", pageId);
        return reply;
    }

    public Bundle getPrePageId() {
        Bundle reply = new Bundle();
        reply.putString("KEY_RETURN_RESULT", prePageId);
        return reply;
    }

    public static void setPageId(String name) {
        pageId = name;
        if(LogUtils.isDebug()) {
            LogUtils.debug("LogUtils", "setPageId.pageId = " + pageId);
        }
    }

    public static void setPrePageId(String name) {
        prePageId = name;
        if(LogUtils.isDebug()) {
            LogUtils.debug("LogUtils", "setPrePageId.lastPageId = " + prePageId);
        }
    }

    /**
     * Reads the stored id from RemotePrefs and returns it as read, possibly null or empty.
     */
    private Bundle getStoredId() {
        Bundle bundle = new Bundle();
        String id = RemotePrefs.getInstance().getM2();
        // Both checks test the same value, so this branch never runs
        if (TextUtils.isEmpty(id) && !TextUtils.isEmpty(id)) {
            RemotePrefs.getInstance().setM2(id);
        }
        bundle.putString("KEY_RETURN_RESULT", id);
        return bundle;
    }
}
