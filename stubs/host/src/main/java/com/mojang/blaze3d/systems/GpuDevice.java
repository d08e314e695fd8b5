// Stand-in for Blaze3D's GpuDevice: no graphics device is in use.
package com.mojang.blaze3d.systems;

public class GpuDevice {
    private final DeviceInfo deviceInfo = new DeviceInfo("none", "none", "none");

    public DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    public record DeviceInfo(String name, String vendorName, String driverInfo) {
    }
}
