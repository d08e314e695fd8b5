/*
 * Replaces the inventory screen's layout with a scaled custom background and a player profile
 * panel, but only while the config enables the custom inventory screen. The background hook
 * resizes and recenters the container each frame, draws one of two textures depending on whether
 * the recipe book is visible, draws the player model, then cancels the rest of the vanilla
 * background. Two hooks at the end of the render pass draw the custom recipe book and the profile
 * details: time, name, coordinates, biome, level, XP bar and armor rows. The profile hook reads
 * the leftPos/topPos that the background hook wrote. Layout constants are pixels of the full-size
 * texture and go through scale() to become GUI coordinates.
 */
package elvifen.mixin.client;

import elvifen.compat.Draw;
import elvifen.compat.RecipeBookAccess;
import elvifen.config.ElviFenConfigManager;
import elvifen.util.CustomInventoryRecipeBook;
import elvifen.util.InventoryProfileLayout;
import elvifen.util.TitleLayout;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.client.gui.screens.recipebook.RecipeBookComponent;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(InventoryScreen.class)
public class InventoryScreenMixin {

    /**
     * The recipe book texture is used while the recipe book is visible, and the profile texture
     * otherwise.
     */
    private static final Identifier RECIPE_BOOK_BG = Identifier.parse("elvifen:textures/gui/inventory/recipe_book_bg.png");
    private static final Identifier PLAYER_PROFILE_BG = Identifier.parse("elvifen:textures/gui/inventory/player_profile_bg.png");
    private static final Identifier XP_BAR_BG_SPRITE = Identifier.parse("minecraft:hud/experience_bar_background");
    private static final Identifier XP_BAR_FILL_SPRITE = Identifier.parse("minecraft:hud/experience_bar_progress");

    /**
     * These are the texture's pixel size, drawn at BG_SCALE, so the frame is 423 by 236 GUI units.
     */
    private static final int BG_WIDTH = 846;
    private static final int BG_HEIGHT = 472;
    private static final float BG_SCALE = 0.5f;

    /**
     * Profile positions are in texture pixels; for example RIGHT_PANEL_LEFT 424 maps to 212 GUI
     * units right of leftPos.
     */
    private static final int RIGHT_PANEL_LEFT = 424;
    private static final int RIGHT_PANEL_RIGHT = 835;
    private static final int HEADER_OFFSET_X = -8;
    private static final int PROFILE_ROW_GAP = 8;
    private static final int TITLE_X = 110;
    private static final int TITLE_Y = 18;
    private static final int TIME_Y = 78;
    private static final int COORDS_Y = 106;
    private static final int LEVEL_LABEL_Y = 160;

    /**
     * The bar is 310 by 8 texture pixels, which is 155 by 4 GUI units.
     */
    private static final int XP_BAR_X = 480;
    private static final int XP_BAR_Y = 180;
    private static final int XP_BAR_W = 310;
    private static final int XP_BAR_H = 8;

    /**
     * Row r starts at ARMOR_START_Y + r * ARMOR_ROW_H, so the feet row (r = 3) sits at 358 pixels,
     * or 179 GUI units.
     */
    private static final int ARMOR_ICON_X = 440;
    private static final int ARMOR_TEXT_X = 485;
    private static final int ARMOR_BAR_X = 485;
    private static final int ARMOR_START_Y = 250;
    private static final int ARMOR_ROW_H = 36;
    private static final int ARMOR_BAR_W = 120;
    private static final int ARMOR_BAR_H = 6;
    private static final int ARMOR_TEXT_Y_OFFSET = 0;
    private static final int ARMOR_BAR_Y_OFFSET = 18;

    /**
     * The doll box is in texture pixels, but DOLL_SCALE goes to the entity renderer unscaled.
     */
    private static final int DOLL_X = 727;
    private static final int DOLL_Y = 227;
    private static final int DOLL_BOX_W = 96;
    private static final int DOLL_BOX_H = 178;
    private static final int DOLL_SCALE = 30;

