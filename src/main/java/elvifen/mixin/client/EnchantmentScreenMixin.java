/*
 * Redraws the enchanting table screen as a larger half-scale panel with three movable option rows
 * when the block-containers setting is on, and keeps hovering, tooltips and clicks in line with
 * that layout. The background hook resizes and recentres the screen through the accessor, draws
 * the panel and rows, then cancels the rest of the vanilla background. The render-state hooks
 * reset a hover counter at the start of each frame and draw the cost numbers on top at the end.
 * The redirected hover test and the click hook use the same row rectangles, built from
 * EnchantmentEntryLayout offsets and optional size overrides.
 */
package elvifen.mixin.client;

import com.mojang.blaze3d.platform.cursor.CursorTypes;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import elvifen.compat.Draw;
import elvifen.config.ElviFenConfigManager;
import elvifen.util.EnchantmentEntryLayout;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.EnchantmentNames;
import net.minecraft.client.gui.screens.inventory.EnchantmentScreen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.Identifier;
import net.minecraft.util.ARGB;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.EnchantmentMenu;
import net.minecraft.world.item.enchantment.Enchantment;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(EnchantmentScreen.class)
public class EnchantmentScreenMixin {
    
    /**
     * Full-resolution panel texture; it is drawn at BG_SCALE, so its 424x472 pixels fill a 212x236
     * area on screen.
     */
    private static final Identifier ENCHANT_BG = Identifier.parse("minecraft:textures/gui/container/enchantbg.png");
    
    @Shadow @Final private static Identifier ENCHANTMENT_SLOT_DISABLED_SPRITE;
    @Shadow @Final private static Identifier ENCHANTMENT_SLOT_HIGHLIGHTED_SPRITE;
    @Shadow @Final private static Identifier ENCHANTMENT_SLOT_SPRITE;
    @Shadow @Final private static Identifier[] ENABLED_LEVEL_SPRITES;
    @Shadow @Final private static Identifier[] DISABLED_LEVEL_SPRITES;
    
    /**
     * The texture's real pixel size, used both as the drawn region and as the texture dimensions,
     * so the whole image is sampled once.
     */
    private static final int BG_WIDTH = 424;
    private static final int BG_HEIGHT = 472;
    private static final float BG_SCALE = 0.5f;
    @Unique private int elvifen$entryIndex = 0;
    @Unique private int elvifen$currentEntryIndex = 0;
    /**
     * Counts isHovering calls within one extractRenderState pass so that each call can be matched
     * to a row index.
     */
    @Unique private int elvifen$hoverIndex = 0;
    
    /**
     * Runs right after the superclass background and is cancellable, so everything vanilla would
     * draw after that call is skipped.
     */
    @Inject(method = "extractBackground(Lnet/minecraft/client/gui/GuiGraphicsExtractor;IIF)V", 
            at = @At(value = "INVOKE", target = "Lnet/minecraft/client/gui/screens/inventory/AbstractContainerScreen;extractBackground(Lnet/minecraft/client/gui/GuiGraphicsExtractor;IIF)V", shift = At.Shift.AFTER), 
            cancellable = true)
    private void elvifen$renderCustomBackground(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, float partialTick, CallbackInfo ci) {
        // With the setting off the vanilla background runs unchanged, and the size and position
        // fields are left as they are.
        if (!ElviFenConfigManager.useBlockContainers()) return;
        
        // reset entry index
        elvifen$entryIndex = 0;
        elvifen$currentEntryIndex = 0;
        
        // Double cast is needed because the mixin class itself is not declared as a subtype of
        // EnchantmentScreen.
        EnchantmentScreen screen = (EnchantmentScreen) (Object) this;
        AbstractContainerScreenAccessor container = (AbstractContainerScreenAccessor) this;
        
        int scaledWidth = Math.round(BG_WIDTH * BG_SCALE);   // 212
        int scaledHeight = Math.round(BG_HEIGHT * BG_SCALE); // 236
        // Centres the scaled panel with integer division; a 427x240 screen gives leftPos
        // (427-212)/2 = 107 and topPos (240-236)/2 = 2.
        int newLeftPos = (screen.width - scaledWidth) / 2;
        int newTopPos = (screen.height - scaledHeight) / 2;
        
        // update client-side size and position
        container.elvifen$setImageWidth(scaledWidth);
        container.elvifen$setImageHeight(scaledHeight);
        container.elvifen$setLeftPos(newLeftPos);
        container.elvifen$setTopPos(newTopPos);
        
        // Scale is applied after the translate, so texture coordinates 0..424 map to panel pixels
        // 0..212 starting at the new corner.
        guiGraphics.pose().pushMatrix();
        guiGraphics.pose().translate(newLeftPos, newTopPos);
        guiGraphics.pose().scale(BG_SCALE, BG_SCALE);
        
        Draw.tex(
            guiGraphics,
            ENCHANT_BG,
            0, 0,
            0, 0,
            BG_WIDTH, BG_HEIGHT,
            BG_WIDTH, BG_HEIGHT
        );
        
        // Pops before the rows are drawn, so the rows use unscaled screen coordinates.
        guiGraphics.pose().popMatrix();
        
        // render 3 custom enchantment entries
        elvifen$renderCustomEntries(guiGraphics, mouseX, mouseY);
        
        // cancel original background rendering
        ci.cancel();
    }

