// Stand-in for Minecraft's ReloadableTexture: a texture whose image is (re)loaded from resources.
package net.minecraft.client.renderer.texture;

import java.io.IOException;

import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.resources.ResourceManager;

import org.jspecify.annotations.Nullable;

public abstract class ReloadableTexture extends AbstractTexture {
    private final Identifier resourceId;
    private @Nullable TextureContents contents;

    public ReloadableTexture(Identifier resourceId) {
        this.resourceId = resourceId;
    }

    public Identifier resourceId() {
        return this.resourceId;
    }

    public abstract TextureContents loadContents(ResourceManager resourceManager) throws IOException;

    /** Takes the loaded image as this texture's own, closing the one it had. */
    public void apply(TextureContents contents) {
        if (this.contents != null) {
            this.contents.close();
        }
        this.contents = contents;
    }

    @Override
    public void close() {
        if (this.contents != null) {
            this.contents.close();
            this.contents = null;
        }
    }
}
