/*
 * Redraws furnace-type screens with a mod texture when block containers are enabled. It resizes
 * and centres the panel, draws a half-scale background that depends on whether the recipe book is
 * visible, then the progress arrow and flame, the book and the title. applyLayout runs both at
 * init and on every background pass, so the stored position and size follow the book's state. The
 * hook cancels the rest of vanilla background drawing.
 */
package elvifen.mixin.client;

import elvifen.compat.Draw;
import elvifen.compat.RecipeBookAccess;
import elvifen.config.ElviFenConfigManager;
import elvifen.util.CustomInventoryRecipeBook;
import elvifen.util.FurnaceProgressLayout;
import elvifen.util.TitleLayout;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.gui.screens.inventory.AbstractFurnaceScreen;
import net.minecraft.client.gui.screens.recipebook.RecipeBookComponent;
import net.minecraft.resources.Identifier;
import net.minecraft.world.inventory.AbstractFurnaceMenu;
import net.minecraft.world.inventory.Slot;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(AbstractFurnaceScreen.class)
public class AbstractFurnaceScreenMixin {

    private static final Identifier FURNACE_OPEN_BG = Identifier.parse("minecraft:textures/gui/container/furnacebookopen.png");
    private static final Identifier FURNACE_CLOSED_BG = Identifier.parse("minecraft:textures/gui/container/furnacebookclosed.png");

    /**
     * Texture sizes in texture pixels; BG_SCALE halves them on screen, so open is 423 by 236 and
     * closed is 212 by 236.
     */
    private static final int BG_WIDTH_OPEN = 846;
    private static final int BG_WIDTH_CLOSED = 424;
    private static final int BG_HEIGHT = 472;

    private static final float BG_SCALE = 0.5f;

    /**
     * Added to the texture width before scaling to get the layout width. At 0 it adds nothing.
     */
    private static final int BG_EXTRA_PIXELS = 0;

    private static final int TITLE_X = 110;
    private static final int TITLE_Y = 18;
    private static final int TITLE_COLOR = 0xFFFFFFFF;
    private static final int TITLE_OFFSET_X = 60;

    private static final int FLAME_WIDTH = 16;
    private static final int FLAME_HEIGHT = 16;

    private static final int ARROW_WIDTH = 20;
    private static final int ARROW_HEIGHT = 16;

    private static final Identifier FURNACE_PROGRESS_TEXTURE =
        Identifier.parse("minecraft:textures/gui/container/furnace.png");

    private static final Identifier ELVIFEN_ARROW_TEXTURE =
        Identifier.parse("elvifen:textures/gui/arrow.png");
    private static final Identifier ELVIFEN_FIRE_TEXTURE =
        Identifier.parse("elvifen:textures/gui/fire.png");

    private static final int PROGRESS_TEXTURE_SIZE = 256;

    /**
     * Runs right after the parent class draws its background, so the parent's drawing still
     * happens before this one.
     */
    @Inject(method = "extractBackground(Lnet/minecraft/client/gui/GuiGraphicsExtractor;IIF)V", at = @At(value = "INVOKE", target = "Lnet/minecraft/client/gui/screens/inventory/AbstractRecipeBookScreen;extractBackground(Lnet/minecraft/client/gui/GuiGraphicsExtractor;IIF)V", shift = At.Shift.AFTER), cancellable = true)
    private void elvifen$renderCustomBackground(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, float partialTick, CallbackInfo ci) {
        if (!ElviFenConfigManager.useBlockContainers()) {
            return;
        }

        AbstractFurnaceScreen<?> screen = (AbstractFurnaceScreen<?>) (Object) this;
        RecipeBookComponent component = RecipeBookAccess.get(this);
        // A missing recipe book component counts as closed.
        boolean recipeBookOpen = component != null && component.isVisible();

        Identifier background = recipeBookOpen ? FURNACE_OPEN_BG : FURNACE_CLOSED_BG;
        int bgWidth = recipeBookOpen ? BG_WIDTH_OPEN : BG_WIDTH_CLOSED;
        float scale = BG_SCALE;

        // Updating the layout before drawing keeps leftPos and topPos in step with the texture
        // chosen for this frame.
        applyLayout(screen, recipeBookOpen);

        if (recipeBookOpen) {
            CustomInventoryRecipeBook.renderUnselectedTabs(screen, guiGraphics, mouseX, mouseY, partialTick);
        }

        CustomInventoryRecipeBook.updateTogglePosition(screen, recipeBookOpen);

        // The background texture is drawn at full resolution and scaled down around the panel origin
        guiGraphics.pose().pushMatrix();
        AbstractContainerScreenAccessor container = (AbstractContainerScreenAccessor) this;
        guiGraphics.pose().translate(container.elvifen$getLeftPos(), container.elvifen$getTopPos());
        guiGraphics.pose().scale(scale, scale);

        Draw.tex(
            guiGraphics,
            background,
            0, 0,
            0f, 0f,
            bgWidth, BG_HEIGHT,
            bgWidth, BG_HEIGHT
        );

        guiGraphics.pose().popMatrix();

        // Drawn after popMatrix, so progress uses unscaled screen coordinates.
        renderFurnaceProgress(guiGraphics);

        if (recipeBookOpen) {
            CustomInventoryRecipeBook.extractRenderState(screen, guiGraphics, mouseX, mouseY, partialTick);
        }

        TitleLayout.draw(
            (AbstractContainerScreen<?>) (Object) this,
            guiGraphics,
            Minecraft.getInstance().font,
            container.elvifen$getLeftPos(),
            container.elvifen$getTopPos()
        );

        ci.cancel();
    }

