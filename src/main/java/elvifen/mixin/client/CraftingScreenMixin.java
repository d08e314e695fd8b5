/*
 * With block containers enabled, takes over crafting-table background drawing. It picks an open or
 * closed texture depending on whether the recipe book is visible, scales it by half and recenters
 * the screen around it. Drawing is layered in order: the unselected recipe tabs, then the
 * background, then the recipe book widget, then the title. The toggle button is repositioned on
 * every pass so it follows the box when the book opens or closes.
 */
package elvifen.mixin.client;

import elvifen.compat.Draw;
import elvifen.compat.RecipeBookAccess;
import elvifen.config.ElviFenConfigManager;
import elvifen.util.CustomInventoryRecipeBook;
import elvifen.util.TitleLayout;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.gui.screens.inventory.CraftingScreen;
import net.minecraft.client.gui.screens.recipebook.RecipeBookComponent;
import net.minecraft.resources.Identifier;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(CraftingScreen.class)
public class CraftingScreenMixin {

    /**
     * At BG_SCALE the open texture, 846x472, becomes 423x236 on screen, and the closed one,
     * 424x472, becomes 212x236.
     */
    private static final Identifier CRAFTING_OPEN_BG = Identifier
            .parse("minecraft:textures/gui/container/craftingbookopen.png");
    private static final Identifier CRAFTING_CLOSED_BG = Identifier
            .parse("minecraft:textures/gui/container/craftingbookclosed.png");

    private static final int BG_WIDTH_OPEN = 846;
    private static final int BG_WIDTH_CLOSED = 424;
    private static final int BG_HEIGHT = 472;

    private static final float BG_SCALE = 0.5f;
    private static final int BG_EXTRA_PIXELS = 0;

    @Inject(method = "extractBackground(Lnet/minecraft/client/gui/GuiGraphicsExtractor;IIF)V", at = @At(value = "INVOKE", target = "Lnet/minecraft/client/gui/screens/inventory/AbstractRecipeBookScreen;extractBackground(Lnet/minecraft/client/gui/GuiGraphicsExtractor;IIF)V", shift = At.Shift.AFTER), cancellable = true)
    private void elvifen$renderCustomBackground(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY,
            float partialTick, CallbackInfo ci) {
        if (!ElviFenConfigManager.useBlockContainers())
            return;

        CraftingScreen self = (CraftingScreen) (Object) this;
        AbstractContainerScreenAccessor acc = (AbstractContainerScreenAccessor) this;

        // Calculate scaled dimensions and position
        RecipeBookComponent component = RecipeBookAccess.get(this);
        // A missing recipe book component is treated as closed, so the narrower closed texture is
        // used.
        boolean recipeBookOpen = component != null && component.isVisible();
        Identifier BACKGROUND = recipeBookOpen ? CRAFTING_OPEN_BG : CRAFTING_CLOSED_BG;
        int bgWidth = recipeBookOpen ? BG_WIDTH_OPEN : BG_WIDTH_CLOSED;
        float scale = BG_SCALE;
        // Math.round turns the scaled size into whole pixels; 846 * 0.5 = 423 and 472 * 0.5 = 236
        // come out exact.
        int scaledWidth = Math.round(bgWidth * scale);
        int scaledHeight = Math.round(BG_HEIGHT * scale);

        // For example, a screen width of 427 with the book open gives (427 - 423) / 2 = 2.
        int newLeftPos = (self.width - scaledWidth) / 2;
        int newTopPos = (self.height - scaledHeight) / 2;

        // Update container position to match scaled dimensions
        acc.elvifen$setImageWidth(scaledWidth);
        acc.elvifen$setImageHeight(scaledHeight);
        acc.elvifen$setLeftPos(newLeftPos);
        acc.elvifen$setTopPos(newTopPos);

        // Let recipe book render unselected tabs (behind container)
        if (recipeBookOpen) {
            CustomInventoryRecipeBook.renderUnselectedTabs(self,
                    guiGraphics, mouseX, mouseY, partialTick);
        }

        // Update button position based on container position (after scale/offset to new
        // layout coords)
        CustomInventoryRecipeBook.updateTogglePosition(self, recipeBookOpen);

        guiGraphics.pose().pushMatrix();
        guiGraphics.pose().translate(newLeftPos, newTopPos);
        guiGraphics.pose().scale(scale, scale);

        // The whole texture is drawn in texture pixels under the matrix above, so the scale alone
        // shrinks it to the on-screen size.
        Draw.tex(guiGraphics, BACKGROUND, 0, 0, 0, 0, bgWidth, BG_HEIGHT, bgWidth, BG_HEIGHT);

        guiGraphics.pose().popMatrix();

        // Render recipe book widget on top of the background (must be AFTER background)
        if (recipeBookOpen) {
            // The recipe book is drawn after the background so it sits on top of it.
            CustomInventoryRecipeBook.extractRenderState(
                self, guiGraphics, mouseX, mouseY, partialTick);
        }
        // The title is laid out from the recomputed origin rather than the vanilla position.
        TitleLayout.draw((AbstractContainerScreen<?>) (Object) this, guiGraphics,
                Minecraft.getInstance().font, newLeftPos, newTopPos);

        // The parent background pass has already run, so this cancels only the rest of
        // CraftingScreen's own background method.
        ci.cancel();
    }
}
