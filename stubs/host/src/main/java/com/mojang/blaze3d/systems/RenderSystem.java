// Stand-in for Blaze3D's RenderSystem: there is no renderer, so the device says so.
package com.mojang.blaze3d.systems;

public final class RenderSystem {
    private static final GpuDevice DEVICE = new GpuDevice();

    public static GpuDevice getDevice() {
        return DEVICE;
    }
}
