/*
 * Looks up the clean plugin's exported binder through RePlugin and reads a name-to-ComponentName
 * map from it; an absent plugin or binder gives null or an empty map rather than an exception.
 */
package app.clean.bridge;

import android.content.ComponentName;
import android.os.Bundle;
import android.os.IBinder;

import com.qihoo360.replugin.RePlugin;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class PluginServices {
    /**
     * Null when the plugin is not installed or fetchBinder gives null, so callers must check
     * before use.
     */
    public static CleanService getCleanService() {
        if (RePlugin.isPluginInstalled("com.belrinex.cleanmaster.plugin.clean")) {
            IBinder binder = RePlugin.fetchBinder("com.belrinex.cleanmaster.plugin.clean", "clean_default");
            if (binder != null) {
                return CleanService.Stub.asInterface(binder);
            }
        }
        return null;
    }

    public static Map<String, ComponentName> getComponents() {
        CleanService service = getCleanService();
        Map<String, ComponentName> results = new HashMap<>(2);
        if (service != null) {
            try {
                Bundle bundle = service.getComponentBundle();
                if (bundle != null) {
                    Set<String> set = bundle.keySet();
                    for (String key : set) {
                        ComponentName cm = bundle.getParcelable(key);
                        // Null values are skipped rather than stored.
                        if(cm != null) {
                            results.put(key, cm);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return results;
    }
}
