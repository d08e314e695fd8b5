// Stand-in for Minecraft's ReloadableResourceManager: reads assets/<namespace>/<path> from the class path.
package net.minecraft.server.packs.resources;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.net.URL;
import java.util.Optional;

import net.minecraft.resources.Identifier;

public class ReloadableResourceManager implements ResourceManager {
    private final ClassLoader loader;

    public ReloadableResourceManager() {
        this(ReloadableResourceManager.class.getClassLoader());
    }

    public ReloadableResourceManager(ClassLoader loader) {
        this.loader = loader;
    }

    @Override
    public Optional<Resource> getResource(Identifier id) {
        // Looks only on the class path through one class loader, with no pack stacking or
        // overriding as in Minecraft's manager.
        String path = "assets/" + id.getNamespace() + "/" + id.getPath();
        URL url = this.loader.getResource(path);
        if (url == null) {
            return Optional.empty();
        }
        return Optional.of(new Resource(() -> {
            InputStream in = this.loader.getResourceAsStream(path);
            if (in == null) {
                throw new FileNotFoundException(path);
            }
            return in;
        }));
    }
}