    /**
     * Resets the counter at the start of each frame, before any redirected hover test runs.
     */
    @Inject(method = "extractRenderState(Lnet/minecraft/client/gui/GuiGraphicsExtractor;IIF)V", at = @At("HEAD"))
    private void elvifen$resetHoverIndex(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, float partialTick, CallbackInfo ci) {
        elvifen$hoverIndex = 0;
    }

    /**
     * Draws after the rest of the screen, so the cost numbers sit above the row sprites and names.
     */
    @Inject(method = "extractRenderState(Lnet/minecraft/client/gui/GuiGraphicsExtractor;IIF)V", at = @At("TAIL"))
    private void elvifen$renderEntryLevelsOverlay(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, float partialTick, CallbackInfo ci) {
        if (!ElviFenConfigManager.useBlockContainers()) return;

        AbstractContainerScreenAccessor container = (AbstractContainerScreenAccessor) this;
        EnchantmentMenu menu = (EnchantmentMenu) container.elvifen$getMenu();
        Player player = Minecraft.getInstance().player;
        // A missing player counts as not creative and makes every row unaffordable below.
        boolean creative = player != null && player.hasInfiniteMaterials();
        int lapis = menu.getGoldCount();

        int leftPos = container.elvifen$getLeftPos();
        int topPos = container.elvifen$getTopPos();
        int overrideW = EnchantmentEntryLayout.getWidthOverride();
        int overrideH = EnchantmentEntryLayout.getHeightOverride();
        // Default row size is 108x19; a positive override from the layout replaces each dimension
        // independently.
        int w = overrideW > 0 ? overrideW : 108;
        int h = overrideH > 0 ? overrideH : 19;
        int lineHeight = Minecraft.getInstance().font.lineHeight;

        for (int i = 0; i < 3; i++) {
            int cost = menu.costs[i];
            // A cost of zero or less means the row has no offer, so no number is drawn.
            if (cost <= 0) {
                continue;
            }

            // Row i needs i+1 lapis and at least cost levels, so the third row needs 3 lapis;
            // creative skips both checks.
            boolean canAfford = creative || (player != null && player.experienceLevel >= cost && lapis >= i + 1);
            String costText = Integer.toString(cost);
            int costWidth = Minecraft.getInstance().font.width(costText);

            int dx = EnchantmentEntryLayout.getOffsetX(i);
            int dy = EnchantmentEntryLayout.getOffsetY(i);

            // Rows start 60,14 inside the panel and stack every 19 pixels, then the per-row layout
            // offset is added; row 2 sits at topPos + 52 + dy.
            int x = leftPos + 60 + dx;
            int y = topPos + 14 + 19 * i + dy;

            // Right-aligns the number 2 pixels from the row edge; with w=108 and a 12-pixel number
            // it lands at x+94, and it is never pushed left of x+28.
            int levelX = x + w - 2 - costWidth;
            // Centres the text vertically and nudges it 2 down; h=19 with a 9-pixel line gives y +
            // 5 + 2 = y + 7.
            int levelY = y + Math.max(0, (h - lineHeight) / 2) + 2;
            if (levelX < x + 28) {
                levelX = x + 28;
            }

            // Green for affordable offers, grey otherwise, both made fully opaque.
            int levelColor = canAfford ? ARGB.opaque(0x80FF20) : ARGB.opaque(0x7F7F7F);

            guiGraphics.text(Minecraft.getInstance().font, costText, levelX, levelY, levelColor);
        }
    }

