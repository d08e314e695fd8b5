package elvifen.mixin.client;

import com.mojang.blaze3d.pipeline.RenderPipeline;

import net.minecraft.client.renderer.RenderPipelines;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * Exposes the static {@code RenderPipelines.GUI_TEXTURED_SNIPPET} so custom GUI pipelines
 * can be built on top of it.
 */
@Mixin(RenderPipelines.class)
public interface RenderPipelinesGuiSnippetAccessor {
    @Accessor("GUI_TEXTURED_SNIPPET")
    static RenderPipeline.Snippet elvifen$getGuiTexturedSnippet() {
        // Mixin replaces this body with the field read; the throw is reached only if the accessor
        // was not applied.
        throw new AssertionError("mixin accessor");
    }
}