    /**
     * This runs after the superclass background call, and it cancels so the inventory screen's own
     * background drawing is skipped. When the config is off it returns without cancelling, so the
     * vanilla drawing proceeds.
     */
    @Inject(method = "extractBackground(Lnet/minecraft/client/gui/GuiGraphicsExtractor;IIF)V", at = @At(value = "INVOKE", target = "Lnet/minecraft/client/gui/screens/inventory/AbstractRecipeBookScreen;extractBackground(Lnet/minecraft/client/gui/GuiGraphicsExtractor;IIF)V", shift = At.Shift.AFTER), cancellable = true)
    private void elvifen$renderCustomInventoryBackground(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, float partialTick, CallbackInfo ci) {
        if (!ElviFenConfigManager.useInventoryScreen()) {
            return;
        }
        RecipeBookComponent component = RecipeBookAccess.get(this);
        boolean recipeBookOpen = component != null && component.isVisible();
        Identifier background = recipeBookOpen ? RECIPE_BOOK_BG : PLAYER_PROFILE_BG;
        int scaledWidth = Math.round(BG_WIDTH * BG_SCALE);
        int scaledHeight = Math.round(BG_HEIGHT * BG_SCALE);
        AbstractContainerScreenAccessor container = (AbstractContainerScreenAccessor) this;
        InventoryScreen screen = (InventoryScreen) (Object) this;
        // Centers the frame; for example a 480-wide screen gives (480 - 423) / 2 = 28.
        int newLeftPos = (screen.width - scaledWidth) / 2;
        int newTopPos = (screen.height - scaledHeight) / 2;
        // Writing size and position into the container each frame makes the rest of the screen,
        // and the profile hook, work inside the custom frame.
        container.elvifen$setImageWidth(scaledWidth);
        container.elvifen$setImageHeight(scaledHeight);
        container.elvifen$setLeftPos(newLeftPos);
        container.elvifen$setTopPos(newTopPos);
        int x = newLeftPos;
        int y = newTopPos;
        // Unselected tabs are drawn before the background texture, so the texture is layered over
        // them wherever they overlap.
        if (recipeBookOpen) {
            CustomInventoryRecipeBook.renderUnselectedTabs(screen, guiGraphics, mouseX, mouseY, partialTick);
        }
        // The toggle is repositioned every frame because its place depends on whether the book is
        // open.
        CustomInventoryRecipeBook.updateTogglePosition(screen, recipeBookOpen);
        // The full-size texture is drawn under a half-scale transform, and the pop restores the
        // transform for everything drawn afterwards.
        guiGraphics.pose().pushMatrix();
        guiGraphics.pose().translate(x, y);
        guiGraphics.pose().scale(BG_SCALE, BG_SCALE);
        Draw.tex(guiGraphics, background, 0, 0, 0.0f, 0.0f, BG_WIDTH, BG_HEIGHT, BG_WIDTH, BG_HEIGHT);
        guiGraphics.pose().popMatrix();
        if (!recipeBookOpen) {
            Minecraft minecraft = Minecraft.getInstance();
            Player player = minecraft.player;
            // Without a player it still cancels, so the background stays drawn and vanilla is
            // still suppressed.
            if (player == null) {
                ci.cancel();
                return;
            }
            // Configurable offsets are added in texture pixels before scaling, so both corners of
            // the doll box move together.
            int dollOffsetX = InventoryProfileLayout.getDollOffsetX();
            int dollOffsetY = InventoryProfileLayout.getDollOffsetY();
            int dollX = x + scale(DOLL_X + dollOffsetX);
            int dollY = y + scale(DOLL_Y + dollOffsetY);
            int dollX2 = dollX + scale(DOLL_BOX_W);
            int dollY2 = dollY + scale(DOLL_BOX_H);
            InventoryScreen.extractEntityInInventoryFollowsMouse(guiGraphics, dollX, dollY, dollX2, dollY2, DOLL_SCALE, 0.0625f, (float) mouseX, (float) mouseY, player);
        }
        ci.cancel();
    }

    /**
     * Injecting at TAIL draws the recipe book over everything the screen has already drawn.
     */
    @Inject(method = "extractRenderState(Lnet/minecraft/client/gui/GuiGraphicsExtractor;IIF)V", at = @At("TAIL"))
    private void elvifen$renderCustomRecipeBook(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, float partialTick, CallbackInfo ci) {
        if (!ElviFenConfigManager.useInventoryScreen()) {
            return;
        }
        CustomInventoryRecipeBook.extractRenderState((AbstractContainerScreen) (Object) this, guiGraphics, mouseX, mouseY, partialTick);
    }