    /**
     * Replaces vanilla's isHovering calls inside extractRenderState so they test the moved rows
     * instead of the fixed vanilla rectangles.
     */
    @Redirect(
            method = "extractRenderState(Lnet/minecraft/client/gui/GuiGraphicsExtractor;IIF)V",
            at = @At(value = "INVOKE", target = "Lnet/minecraft/client/gui/screens/inventory/EnchantmentScreen;isHovering(IIIIDD)Z")
    )
    private boolean elvifen$redirectHover(EnchantmentScreen screen, int x, int y, int width, int height, double mouseX, double mouseY) {
        // The entry rectangles are relative to the panel's origin.
        AbstractContainerScreenAccessor acc = (AbstractContainerScreenAccessor) this;
        double localX = mouseX - acc.elvifen$getLeftPos();
        double localY = mouseY - acc.elvifen$getTopPos();
        // With the setting off this keeps a one-pixel margin on every side of the given rectangle.
        if (!ElviFenConfigManager.useBlockContainers()) {
            return localX >= (double) (x - 1)
                    && localX < (double) (x + width + 1)
                    && localY >= (double) (y - 1)
                    && localY < (double) (y + height + 1);
        }

        // Assumes the calls come in row order; any call after the third keeps using row 2's
        // offsets.
        int index = Math.min(2, elvifen$hoverIndex);
        elvifen$hoverIndex++;

        int dx = EnchantmentEntryLayout.getOffsetX(index);
        int dy = EnchantmentEntryLayout.getOffsetY(index);
        int overrideW = EnchantmentEntryLayout.getWidthOverride();
        int overrideH = EnchantmentEntryLayout.getHeightOverride();
        // Falls back to the caller's width and height when no override is set.
        int w = overrideW > 0 ? overrideW : width;
        int h = overrideH > 0 ? overrideH : height;

        int shiftedX = x + dx;
        int shiftedY = y + dy;

        // Half-open bounds: a point exactly on the right or bottom edge is outside.
        return localX >= shiftedX && localY >= shiftedY && localX < shiftedX + w && localY < shiftedY + h;
    }

    /**
     * check if a sprite is an enchantment entry sprite (slot or level icon)
     */
    @Unique
    private static boolean isEnchantmentEntrySprite(Identifier sprite) {
        // Comparison is by reference, so only the exact sprite instances held by EnchantmentScreen
        // match, not equal identifiers built elsewhere.
        if (sprite == null) {
            return false;
        }
        
        // check slot sprites
        if (sprite == ENCHANTMENT_SLOT_DISABLED_SPRITE || 
            sprite == ENCHANTMENT_SLOT_HIGHLIGHTED_SPRITE || 
            sprite == ENCHANTMENT_SLOT_SPRITE) {
            return true;
        }
        
        // check level sprites
        for (Identifier levelSprite : ENABLED_LEVEL_SPRITES) {
            if (sprite == levelSprite) {
                return true;
            }
        }
        for (Identifier levelSprite : DISABLED_LEVEL_SPRITES) {
            if (sprite == levelSprite) {
                return true;
            }
        }
        
        return false;
    }