    private void applyLayout(AbstractFurnaceScreen<?> screen, boolean recipeBookOpen) {
        AbstractContainerScreenAccessor container = (AbstractContainerScreenAccessor) this;

        int bgWidth = recipeBookOpen ? BG_WIDTH_OPEN : BG_WIDTH_CLOSED;

        int layoutWidth = bgWidth + BG_EXTRA_PIXELS;

        float scale = BG_SCALE;
        // Closed book: 424 * 0.5 = 212 wide and 472 * 0.5 = 236 high. On a 480-wide screen the
        // left edge becomes (480 - 212) / 2 = 134.
        int scaledWidth = Math.round(layoutWidth * scale);
        int scaledHeight = Math.round(BG_HEIGHT * scale);

        // Center the scaled panel on screen
        int newLeftPos = (screen.width - scaledWidth) / 2;
        int newTopPos = (screen.height - scaledHeight) / 2;

        container.elvifen$setImageWidth(scaledWidth);
        container.elvifen$setImageHeight(scaledHeight);
        container.elvifen$setLeftPos(newLeftPos);
        container.elvifen$setTopPos(newTopPos);
    }

    private void renderFurnaceProgress(GuiGraphicsExtractor guiGraphics) {
        AbstractContainerScreenAccessor container = (AbstractContainerScreenAccessor) this;
        AbstractFurnaceMenu menu = (AbstractFurnaceMenu) container.elvifen$getMenu();
        // The code reads slots 0, 1 and 2 as input, fuel and result, so a menu with fewer slots is
        // skipped.
        if (menu == null || menu.slots.size() < 3) {
            return;
        }

        Slot input = menu.slots.get(0);
        Slot fuel = menu.slots.get(1);
        Slot result = menu.slots.get(2);

        // Centres the 20-pixel arrow between input and result. With input.x 56 and result.x 116 it
        // starts at 86 - 10 = 76 past leftPos, plus the configured offset.
        int arrowX = container.elvifen$getLeftPos() + (input.x + result.x) / 2 - (ARROW_WIDTH / 2) + FurnaceProgressLayout.getArrowOffsetX();
        int arrowY = container.elvifen$getTopPos() + (input.y + fuel.y) / 2 - 1 + FurnaceProgressLayout.getArrowOffsetY();

        int flameX = container.elvifen$getLeftPos() + fuel.x + FurnaceProgressLayout.getFlameOffsetX();
        // Places the 16-pixel flame so its bottom sits one pixel above the fuel slot's top.
        int flameY = container.elvifen$getTopPos() + fuel.y - (FLAME_HEIGHT + 1) + FurnaceProgressLayout.getFlameOffsetY();

        // Progress values up to 1.0 are fractions; larger values are taken as pixel counts
        float burnProgress = menu.getBurnProgress();
        int arrowPixels = 0;
        if (burnProgress <= 1.0f) {
            // A fraction of 0.5 gives 10 pixels, and a value of 14.0 gives 14. The clamp below
            // keeps the result within 0 to 20.
            arrowPixels = Math.round(burnProgress * ARROW_WIDTH);
        } else {
            arrowPixels = Math.round(burnProgress);
        }
        arrowPixels = Math.max(0, Math.min(ARROW_WIDTH, arrowPixels));

        if (menu.isLit()) {
            float litProgress = menu.getLitProgress();
            int flamePixels = 0;
            if (litProgress <= 1.0f) {
                flamePixels = Math.round(litProgress * FLAME_HEIGHT);
            } else {
                flamePixels = Math.round(litProgress);
            }
            flamePixels = Math.max(0, Math.min(FLAME_HEIGHT, flamePixels));

            if (flamePixels > 0) {
                // Draws only the bottom flamePixels rows. At 6 pixels it starts 10 rows down,
                // samples from texture row 10 and draws 6 rows, so the flame shrinks from the top.
                Draw.tex(
                    guiGraphics,
                    ELVIFEN_FIRE_TEXTURE,
                    flameX,
                    flameY + (FLAME_HEIGHT - flamePixels),
                    0f,
                    FLAME_HEIGHT - flamePixels,
                    FLAME_WIDTH,
                    flamePixels,
                    FLAME_WIDTH,
                    FLAME_HEIGHT
                );
            }
        }

        if (arrowPixels > 0) {
            // Draws the arrow cropped from the left edge, so it grows rightward as progress rises.
            Draw.tex(
                guiGraphics,
                ELVIFEN_ARROW_TEXTURE,
                arrowX,
                arrowY,
                0f,
                0f,
                arrowPixels,
                ARROW_HEIGHT,
                ARROW_WIDTH,
                ARROW_HEIGHT
            );
        }
    }

    @Inject(method = "init", at = @At("TAIL"))
    private void elvifen$syncLayoutOnInit(CallbackInfo ci) {
        if (!ElviFenConfigManager.useBlockContainers()) {
            return;
        }

        AbstractFurnaceScreen<?> screen = (AbstractFurnaceScreen<?>) (Object) this;
        RecipeBookComponent component = RecipeBookAccess.get(this);
        boolean recipeBookOpen = component != null && component.isVisible();
        applyLayout(screen, recipeBookOpen);
    }
}
