// Stand-in for Minecraft's ClientAdvancements: the advancements the server sent (none arrive here).
package net.minecraft.client.multiplayer;

public class ClientAdvancements {
}
