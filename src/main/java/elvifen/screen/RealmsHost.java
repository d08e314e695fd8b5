/*
 * Operations a realms server list can call: an ownership test, joining and configuring.
 */
package elvifen.screen;

import com.mojang.realmsclient.dto.RealmsServer;

public interface RealmsHost {
	boolean isOwnedByPlayer(RealmsServer server);

	void join(RealmsServer server);

	void configure(RealmsServer server);
}
