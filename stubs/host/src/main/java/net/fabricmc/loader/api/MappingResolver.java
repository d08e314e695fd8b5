// Stand-in for Fabric Loader's MappingResolver: 26.x is not obfuscated, so names map to themselves.
package net.fabricmc.loader.api;

import java.util.Collection;
import java.util.List;

public final class MappingResolver {
    public Collection<String> getNamespaces() {
        return List.of("named");
    }

    public String mapClassName(String namespace, String className) {
        return className;
    }

    public String mapFieldName(String namespace, String owner, String name, String descriptor) {
        return name;
    }
}
