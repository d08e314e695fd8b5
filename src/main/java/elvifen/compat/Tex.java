package elvifen.compat;

import com.mojang.blaze3d.platform.NativeImage;

import net.minecraft.client.renderer.texture.DynamicTexture;

/**
 * Creates image-backed {@link DynamicTexture}s with a debug label.
 */
public final class Tex {

    private Tex() {}

    public static DynamicTexture dynamic(String label, NativeImage image) {
        // The supplier gives the texture its debug label.
        return new DynamicTexture(() -> label, image);
    }
}
