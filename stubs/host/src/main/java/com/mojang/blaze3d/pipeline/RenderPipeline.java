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

    public static Builder builder(Snippet... snippets) {
        return new Builder();
    }

    /** Builds a named pipeline; the snippets and blend only matter to a renderer. */
    public static class Builder {
        private String location = "";

        public Builder withLocation(net.minecraft.resources.Identifier location) {
            this.location = location.toString();
            return this;
        }

        public Builder withBlend(BlendFunction blend) {
            return this;
        }

        public RenderPipeline build() {
            return new RenderPipeline(location);
        }
    }

    /** A shared part that pipelines are built from. */
    public static class Snippet {
    }
}
