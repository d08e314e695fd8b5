// Stand-in for Minecraft's TextureManager: keeps textures by identifier.
package net.minecraft.client.renderer.texture;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.resources.ResourceManager;

public class TextureManager {
    private final Map<Identifier, AbstractTexture> textures = new HashMap<>();
    private final ResourceManager resourceManager;

    public TextureManager(ResourceManager resourceManager) {
        this.resourceManager = resourceManager;
    }

    /** Keeps the texture under this id; a different texture held there before is closed. */
    public void register(Identifier id, AbstractTexture texture) {
        AbstractTexture old = this.textures.put(id, texture);
        if (old != null && old != texture) {
            old.close();
        }
    }

    /** Loads the texture's image from the resources, then keeps it under this id. */
    public void registerAndLoad(Identifier id, ReloadableTexture texture) {
        try {
            texture.apply(texture.loadContents(this.resourceManager));
        } catch (IOException e) {
            throw new UncheckedIOException("Could not load texture " + id, e);
        }
        register(id, texture);
    }

    /** Forgets and closes the texture under this id. */
    public void release(Identifier id) {
        AbstractTexture old = this.textures.remove(id);
        if (old != null) {
            old.close();
        }
    }
}
