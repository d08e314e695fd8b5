// Stand-in for Minecraft's DataComponentType: a named kind of data; here only enchantment effects use it.
package net.minecraft.core.component;

public final class DataComponentType<T> {
    private final String name;

    public DataComponentType(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return this.name;
    }
}
