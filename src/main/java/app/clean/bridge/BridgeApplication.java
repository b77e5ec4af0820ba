package app.clean.bridge;

import android.app.Application;

import com.qihoo.utils.ContextUtils;
import com.qihoo360.replugin.RePlugin;

/**
 * The host's start: publishes the bridge's binders to the plugins and starts the net-status
 * listener.
 */
public class BridgeApplication extends Application {
	@Override
	public void onCreate() {
		super.onCreate();
		ContextUtils.setApplicationContext(getApplicationContext());
		RePlugin.registerGlobalBinder("PrefsService", new PrefsProvider());
		RePlugin.registerGlobalBinder("PageService", new PageTracker());
		NetStatusMonitor.getInstance();
	}
}