    @Inject(method = "extractRenderState(Lnet/minecraft/client/gui/GuiGraphicsExtractor;IIF)V", at = @At("TAIL"))
    private void elvifen$renderPlayerDetails(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, float partialTick, CallbackInfo ci) {
        if (!ElviFenConfigManager.useInventoryScreen()) {
            return;
        }
        Minecraft minecraft = Minecraft.getInstance();
        Player player = minecraft.player;
        Level level = minecraft.level;
        if (player == null || level == null) {
            return;
        }
        AbstractContainerScreenAccessor container = (AbstractContainerScreenAccessor) this;
        int left = container.elvifen$getLeftPos();
        int top = container.elvifen$getTopPos();
        Font font = minecraft.font;
        // The title and its editor overlay are drawn even while the recipe book is open.
        // Everything after the visibility check is drawn on the profile page only.
        TitleLayout.draw((AbstractContainerScreen) (Object) this, guiGraphics, font, left, top);
        CustomInventoryRecipeBook.renderTitleEditorOverlay((AbstractContainerScreen) (Object) this, guiGraphics);
        RecipeBookComponent component = RecipeBookAccess.get(this);
        if (component != null && component.isVisible()) {
            return;
        }
        long dayTime = level.getOverworldClockTime();
        // Days count from 1; for example a dayTime of 30000 gives 30000 / 24000 + 1 = 2.
        long day = dayTime / 24000L + 1L;
        // Tick 0 is 6:00, so shift by 6000 ticks before converting to a clock time.
        int timeOfDay = (int) ((dayTime + 6000L) % 24000L);
        // Worked example: dayTime 13000 gives timeOfDay 19000, so hour24 is 19 and minute is 0,
        // which prints "7:00 PM, Day 1". A remainder of 500 ticks gives 500 * 60 / 1000 = 30
        // minutes.
        int hour24 = timeOfDay / 1000;
        int minute = (timeOfDay % 1000) * 60 / 1000;
        int hour12 = hour24 % 12;
        // Hours 0 and 12 both display as 12, with AM or PM taken from hour24.
        if (hour12 == 0) {
            hour12 = 12;
        }
        String ampm = hour24 >= 12 ? "PM" : "AM";
        String timeText = String.format("%d:%02d %s, Day %d", hour12, minute, ampm, day);
        // The header spans texture x 416 to 827 after the -8 offset.
        int headerLeft = RIGHT_PANEL_LEFT + HEADER_OFFSET_X;
        int headerRight = RIGHT_PANEL_RIGHT + HEADER_OFFSET_X;
        int timeX = headerLeft + 24 + InventoryProfileLayout.getTimeOffsetX();
        int timeY = TIME_Y + InventoryProfileLayout.getTimeOffsetY();
        String nameText = player.getName().getString();
        // The time sits on the left and the player name is right-aligned at the header's right
        // edge. Both shrink together if they do not fit.
        drawFitRowLeftRight(guiGraphics, font, timeText, nameText, left, top, timeX, headerRight, timeY, 0xFFFFFFFF, PROFILE_ROW_GAP);
        BlockPos pos = player.blockPosition();
        String coordsText = String.format("XYZ: %d, %d, %d", pos.getX(), pos.getY(), pos.getZ());
        String biomeText = "Biome: " + getBiomeName(level, pos);
        int coordsX = headerLeft + 24 + InventoryProfileLayout.getCoordsOffsetX();
        int coordsY = COORDS_Y + InventoryProfileLayout.getCoordsOffsetY();
        int biomeRightX = headerRight + InventoryProfileLayout.getBiomeOffsetX();
        int biomeY = COORDS_Y + InventoryProfileLayout.getBiomeOffsetY();
        // Coordinates go on the left and the biome is right-aligned, with its right edge shifted
        // by its own configured offset.
        drawFitRowLeftRight(guiGraphics, font, coordsText, biomeText, left, top, coordsX, biomeRightX, coordsY, 0xFFFFFFFF, PROFILE_ROW_GAP);
        String levelText = "Level " + player.experienceLevel;
        drawFitCenteredBounded(guiGraphics, font, levelText, left, top, headerLeft, headerRight, LEVEL_LABEL_Y, 0xFFFFFFFF);
        // Raising the value to at least 1 keeps the XP text from showing a zero target. The min
        // keeps the rounded progress from exceeding it; for example progress 0.5 of 17 gives
        // round(8.5) = 9.
        int xpNeeded = Math.max(1, player.getXpNeededForNextLevel());
        int xpCurrent = Math.min(xpNeeded, Math.round(player.experienceProgress * xpNeeded));
        // Current XP is left-aligned at texture x 444 and the XP needed is right-aligned at 826,
        // both 2 pixels above the bar.
        drawText(guiGraphics, font, Integer.toString(xpCurrent), left, top, 444, XP_BAR_Y - 2, 0xFFFFFFFF);
        drawRightText(guiGraphics, font, Integer.toString(xpNeeded), left, top, 826, XP_BAR_Y - 2, 0xFFFFFFFF);
        drawXpBar(guiGraphics, left, top, XP_BAR_X, XP_BAR_Y, XP_BAR_W, XP_BAR_H, player.experienceProgress);
        // The rows run top to bottom from head to feet, with the row index choosing the vertical
        // slot.
        renderArmorRow(guiGraphics, font, player, EquipmentSlot.HEAD, 0, left, top);
        renderArmorRow(guiGraphics, font, player, EquipmentSlot.CHEST, 1, left, top);
        renderArmorRow(guiGraphics, font, player, EquipmentSlot.LEGS, 2, left, top);
        renderArmorRow(guiGraphics, font, player, EquipmentSlot.FEET, 3, left, top);
    }

