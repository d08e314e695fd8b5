// Stand-in for Minecraft's Identifier (a namespaced id such as "minecraft:stone"): only what ElviFen calls.
package net.minecraft.resources;

import java.util.Objects;

public final class Identifier implements Comparable<Identifier> {
    private static final String DEFAULT_NAMESPACE = "minecraft";

    private final String namespace;
    private final String path;

    private Identifier(String namespace, String path) {
        // Only null is refused; Minecraft also checks the characters of namespace and path and
        // throws on invalid ones.
        this.namespace = Objects.requireNonNull(namespace);
        this.path = Objects.requireNonNull(path);
    }

    public static Identifier fromNamespaceAndPath(String namespace, String path) {
        return new Identifier(namespace, path);
    }

    public static Identifier withDefaultNamespace(String path) {
        return new Identifier(DEFAULT_NAMESPACE, path);
    }

    /** "ns:path", or a bare path in the default namespace. */
    public static Identifier parse(String text) {
        int colon = text.indexOf(':');
        if (colon < 0) {
            return new Identifier(DEFAULT_NAMESPACE, text);
        }
        String namespace = colon == 0 ? DEFAULT_NAMESPACE : text.substring(0, colon);
        return new Identifier(namespace, text.substring(colon + 1));
    }

    public String getNamespace() {
        return this.namespace;
    }

    public String getPath() {
        return this.path;
    }

    public Identifier withPath(String path) {
        return new Identifier(this.namespace, path);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Identifier other && this.namespace.equals(other.namespace) && this.path.equals(other.path);
    }

    @Override
    public int hashCode() {
        return 31 * this.namespace.hashCode() + this.path.hashCode();
    }

    @Override
    public String toString() {
        return this.namespace + ":" + this.path;
    }

    @Override
    public int compareTo(Identifier other) {
        int c = this.path.compareTo(other.path);
        return c != 0 ? c : this.namespace.compareTo(other.namespace);
    }
}
