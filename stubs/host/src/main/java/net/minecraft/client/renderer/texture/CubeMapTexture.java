// Stand-in for Minecraft's CubeMapTexture: six faces <id>_0.png .. <id>_5.png stacked top to bottom in one image.
package net.minecraft.client.renderer.texture;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Optional;

import com.mojang.blaze3d.platform.NativeImage;

import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;

public class CubeMapTexture extends ReloadableTexture {
    private static final int FACES = 6;

    public CubeMapTexture(Identifier resourceId) {
        super(resourceId);
    }

    @Override
    public TextureContents loadContents(ResourceManager resourceManager) throws IOException {
        Identifier base = resourceId();
        NativeImage[] faces = new NativeImage[FACES];
        try {
            for (int i = 0; i < FACES; i++) {
                Identifier faceId = Identifier.fromNamespaceAndPath(base.getNamespace(), base.getPath() + "_" + i + ".png");
                Optional<Resource> resource = resourceManager.getResource(faceId);
                if (resource.isEmpty()) {
                    throw new FileNotFoundException(faceId.toString());
                }
                try (InputStream in = resource.get().open()) {
                    faces[i] = NativeImage.read(in);
                }
            }
            int width = faces[0].getWidth();
            int height = faces[0].getHeight();
            NativeImage stacked = new NativeImage(width, height * FACES, false);
            for (int i = 0; i < FACES; i++) {
                if (faces[i].getWidth() != width || faces[i].getHeight() != height) {
                    stacked.close();
                    throw new IOException("Cube map faces of " + base + " differ in size");
                }
                faces[i].copyRect(stacked, 0, 0, 0, i * height, width, height, false, false);
            }
            return new TextureContents(stacked, null);
        } finally {
            for (NativeImage face : faces) {
                if (face != null) {
                    face.close();
                }
            }
        }
    }
}