    /**
     * render 3 custom enchantment entries at the layout's positions
     */
    @Unique
    private void elvifen$renderCustomEntries(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY) {
        // Reads the position the background hook just wrote, so this must run after those setters.
        AbstractContainerScreenAccessor container = (AbstractContainerScreenAccessor) this;
        int leftPos = container.elvifen$getLeftPos();
        int topPos = container.elvifen$getTopPos();
        int overrideW = EnchantmentEntryLayout.getWidthOverride();
        int overrideH = EnchantmentEntryLayout.getHeightOverride();
        int w = overrideW > 0 ? overrideW : 108;
        int h = overrideH > 0 ? overrideH : 19;
        
        // get enchantment menu for state
        EnchantmentMenu menu = (EnchantmentMenu) container.elvifen$getMenu();
        Player player = Minecraft.getInstance().player;
        boolean creative = player != null && player.hasInfiniteMaterials();
        int lapis = menu.getGoldCount();
        
        // initialize enchantment names seed for enchantment text
        EnchantmentNames.getInstance().initSeed(menu.getEnchantmentSeed());
        
        // render 3 custom entries
        for (int i = 0; i < 3; i++) {
            int dx = EnchantmentEntryLayout.getOffsetX(i);
            int dy = EnchantmentEntryLayout.getOffsetY(i);

            // Same row geometry as the overlay, hover redirect and click hook; a change here has
            // to be matched in all four.
            int x = leftPos + 60 + dx;
            int y = topPos + 14 + 19 * i + dy;
            
            // determine entry state
            int cost = menu.costs[i];
            boolean enabled = cost > 0;
            // Uses the same affordability rule as the overlay, so the row sprite and the number
            // colour agree.
            boolean canAfford = creative || (player != null && player.experienceLevel >= cost && lapis >= i + 1);
            
            // render entry background
            boolean hovered = mouseX >= x && mouseY >= y && mouseX < x + w && mouseY < y + h;
            
            // Only an enabled, affordable, hovered row gets the highlight and the hand cursor; a
            // hovered row that can't be taken shows the disabled sprite.
            if (hovered && enabled && canAfford) {
                Draw.sprite(guiGraphics, ENCHANTMENT_SLOT_HIGHLIGHTED_SPRITE, x, y, w, h);
                guiGraphics.requestCursor(CursorTypes.POINTING_HAND);
            } else if (hovered) {
                Draw.sprite(guiGraphics, ENCHANTMENT_SLOT_DISABLED_SPRITE, x, y, w, h);
            } else if (enabled && canAfford) {
                Draw.sprite(guiGraphics, ENCHANTMENT_SLOT_SPRITE, x, y, w, h);
            } else {
                Draw.sprite(guiGraphics, ENCHANTMENT_SLOT_DISABLED_SPRITE, x, y, w, h);
            }
            
            // Rows without an offer get only the disabled background: no name, level icon or
            // tooltip.
            if (enabled) {
            // The "Lv" string is only measured here to reserve space on the right; the number
            // itself is drawn by the overlay hook.
            String costText = "Lv " + cost;
            int costWidth = Minecraft.getInstance().font.width(costText);
            // render enchantment name as word-wrapped text right of the level icon
            int textWidth = Math.max(0, w - 22 - costWidth);
            FormattedText name = EnchantmentNames.getInstance().getRandomName(
                Minecraft.getInstance().font,
                textWidth
            );
            // -1 is opaque white in ARGB.
            int nameColor = canAfford ? -1 : ARGB.opaque(0x7F7F7F);
            int levelColor = canAfford ? 0xFFFFFF : 0x7F7F7F;
            int nameX = x + 20;
            int nameY = y + Math.max(0, (h - Minecraft.getInstance().font.lineHeight) / 2) + 1;
            
            // With w=108 and a 25-pixel cost text, levelX is x+82 and the wrap width below is
            // 82-1-20 = 61 pixels.
            int levelX = x + w - 1 - costWidth;
            int levelY = y + Math.max(0, (h - Minecraft.getInstance().font.lineHeight) / 2) + 1;
            if (levelX < nameX + 2) {
                levelX = nameX + 2;
            }
            // The name wraps into the gap between the icon and the reserved cost area, so long
            // names take extra lines instead of overlapping the number.
            int wrapWidth = Math.max(0, levelX - 1 - nameX);
            guiGraphics.textWithWordWrap(
                Minecraft.getInstance().font,
                name,
                nameX, 
                nameY, 
                wrapWidth, 
                nameColor, 
                false
            );

            // Picks the icon for this row's index 0 to 2 from the enabled or greyed set.
            Identifier levelSprite = canAfford ? ENABLED_LEVEL_SPRITES[i] : DISABLED_LEVEL_SPRITES[i];
            Draw.sprite(guiGraphics, levelSprite, x + 1, y + 1, 16, 16);
            
            // hover tooltip using clue if available
            if (mouseX >= x && mouseY >= y && mouseX < x + w && mouseY < y + h) {
                elvifen$renderEntryTooltip(guiGraphics, i, mouseX, mouseY, cost, lapis, creative);
            }
        }
    }
    }

