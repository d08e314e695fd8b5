package elvifen.util;

import net.fabricmc.loader.api.FabricLoader;
import net.fabricmc.loader.api.MappingResolver;

/**
 * Maps names from the "named" namespace to the runtime namespace. If the named
 * namespace is unavailable the input name is returned unchanged (fail open).
 */
public final class MappingUtil {
    /**
     * Looked up once, when the class initializes.
     */
    private static final MappingResolver RESOLVER = FabricLoader.getInstance().getMappingResolver();
    private static final String NAMED = "named";

    /** {@code "named"} if registered, else null = unmapped (fail open). */
    private static final String SOURCE_NAMESPACE = resolveSourceNamespace();

    private MappingUtil() {}

    private static String resolveSourceNamespace() {
        try {
            // Decided once at class load. When it is null, every map call returns its input
            // untouched.
            return RESOLVER.getNamespaces().contains(NAMED) ? NAMED : null;
        } catch (RuntimeException ignored) {
            return null; // resolver failure: disable remapping entirely.
        }
    }

    /**
     * Map {@code className} from the named namespace to the runtime namespace.
     * Returns the input unchanged if unmapped / unavailable.
     */
    public static String mapClass(String className) {
        if (SOURCE_NAMESPACE == null) return className;
        try {
            // Any RuntimeException from the resolver falls back to the given name. A caller always
            // gets a name back, but not necessarily the runtime one.
            return RESOLVER.mapClassName(SOURCE_NAMESPACE, className);
        } catch (RuntimeException ignored) {
            return className;
        }
    }

    /**
     * Map a field name from the named namespace to the runtime namespace.
     * {@code desc} is the field descriptor. Fail-open: unchanged when unmapped / unavailable.
     */
    public static String mapField(String owner, String name, String desc) {
        if (SOURCE_NAMESPACE == null) return name;
        try {
            // owner and desc are passed through exactly as the caller supplies them.
            return RESOLVER.mapFieldName(SOURCE_NAMESPACE, owner, name, desc);
        } catch (RuntimeException ignored) {
            return name;
        }
    }
}