    /**
     * Cancelling at HEAD hides the vanilla labels only while the custom screen is enabled.
     */
    @Inject(method = "extractLabels", at = @At("HEAD"), cancellable = true)
    private void elvifen$hideVanillaLabel(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, CallbackInfo ci) {
        if (!ElviFenConfigManager.useInventoryScreen()) {
            return;
        }
        ci.cancel();
    }

    /**
     * The icon is drawn only for a non-empty slot. An empty or non-damageable item shows "--" with
     * an empty bar. A damageable item shows remaining/max; for example max 363 with damage 100
     * shows "263/363" and fills about 72%.
     */
    private static void renderArmorRow(GuiGraphicsExtractor guiGraphics, Font font, Player player, EquipmentSlot slot, int row, int left, int top) {
        ItemStack stack = player.getItemBySlot(slot);
        int y = ARMOR_START_Y + row * ARMOR_ROW_H;
        if (!stack.isEmpty()) {
            guiGraphics.item(stack, left + scale(ARMOR_ICON_X), top + scale(y));
        }
        String text = "--";
        float percent = 0.0f;
        if (!stack.isEmpty() && stack.isDamageableItem()) {
            int max = stack.getMaxDamage();
            int remaining = Math.max(0, max - stack.getDamageValue());
            text = remaining + "/" + max;
            // The max > 0 guard keeps the percentage from dividing by zero, leaving the bar empty.
            if (max > 0) {
                percent = (float) remaining / max;
            }
        }
        drawText(guiGraphics, font, text, left, top, ARMOR_TEXT_X, y + ARMOR_TEXT_Y_OFFSET, 0xFFFFFFFF);
        drawBar(guiGraphics, left, top, ARMOR_BAR_X, y + ARMOR_BAR_Y_OFFSET, ARMOR_BAR_W, ARMOR_BAR_H, percent, 0xFF3A3A3A, 0xFF44C146);
    }

    /**
     * Draws the background over the full scaled area, then a fill clamped to 0..1. For example a
     * width of 60 at 0.72 gives round(43.2) = 43 units of fill.
     */
    private static void drawBar(GuiGraphicsExtractor guiGraphics, int left, int top, int x, int y, int w, int h, float percent, int bg, int fg) {
        int sx = left + scale(x);
        int sy = top + scale(y);
        int sw = scale(w);
        int sh = scale(h);
        guiGraphics.fill(sx, sy, sx + sw, sy + sh, bg);
        int fill = Math.round(sw * Math.max(0.0f, Math.min(1.0f, percent)));
        if (fill > 0) {
            guiGraphics.fill(sx, sy, sx + fill, sy + sh, fg);
        }
    }

    /**
     * Works like drawBar, but with the vanilla HUD experience sprites; the progress sprite is
     * stretched to the filled width.
     */
    private static void drawXpBar(GuiGraphicsExtractor guiGraphics, int left, int top, int x, int y, int w, int h, float percent) {
        int sx = left + scale(x);
        int sy = top + scale(y);
        int sw = scale(w);
        int sh = scale(h);
        Draw.sprite(guiGraphics, XP_BAR_BG_SPRITE, sx, sy, sw, sh);
        int fill = Math.round(sw * Math.max(0.0f, Math.min(1.0f, percent)));
        if (fill > 0) {
            Draw.sprite(guiGraphics, XP_BAR_FILL_SPRITE, sx, sy, fill, sh);
        }
    }

