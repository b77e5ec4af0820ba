/*
 * Lazy singleton that subscribes to NetStatusManager when first used and forwards each
 * connectivity change to its dispatcher; register and unregister pass type strings straight
 * through.
 */
package app.clean.bridge;

import com.qihoo.utils.net.NetStatusManager;

public class NetStatusMonitor implements NetStatusManager.Listener {
	private ServiceRegistry registry;
	private NetStatusDispatcher dispatcher;

	private NetStatusMonitor() {
		init();
	}

	private void init() {
		registry = new ServiceRegistry();
		dispatcher = new NetStatusDispatcher();
		NetStatusManager.getInstance().addListener(this);
	}

	public static NetStatusMonitor getInstance() {
		return Holder.instance;
	}

	@Override
	public void onNetStatusChanged(boolean isConnected) {
		dispatcher.notifyNetChanged(isConnected);
	}

	public void register(String type) {
		dispatcher.register(type);
	}

	public void unregister(String type) {
		dispatcher.unregister(type);
	}

	/**
	 * Loaded on the first getInstance call, so the listener is added exactly once.
	 */
	private static class Holder {
		private static NetStatusMonitor instance = new NetStatusMonitor();
	}
}
