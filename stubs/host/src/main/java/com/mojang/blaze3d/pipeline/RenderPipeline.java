// Stand-in for Blaze3D's RenderPipeline: a named pipeline; nothing is rendered.
package com.mojang.blaze3d.pipeline;

public class RenderPipeline {
    private final String location;

    public RenderPipeline(String location) {
        this.location = location;
    }

    @Override
    public String toString() {
        return location;
    }

    /** A shared part that pipelines are built from. */
    public static class Snippet {
    }
}