    /**
     * x and y are texture pixels relative to the frame, converted with scale() and added to
     * left/top.
     */
    private static void drawText(GuiGraphicsExtractor guiGraphics, Font font, String text, int left, int top, int x, int y, int color) {
        guiGraphics.text(font, text, left + scale(x), top + scale(y), color);
    }

    /**
     * rightX is where the text ends, so the full-size text width is subtracted after scaling.
     */
    private static void drawRightText(GuiGraphicsExtractor guiGraphics, Font font, String text, int left, int top, int rightX, int y, int color) {
        int x = left + scale(rightX) - font.width(text);
        guiGraphics.text(font, text, x, top + scale(y), color);
    }

    private static void drawFitLeftBounded(GuiGraphicsExtractor guiGraphics, Font font, String text, int left, int top, int x, int y, int color, int rightBoundX) {
        int drawX = left + scale(x);
        int drawY = top + scale(y);
        int drawRight = left + scale(rightBoundX);
        int maxWidth = drawRight - drawX;
        if (maxWidth <= 0) {
            guiGraphics.text(font, text, drawX, drawY, color);
            return;
        }
        int textWidth = font.width(text);
        if (textWidth <= maxWidth) {
            guiGraphics.text(font, text, drawX, drawY, color);
            return;
        }
        float scale = Math.min(1.0f, maxWidth / (float) textWidth);
        guiGraphics.pose().pushMatrix();
        guiGraphics.pose().translate(drawX, drawY);
        guiGraphics.pose().scale(scale, scale);
        guiGraphics.text(font, text, 0, 0, color);
        guiGraphics.pose().popMatrix();
    }

    private static void drawFitRightBounded(GuiGraphicsExtractor guiGraphics, Font font, String text, int left, int top, int rightX, int y, int color, int leftBoundX) {
        int drawRight = left + scale(rightX);
        int drawLeft = left + scale(leftBoundX);
        int maxWidth = drawRight - drawLeft;
        if (maxWidth <= 0) {
            drawRightText(guiGraphics, font, text, left, top, rightX, y, color);
            return;
        }
        int textWidth = font.width(text);
        if (textWidth <= maxWidth) {
            drawRightText(guiGraphics, font, text, left, top, rightX, y, color);
            return;
        }
        float scale = Math.min(1.0f, maxWidth / (float) textWidth);
        int scaledWidth = Math.round(textWidth * scale);
        int drawX = drawRight - scaledWidth;
        int drawY = top + scale(y);
        guiGraphics.pose().pushMatrix();
        guiGraphics.pose().translate(drawX, drawY);
        guiGraphics.pose().scale(scale, scale);
        guiGraphics.text(font, text, 0, 0, color);
        guiGraphics.pose().popMatrix();
    }

    /**
     * When the two widths plus the gap exceed the available span, both texts get one shared scale.
     * For example, available 200, widths 120 and 100, gap 8 give (200 - 8) / 220 ≈ 0.87. The gap
     * is in GUI units and is not scaled. If the available span is less than the gap, the scale is
     * negative and nothing is drawn.
     */
    private static void drawFitRowLeftRight(GuiGraphicsExtractor guiGraphics, Font font, String leftText, String rightText, int left, int top, int leftX, int rightX, int y, int color, int gap) {
        int drawLeft = left + scale(leftX);
        int drawRight = left + scale(rightX);
        int available = drawRight - drawLeft;
        int leftWidth = font.width(leftText);
        int rightWidth = font.width(rightText);
        // A span of zero or less draws both texts at full size with no fitting.
        if (available <= 0) {
            guiGraphics.text(font, leftText, drawLeft, top + scale(y), color);
            drawRightText(guiGraphics, font, rightText, left, top, rightX, y, color);
            return;
        }
        float scaleLeft = 1.0f;
        float scaleRight = 1.0f;
        if (leftWidth + rightWidth + gap > available) {
            float scale = (available - gap) / (float) (leftWidth + rightWidth);
            scaleLeft = scale;
            scaleRight = scale;
        }
        drawScaledLeft(guiGraphics, font, leftText, drawLeft, top + scale(y), color, scaleLeft);
        drawScaledRight(guiGraphics, font, rightText, drawRight, top + scale(y), color, scaleRight);
    }

