// Stand-in for Blaze3D's CursorType: a named mouse cursor shape.
package com.mojang.blaze3d.platform.cursor;

public final class CursorType {
    private final String name;

    public CursorType(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
