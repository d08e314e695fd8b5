package elvifen.mixin.client;

import com.mojang.blaze3d.pipeline.RenderPipeline;

import java.util.List;

import elvifen.compat.Draw;
import elvifen.util.CustomInventoryRecipeBook;
import elvifen.util.InventoryMatch;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.recipebook.RecipeButton;
import net.minecraft.client.gui.screens.recipebook.RecipeCollection;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.display.RecipeDisplayEntry;
import net.minecraft.world.item.crafting.display.RecipeDisplayId;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Recipe book entry cells. While the custom recipe book is active we:
 *  1. Scale the vanilla 25x25 cell to the widget's real size.
 *  2. Replace the craftable background sprites with a flat tint for uncraftable recipes.
 *  3. Redraw the main icon at native item scale inside the scaled cell.
 *  4. Suppress the secondary item icons vanilla draws.
 */
@Mixin(RecipeButton.class)
public class RecipeButtonMixin {

    /** Pixel nudge applied to the scaled cell origin. */
    private static final float NUDGE_X = 0f;
    private static final float NUDGE_Y = 0f;

    /** Recipe icon nudge in px at native 16px item scale. Positive = right / down. */
    private static final int ICON_NUDGE_X = 0;
    private static final int ICON_NUDGE_Y = 0;

    /** Report the real (global) width so the widget is sized to fill its grid cell. */
    @Inject(method = "getWidth", at = @At("HEAD"), cancellable = true)
    private void elvifen$widthFromField(CallbackInfoReturnable<Integer> cir) {
        // When the custom book is inactive, vanilla's getWidth runs unchanged.
        if (!CustomInventoryRecipeBook.isActive()) return;
        cir.setReturnValue(((AbstractWidgetAccessor) this).elvifen$getWidth());
    }

    /**
     * Holds the real size while the widget reports 25x25 during a pass. -1 means no scaling is in
     * progress and no matrix was pushed; the RETURN hook and the icon redirect both rely on this
     * sentinel.
     */
    @Unique
    private int elvifen$realWidth = -1;
    @Unique
    private int elvifen$realHeight = -1;

    @Inject(method = "extractWidgetRenderState", at = @At("HEAD"), cancellable = true)
    private void elvifen$renderScaledWidget(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, float partialTick, CallbackInfo ci) {
        if (!CustomInventoryRecipeBook.isActive()) return;
        AbstractWidgetAccessor accessor = (AbstractWidgetAccessor) this;
        int width = accessor.elvifen$getWidth();
        int height = accessor.elvifen$getHeight();

        // At exactly 25x25 vanilla's layout already fits, so nothing is pushed or swapped and the
        // RETURN hook does nothing.
        if (width != 25 || height != 25) {
            int x = accessor.elvifen$getX();
            int y = accessor.elvifen$getY();
            // Uniform scale (min of x/y) keeps the icon's aspect ratio.
            float scaleX = width / 25f;
            float scaleY = height / 25f;
            // Example: a 30x20 cell gives scaleX 1.2 and scaleY 0.8, so scale is 0.8.
            float scale = Math.min(scaleX, scaleY);

            guiGraphics.pose().pushMatrix();
            // Translating, scaling, then translating back scales around the widget's top-left.
            // Vanilla's absolute x,y coordinates then land inside the cell, and the origin stays
            // fixed.
            guiGraphics.pose().translate(x + NUDGE_X, y + NUDGE_Y);
            guiGraphics.pose().scale(scale, scale);
            guiGraphics.pose().translate(-x, -y);

            // Temporarily report vanilla's 25px size so vanilla's sprite and item offsets apply
            elvifen$realWidth = width;
            elvifen$realHeight = height;
            accessor.elvifen$setWidth(25);
            accessor.elvifen$setHeight(25);
        }
    }

    @Inject(method = "extractWidgetRenderState", at = @At("RETURN"))
    private void elvifen$renderScaledWidgetEnd(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, float partialTick, CallbackInfo ci) {
        // Keyed on the sentinel rather than isActive, so every push made at HEAD gets its pop even
        // if the book state changes mid-pass.
        if (elvifen$realWidth != -1) {
            AbstractWidgetAccessor accessor = (AbstractWidgetAccessor) this;
            accessor.elvifen$setWidth(elvifen$realWidth);
            accessor.elvifen$setHeight(elvifen$realHeight);
            elvifen$realWidth = -1;
            elvifen$realHeight = -1;
            guiGraphics.pose().popMatrix(); // restore coordinate space
        }
    }

    /**
     * Alpha 0x20 is 32 of 255, about 12.5% opacity.
     */
    private static final int UNCRAFTABLE_TINT = 0x20_FF0000; // translucent red
    private static final int PARTIAL_TINT     = 0x20_FFCC00; // translucent orange