    /**
     * A scale of 1 or more draws normally, and 0 or less draws nothing. Otherwise the text is
     * drawn under a translated, scaled transform anchored at its left edge.
     */
    private static void drawScaledLeft(GuiGraphicsExtractor guiGraphics, Font font, String text, int drawX, int drawY, int color, float scale) {
        if (scale >= 1.0f) {
            guiGraphics.text(font, text, drawX, drawY, color);
            return;
        }
        if (scale <= 0.0f) {
            return;
        }
        guiGraphics.pose().pushMatrix();
        guiGraphics.pose().translate(drawX, drawY);
        guiGraphics.pose().scale(scale, scale);
        guiGraphics.text(font, text, 0, 0, color);
        guiGraphics.pose().popMatrix();
    }

    /**
     * The right edge stays at drawRight, and the left edge moves by the rounded scaled width.
     */
    private static void drawScaledRight(GuiGraphicsExtractor guiGraphics, Font font, String text, int drawRight, int drawY, int color, float scale) {
        if (scale >= 1.0f) {
            int drawX = drawRight - font.width(text);
            guiGraphics.text(font, text, drawX, drawY, color);
            return;
        }
        if (scale <= 0.0f) {
            return;
        }
        int scaledWidth = Math.round(font.width(text) * scale);
        int drawX = drawRight - scaledWidth;
        guiGraphics.pose().pushMatrix();
        guiGraphics.pose().translate(drawX, drawY);
        guiGraphics.pose().scale(scale, scale);
        guiGraphics.text(font, text, 0, 0, color);
        guiGraphics.pose().popMatrix();
    }

    /**
     * The leftover space is halved with integer division, so an odd remainder shifts the text one
     * unit left.
     */
    private static void drawCenteredText(GuiGraphicsExtractor guiGraphics, Font font, String text, int left, int top, int leftX, int rightX, int y, int color) {
        int areaLeft = left + scale(leftX);
        int areaRight = left + scale(rightX);
        int x = areaLeft + (areaRight - areaLeft - font.width(text)) / 2;
        guiGraphics.text(font, text, x, top + scale(y), color);
    }

    /**
     * Text that is too wide shrinks to fit and stays centered; for example an area of 205 with
     * text 250 wide gives scale 0.82, a scaled width of 205, and drawX at areaLeft. A span of zero
     * or less draws the text left-aligned at full size.
     */
    private static void drawFitCenteredBounded(GuiGraphicsExtractor guiGraphics, Font font, String text, int left, int top, int leftX, int rightX, int y, int color) {
        int areaLeft = left + scale(leftX);
        int areaRight = left + scale(rightX);
        int maxWidth = areaRight - areaLeft;
        if (maxWidth <= 0) {
            guiGraphics.text(font, text, areaLeft, top + scale(y), color);
            return;
        }
        int textWidth = font.width(text);
        if (textWidth <= maxWidth) {
            drawCenteredText(guiGraphics, font, text, left, top, leftX, rightX, y, color);
            return;
        }
        float scale = Math.min(1.0f, maxWidth / (float) textWidth);
        int scaledWidth = Math.round(textWidth * scale);
        int drawX = areaLeft + (maxWidth - scaledWidth) / 2;
        int drawY = top + scale(y);
        guiGraphics.pose().pushMatrix();
        guiGraphics.pose().translate(drawX, drawY);
        guiGraphics.pose().scale(scale, scale);
        guiGraphics.text(font, text, 0, 0, color);
        guiGraphics.pose().popMatrix();
    }

    /**
     * Rounds half up; for example 425 * 0.5 = 212.5 becomes 213.
     */
    private static int scale(int value) {
        return Math.round(value * BG_SCALE);
    }

    /**
     * Title-cases the biome key path, so "dark_forest" becomes "Dark Forest". Empty pieces from
     * doubled underscores are skipped, and a biome with no key gives "Unknown".
     */
    private static String getBiomeName(Level level, BlockPos pos) {
        ResourceKey<Biome> key = level.getBiome(pos).unwrapKey().orElse(null);
        if (key == null) {
            return "Unknown";
        }
        String path = key.identifier().getPath();
        String[] parts = path.split("_");
        StringBuilder sb = new StringBuilder();
        for (String part : parts) {
            if (part.isEmpty()) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append(" ");
            }
            sb.append(Character.toUpperCase(part.charAt(0))).append(part.substring(1));
        }
        return sb.toString();
    }
}
