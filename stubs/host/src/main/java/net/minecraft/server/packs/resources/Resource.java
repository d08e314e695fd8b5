// Stand-in for Minecraft's Resource: a file that can be opened for reading.
package net.minecraft.server.packs.resources;

import java.io.IOException;
import java.io.InputStream;

public class Resource {
    private final IoSupplier opener;

    public Resource(IoSupplier opener) {
        this.opener = opener;
    }

    public InputStream open() throws IOException {
        return this.opener.get();
    }

    @FunctionalInterface
    public interface IoSupplier {
        InputStream get() throws IOException;
    }
}