    /**
     * Builds a vanilla-style tooltip from the menu's clue for one row.
     */
    @Unique
    private void elvifen$renderEntryTooltip(GuiGraphicsExtractor guiGraphics, int index, int mouseX, int mouseY, int cost, int lapis, boolean creative) {
        AbstractContainerScreenAccessor container = (AbstractContainerScreenAccessor) this;
        EnchantmentMenu menu = (EnchantmentMenu) container.elvifen$getMenu();
        if (cost <= 0) {
            return;
        }
        // A negative clue level means no clue is known for this row, so no tooltip is shown.
        int clueLevel = menu.levelClue[index];
        if (clueLevel < 0) {
            return;
        }
        Minecraft mc = Minecraft.getInstance();
        if (mc.level == null || mc.player == null) {
            return;
        }
        Registry<Enchantment> registry = mc.level.registryAccess().lookupOrThrow(Registries.ENCHANTMENT);
        // The clue is an int id looked up in the level's enchantment registry; an id with no entry
        // ends the method quietly.
        Optional<? extends Holder<Enchantment>> clue = registry.get(menu.enchantClue[index]);
        if (clue.isEmpty()) {
            return;
        }
        Holder<Enchantment> clueHolder = clue.get();
        List<Component> tooltip = new ArrayList<>();
        tooltip.add(Component.translatableWithFallback("container.enchant.clue", "%s . . . ?", Enchantment.getFullname(clueHolder, clueLevel)));
        // The level requirement line is shown in red only for non-creative players short of the
        // cost.
        if (!creative && mc.player.experienceLevel < cost) {
            tooltip.add(Component.translatableWithFallback("container.enchant.level.requirement", "Level Requirement: %s", cost).withStyle(ChatFormatting.RED));
        }
        // The lapis amount equals the row number plus one, and it is shown grey when the player
        // has enough and red otherwise.
        int lapisCost = index + 1;
        MutableComponent lapisText = lapisCost == 1
            ? Component.translatableWithFallback("container.enchant.lapis.one", "1 Lapis Lazuli")
            : Component.translatableWithFallback("container.enchant.lapis.many", "%s Lapis Lazuli", lapisCost);
        tooltip.add(lapisText.withStyle(lapis >= lapisCost ? ChatFormatting.GRAY : ChatFormatting.RED));
        MutableComponent levelText = lapisCost == 1
            ? Component.translatableWithFallback("container.enchant.level.one", "1 Enchantment Level")
            : Component.translatableWithFallback("container.enchant.level.many", "%s Enchantment Levels", lapisCost);
        tooltip.add(levelText.withStyle(ChatFormatting.GRAY));
        // Queued for the next frame rather than drawn now, so it renders above the panel.
        guiGraphics.setComponentTooltipForNextFrame(mc.font, tooltip, mouseX, mouseY);
    }

    /**
     * Runs before vanilla click handling and can consume the click entirely.
     */
    @Inject(method = "mouseClicked", at = @At("HEAD"), cancellable = true)
    private void elvifen$offsetEnchantmentClick(MouseButtonEvent event, boolean doubleClick, CallbackInfoReturnable<Boolean> cir) {
        if (!ElviFenConfigManager.useBlockContainers()) {
            return;
        }
        AbstractContainerScreenAccessor container = (AbstractContainerScreenAccessor) this;
        EnchantmentMenu menu = (EnchantmentMenu) container.elvifen$getMenu();
        Screen screen = (Screen) (Object) this;
        int leftPos = container.elvifen$getLeftPos();
        int topPos = container.elvifen$getTopPos();
        // Reads the current image size, which the background hook has already set to 212x236.
        int vanillaLeft = (screen.width - container.elvifen$getImageWidth()) / 2;
        int vanillaTop = (screen.height - container.elvifen$getImageHeight()) / 2;
        int overrideW = EnchantmentEntryLayout.getWidthOverride();
        int overrideH = EnchantmentEntryLayout.getHeightOverride();
        int w = overrideW > 0 ? overrideW : 108;
        int h = overrideH > 0 ? overrideH : 19;
        double mouseX = event.x();
        double mouseY = event.y();
        boolean hitVanilla = false;
        boolean hitCustom = false;

        for (int i = 0; i < 3; i++) {
            int dx = EnchantmentEntryLayout.getOffsetX(i);
            int dy = EnchantmentEntryLayout.getOffsetY(i);
            int x = leftPos + 60 + dx;
            int y = topPos + 14 + 19 * i + dy;

            // A click inside a moved row first runs the menu's button check on the client, then
            // sends the button index to the server.
            if (mouseX >= x && mouseY >= y && mouseX < x + w && mouseY < y + h) {
                hitCustom = true;
                Minecraft mc = Minecraft.getInstance();
                // The client-side clickMenuButton call decides whether the request is sent; a
                // refused click still counts as handled below.
                if (mc.player != null && menu.clickMenuButton(mc.player, i)) {
                    mc.gameMode.handleInventoryButtonClick(menu.containerId, i);
                    cir.setReturnValue(true);
                    cir.cancel();
                    return;
                }
            }

            // Vanilla's unshifted row rectangle, tested only so clicks there can be absorbed.
            int vanillaX = vanillaLeft + 60;
            int vanillaY = vanillaTop + 14 + 19 * i;
            if (mouseX >= vanillaX && mouseY >= vanillaY && mouseX < vanillaX + 108 && mouseY < vanillaY + 19) {
                hitVanilla = true;
            }
        }

        // Consuming hits in either rectangle keeps vanilla's own handler from acting on its old
        // positions.
        if (hitCustom || hitVanilla) {
            cir.setReturnValue(true);
            cir.cancel();
        }
    }
}
