// Stand-in for Minecraft's EntityModelSet: the entity models, handed to the player doll; no model is drawn here.
package net.minecraft.client.model.geom;

public class EntityModelSet {
}
