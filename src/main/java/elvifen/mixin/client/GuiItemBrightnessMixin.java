package elvifen.mixin.client;

import com.mojang.blaze3d.pipeline.BlendFunction;
import com.mojang.blaze3d.pipeline.RenderPipeline;

import elvifen.util.ItemBrightness;

import net.minecraft.client.gui.render.GuiRenderer;
import net.minecraft.client.gui.render.state.GuiItemRenderState;
import net.minecraft.resources.Identifier;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyArg;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Brightens the items drawn in the GUI to the item-brightness percent (the saved one, or the
 * settings preview's). Above 100% each item's blit from the item atlas is queued a second time
 * through an additive pipeline tinted with {@link ItemBrightness#additiveTint()}, which adds
 * (multiplier - 1) times the item's own colour: 150% adds half of it, 200% all of it.
 */
@Mixin(GuiRenderer.class)
public class GuiItemBrightnessMixin {

    /** Built on first use; see {@link #elvifen$additivePipeline()}. */
    @Unique
    private static RenderPipeline elvifen$additive;

    /** True while the additive copy is queued, so the two argument hooks change only the copy. */
    @Unique
    private boolean elvifen$brightPass;

    @Shadow
    private void submitBlitFromItemAtlas(GuiItemRenderState item, float u, float v, int itemSize, int atlasSize) {
        // This body never runs; Mixin links the call to the target's own method.
        throw new AssertionError("mixin shadow");
    }

    /**
     * The copy is queued after vanilla's blit, so it adds onto the drawn item. At 100% nothing is
     * queued.
     */
    @Inject(method = "submitBlitFromItemAtlas", at = @At("TAIL"))
    private void elvifen$brighten(GuiItemRenderState item, float u, float v, int itemSize, int atlasSize, CallbackInfo ci) {
        if (this.elvifen$brightPass || ItemBrightness.isNeutral()) {
            return;
        }
        this.elvifen$brightPass = true;
        try {
            this.submitBlitFromItemAtlas(item, u, v, itemSize, atlasSize);
        } finally {
            this.elvifen$brightPass = false;
        }
    }

    @ModifyArg(method = "submitBlitFromItemAtlas", at = @At(value = "INVOKE", target = "Lnet/minecraft/client/gui/render/state/BlitRenderState;<init>"), index = 0)
    private RenderPipeline elvifen$copyPipeline(RenderPipeline pipeline) {
        return this.elvifen$brightPass ? elvifen$additivePipeline() : pipeline;
    }

    /** The blit's colour, its twelfth argument, multiplies the item's texels. */
    @ModifyArg(method = "submitBlitFromItemAtlas", at = @At(value = "INVOKE", target = "Lnet/minecraft/client/gui/render/state/BlitRenderState;<init>"), index = 11)
    private int elvifen$copyColor(int color) {
        return this.elvifen$brightPass ? ItemBrightness.additiveTint() : color;
    }

    /** The GUI textured pipeline with an additive blend: what it draws is added to what is there. */
    @Unique
    private static RenderPipeline elvifen$additivePipeline() {
        if (elvifen$additive == null) {
            elvifen$additive = RenderPipeline.builder(RenderPipelinesGuiSnippetAccessor.elvifen$getGuiTexturedSnippet())
                .withLocation(Identifier.fromNamespaceAndPath("elvifen", "pipeline/gui_item_brightness"))
                .withBlend(BlendFunction.ADDITIVE)
                .build();
        }
        return elvifen$additive;
    }
}