    /**
     * Draw the cell background:
     *  - sprites other than the craftable ones: drawn normally.
     *  - uncraftable: orange overlay when the player has some ingredients, red when none.
     *  - craftable: not drawn.
     */
    @Redirect(
        method = "extractWidgetRenderState",
        at = @At(value = "INVOKE", target = "Lnet/minecraft/client/gui/GuiGraphicsExtractor;blitSprite(Lcom/mojang/blaze3d/pipeline/RenderPipeline;Lnet/minecraft/resources/Identifier;IIII)V"),
        require = 0
    )
    private void elvifen$flatRecipeBackground(GuiGraphicsExtractor guiGraphics, RenderPipeline pipeline, Identifier sprite, int x, int y, int width, int height) {
        if (!CustomInventoryRecipeBook.isActive()) {
            Draw.sprite(guiGraphics, sprite, x, y, width, height);
            return;
        }
        String path = sprite.getPath();
        // "uncraftable" also contains "craftable", so both the craftable and uncraftable sprites
        // pass this check. Every other sprite draws normally.
        if (!path.contains("craftable")) {
            Draw.sprite(guiGraphics, sprite, x, y, width, height);
            return;
        }

        // Tinted overlay on uncraftable recipes, covering the (scaled) cell.
        if (path.contains("uncraftable")) {
            // Craftable sprites fall through and draw nothing at all.
            guiGraphics.fill(x, y, x + width, y + height,
                    elvifen$hasSomeIngredients() ? PARTIAL_TINT : UNCRAFTABLE_TINT);
        }
    }

    @Unique
    private boolean elvifen$hasSomeIngredients() {
        // True when any ingredient of the current recipe is in the inventory. With no current
        // recipe, every recipe in the collection is checked. This runs on each draw of an
        // uncraftable cell.
        RecipeCollection collection = ((RecipeButton) (Object) this).getCollection();
        LocalPlayer player = Minecraft.getInstance().player;
        if (collection == null || player == null) return false;

        RecipeDisplayId current = ((RecipeButton) (Object) this).getCurrentRecipe();

        for (RecipeDisplayEntry entry : collection.getRecipes()) {
            if (current != null && !current.equals(entry.id())) continue;
            // Entries without crafting requirements add nothing.
            for (Ingredient ingredient : entry.craftingRequirements().orElse(List.of())) {
                if (InventoryMatch.has(player, ingredient)) return true;
            }
        }
        return false;
    }

    /** Draw the main recipe icon at native item scale inside the scaled cell, offset by
     *  (ICON_NUDGE_X, ICON_NUDGE_Y) px and snapped to whole-pixel margins. */
    @Redirect(
        method = "extractWidgetRenderState",
        at = @At(value = "INVOKE", target = "Lnet/minecraft/client/gui/GuiGraphicsExtractor;fakeItem(Lnet/minecraft/world/item/ItemStack;II)V")
    )
    private void elvifen$nudgeRecipeIcon(GuiGraphicsExtractor guiGraphics, ItemStack stack, int x, int y) {
        if (!CustomInventoryRecipeBook.isActive()) {
            guiGraphics.fakeItem(stack, x, y);
            return;
        }
        // Widget is vanilla-sized, so no matrix was pushed in extractWidgetRenderState.
        if (elvifen$realWidth == -1) {
            guiGraphics.fakeItem(stack, x + ICON_NUDGE_X, y + ICON_NUDGE_Y);
            return;
        }

        AbstractWidgetAccessor accessor = (AbstractWidgetAccessor) this;
        int bx = accessor.elvifen$getX();
        int by = accessor.elvifen$getY();
        // Same scale as the matrix pushed at HEAD.
        float scale = Math.min(elvifen$realWidth, elvifen$realHeight) / 25f;
        
        // Snap the margins to whole pixels.
        float marginX = Math.round((elvifen$realWidth - 16) / 2.0f);
        // Example: a 30px cell gives a margin of (30-16)/2 = 7. A 31px cell gives 7.5, rounded to
        // 8.
        float marginY = Math.round((elvifen$realHeight - 16) / 2.0f);

        // Where the item renders in global space:
        float vx = bx + marginX + ICON_NUDGE_X;
        float vy = by + marginY + ICON_NUDGE_Y;
        
        // Dividing by scale turns the global offset into the scaled space of the outer matrix.
        // Example: margin 7 at scale 1.2 gives a local offset of about 5.83.
        float local_x = (vx - bx) / scale;
        float local_y = (vy - by) / scale;

        guiGraphics.pose().pushMatrix();
        // Under the outer matrix this point maps to bx + marginX + nudge in global space. Scaling
        // by 1/scale cancels the outer scale, so the item renders at native 16px.
        guiGraphics.pose().translate(bx + local_x, by + local_y);
        guiGraphics.pose().scale(1.0f / scale, 1.0f / scale);
        
        guiGraphics.fakeItem(stack, 0, 0);
        // Pops only this local push; the outer matrix stays until the RETURN hook.
        guiGraphics.pose().popMatrix();
    }

    /** Suppress the additional item icons vanilla draws on the cell while the custom recipe book is active. */
    @Redirect(
        method = "extractWidgetRenderState",
        at = @At(value = "INVOKE", target = "Lnet/minecraft/client/gui/GuiGraphicsExtractor;item(Lnet/minecraft/world/item/ItemStack;III)V")
    )
    private void elvifen$skipSecondaryRecipeIcon(GuiGraphicsExtractor guiGraphics, ItemStack stack, int x, int y, int index) {
        if (!CustomInventoryRecipeBook.isActive()) {
            guiGraphics.item(stack, x, y, index);
            return;
        }
        // Skip all of these icons in the book panel
    }
}
