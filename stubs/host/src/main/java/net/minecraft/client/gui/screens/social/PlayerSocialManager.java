// Stand-in for Minecraft's PlayerSocialManager: hidden players are kept here; the friends service is unreachable.
package net.minecraft.client.gui.screens.social;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import com.mojang.authlib.yggdrasil.response.PresenceResponse;

public class PlayerSocialManager {
    private final Set<UUID> hiddenPlayers = new HashSet<>();
    private final List<Runnable> friendListUpdateListeners = new CopyOnWriteArrayList<>();
    private final PresenceHandler presenceHandler = new PresenceHandler();

    public PlayerSocialManager() {
    }

    public boolean isHidden(UUID id) {
        return this.hiddenPlayers.contains(id);
    }

    public void hidePlayer(UUID id) {
        this.hiddenPlayers.add(id);
    }

    public void showPlayer(UUID id) {
        this.hiddenPlayers.remove(id);
    }

    /** The friends list; the friends service can't be reached, so it is empty. */
    public List<PlayerData> getFriends() {
        return new ArrayList<>();
    }

    /** The names that friend requests were asked for, oldest first; none of them was sent. */
    public final List<String> requestedFriends = new CopyOnWriteArrayList<>();

    /** Records the name and sends nothing: the friends service can't be reached. */
    public void sendFriendRequest(String name) {
        this.requestedFriends.add(name);
    }

    /** Removes nothing: the friends service can't be reached. */
    public void removeFriend(UUID id) {
    }

    public void addFriendListUpdateListener(Runnable listener) {
        this.friendListUpdateListeners.add(listener);
    }

    public void removeFriendListUpdateListener(Runnable listener) {
        this.friendListUpdateListeners.remove(listener);
    }

    public PresenceHandler getPresenceHandler() {
        return this.presenceHandler;
    }

    /** A friend as the friends service lists one. */
    public record PlayerData(UUID id, String name) {
    }

    /** The latest presence answer; none arrives, since the presence service can't be reached. */
    public static class PresenceHandler {
        public PresenceResponse getLatestPresence() {
            return null;
        }
    }
}
