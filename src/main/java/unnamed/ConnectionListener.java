/*
 * Callbacks for connection changes, both in general and for a named device.
 */
package unnamed;

public interface ConnectionListener {

	void onConnected();

	void onDisconnected();

	void onConnectedTo(String deviceName);

	void onDisconnectedFrom(String deviceName);
}
