/*
 * Replaces the HUD's item hotbar with a half-scale custom texture when the hotbar option is on,
 * and adds an armour row beside it when the armour-row option is on. Layout literals in
 * extractItemHotbar are swapped for the new footprint, the background and selection draws are
 * redirected to scaled draws, and the offhand sprite's arguments are rewritten. Every slot draw is
 * moved to positions from HotbarGeometry or the offhand rules. The selection sprite slides toward
 * its slot using two per-instance fields that carry the last position and time between frames.
 * Each hook reads its option on every call, so toggling takes effect on the next frame.
 */
package elvifen.mixin.client;

import com.mojang.blaze3d.pipeline.RenderPipeline;

import java.util.ArrayList;
import java.util.List;

import elvifen.compat.Draw;
import elvifen.config.ElviFenConfigManager;
import elvifen.util.ArmorRowExtent;
import elvifen.util.HotbarGeometry;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.Hud;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Constant;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyArgs;
import org.spongepowered.asm.mixin.injection.ModifyConstant;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.invoke.arg.Args;

@Mixin(Hud.class)
public class GuiHotbarMixin {

	/**
	 * Offhand sprite ids that resizeOffhand compares against to pick offhand draws out of every
	 * blitSprite call.
	 */
	@Shadow
	@Final
	private static Identifier HOTBAR_OFFHAND_LEFT_SPRITE;

	@Shadow
	@Final
	private static Identifier HOTBAR_OFFHAND_RIGHT_SPRITE;

	@Unique
	private static final Identifier ELVIFEN$OFFHAND_LEFT = Identifier.parse("elvifen:hud/hotbar_offhand_left");

	@Unique
	private static final Identifier ELVIFEN$OFFHAND_RIGHT = Identifier.parse("elvifen:hud/hotbar_offhand_right");

	@Unique
	private static final Identifier ELVIFEN$HOTBAR = Identifier.parse("elvifen:hud/hotbar");

	@Unique
	private static final Identifier ELVIFEN$HOTBAR_SELECTION = Identifier.parse("elvifen:hud/hotbar_selection");

	/**
	 * At half scale the 352 by 59 texture covers 176 by 29.5 GUI pixels, which is why the hotbar's
	 * left edge is taken as the screen centre minus 88.
	 */
	private static final float HOTBAR_SCALE = 0.5f;
	private static final int HOTBAR_TEX_WIDTH = 352;
	private static final int HOTBAR_TEX_HEIGHT = 59;
	private static final float HOTBAR_WIDTH = HOTBAR_TEX_WIDTH * HOTBAR_SCALE;
	private static final float HOTBAR_HEIGHT = HOTBAR_TEX_HEIGHT * HOTBAR_SCALE;
	// Integer hotbar footprint used to replace the vanilla layout constants
	private static final int HOTBAR_WIDTH_INT = HotbarGeometry.WIDTH_INT;
	private static final int HOTBAR_HEIGHT_INT = HotbarGeometry.HEIGHT_INT;

	private static final float SELECTION_SIZE = 39 * HOTBAR_SCALE;
	private static final int SELECTION_SPRITE_SIZE = 39;
	private static final float SELECTION_OVERLAP = 0.75f;
	private static final float SELECTION_START_OFFSET = 3.0f;
	/**
	 * Selection advances 18.75 GUI pixels per slot, so slot 8 sits 3 + 8 * 18.75 = 153 px from the
	 * hotbar's left edge.
	 */
	private static final float SELECTION_SPACING = 18.75f;
	private static final float SELECTION_SCALE = 0.5f;

	private static final int HOTBAR_ITEM_Y_SHIFT = 0;
	/**
	 * Used as t = seconds elapsed * 12, so a 1/60 s frame closes 20% of the remaining gap.
	 */
	private static final float SELECTION_LERP_SPEED = 12f;
	private static final float SELECTED_ITEM_SCALE = 1.15f;

	// Offhand sprite size in texture pixels, drawn at half scale
	private static final int OFFHAND_TARGET_WIDTH = 51;
	private static final int OFFHAND_TARGET_HEIGHT = 59;
	/**
	 * Math.round turns 25.5 and 29.5 into a 26 by 30 offhand sprite.
	 */
	private static final int OFFHAND_WIDTH = Math.round(OFFHAND_TARGET_WIDTH / 2.0f);
	private static final int OFFHAND_HEIGHT = Math.round(OFFHAND_TARGET_HEIGHT / 2.0f);
	private static final int OFFHAND_SHIFT_X = 22;
	/**
	 * The offhand sprite is raised by 30 - 24 = 6 px so its bottom edge stays where the 24 px one
	 * ended.
	 */
	private static final int OFFHAND_BASE_HEIGHT = 24;

	// Armour row reuses the hotbar texture: left cap + repeated middle band + right cap
	@Unique
	private static final Identifier ELVIFEN$ARMOR_ROW_TEX =
		Identifier.parse("elvifen:textures/gui/sprites/hud/hotbar.png");
	/**
	 * Texture columns: left cap u 0 to 41, middle band u 41 to 78, right cap the last 11 columns
	 * (u 341 to 352).
	 */
	private static final int ARMOR_LEFT_W = 41;
	private static final int ARMOR_MID_W = 37;
	private static final int ARMOR_RIGHT_W = 11;
	private static final int ARMOR_ROW_GAP = 22;

	/**
	 * NaN means no position yet, so the first update snaps straight to the target.
	 */
	@Unique
	private float elvifen$selectionX = Float.NaN;

	@Unique
	private long elvifen$selectionUpdateNs = 0L;

	@Unique
	private static boolean elvifen$hud() {
		return ElviFenConfigManager.useHotbar();
	}

	@Unique
	private static boolean elvifen$armorRow() {
		return ElviFenConfigManager.useArmorRow();
	}

	/**
	 * Replaces the literal 182 in extractItemHotbar with the new full width; the next two hooks
	 * swap 91 and 90 for half the width and one less.
	 */
	@ModifyConstant(method = "extractItemHotbar", constant = @Constant(intValue = 182))
	private int elvifen$hotbarWidth(int original) {
		return elvifen$hud() ? HOTBAR_WIDTH_INT : original;
	}

	@ModifyConstant(method = "extractItemHotbar", constant = @Constant(intValue = 91))
	private int elvifen$hotbarHalfWidth(int original) {
		return elvifen$hud() ? HOTBAR_WIDTH_INT / 2 : original;
	}

	@ModifyConstant(method = "extractItemHotbar", constant = @Constant(intValue = 90))
	private int elvifen$hotbarSlotStart(int original) {
		return elvifen$hud() ? (HOTBAR_WIDTH_INT / 2) - 1 : original;
	}

	/**
	 * Replaces the literal 22 with the new hotbar height.
	 */
	@ModifyConstant(method = "extractItemHotbar", constant = @Constant(intValue = 22))
	private int elvifen$hotbarHeight(int original) {
		return elvifen$hud() ? HOTBAR_HEIGHT_INT : original;
	}

	@Redirect(method = "extractItemHotbar", at = @At(value = "INVOKE", target = "Lnet/minecraft/client/gui/GuiGraphicsExtractor;blitSprite(Lcom/mojang/blaze3d/pipeline/RenderPipeline;Lnet/minecraft/resources/Identifier;IIII)V", ordinal = 0), require = 0)
	private void elvifen$renderScaledHotbar(GuiGraphicsExtractor guiGraphics, RenderPipeline pipeline, Identifier sprite, int x, int y, int width, int height) {
		if (!elvifen$hud()) {
			Draw.sprite(guiGraphics, sprite, x, y, width, height);
			return;
		}

		// With a GUI 480 by 270, baseX is 152 and baseY 240.5; inside the half-scale pose these
		// become 304 and 481.
		float baseX = (guiGraphics.guiWidth() / 2.0f) - 88.0f;
		float baseY = guiGraphics.guiHeight() - HOTBAR_HEIGHT;

		// The pose scale is popped straight after so later HUD draws stay at full scale.
		guiGraphics.pose().pushMatrix();
		guiGraphics.pose().scale(HOTBAR_SCALE, HOTBAR_SCALE);
		Draw.sprite(guiGraphics, ELVIFEN$HOTBAR, Math.round(baseX / HOTBAR_SCALE), Math.round(baseY / HOTBAR_SCALE), HOTBAR_TEX_WIDTH, HOTBAR_TEX_HEIGHT);
		guiGraphics.pose().popMatrix();
	}

	@Redirect(method = "extractItemHotbar", at = @At(value = "INVOKE", target = "Lnet/minecraft/client/gui/GuiGraphicsExtractor;blitSprite(Lcom/mojang/blaze3d/pipeline/RenderPipeline;Lnet/minecraft/resources/Identifier;IIII)V", ordinal = 1), require = 0)
	private void elvifen$renderScaledSelection(GuiGraphicsExtractor guiGraphics, RenderPipeline pipeline, Identifier sprite, int x, int y, int width, int height) {
		if (!elvifen$hud()) {
			Draw.sprite(guiGraphics, sprite, x, y, width, height);
			return;
		}

		float hotbarLeft = (guiGraphics.guiWidth() / 2.0f) - 88.0f;
		float hotbarTop = guiGraphics.guiHeight() - HOTBAR_HEIGHT;
		float baseX = hotbarLeft - 1.0f;
		// Recovers the slot from vanilla's x assuming a 20 px step from baseX, e.g. x 211 with
		// baseX 151 gives slot 3.
		int slot = Math.round((x - baseX) / 20.0f);
		float targetX = hotbarLeft + SELECTION_START_OFFSET + (slot * SELECTION_SPACING);
		// The drawn x lags behind targetX, easing toward it each frame.
		float selectionX = elvifen$updateSelectionX(targetX);
		float selectionY = hotbarTop + SELECTION_START_OFFSET;

		guiGraphics.pose().pushMatrix();
		guiGraphics.pose().translate(selectionX, selectionY);
		// Translate before scale so the 39 px sprite is drawn 19.5 px wide at selectionX rather
		// than at a scaled origin.
		guiGraphics.pose().scale(SELECTION_SCALE, SELECTION_SCALE);
		Draw.sprite(guiGraphics, ELVIFEN$HOTBAR_SELECTION, 0, 0, SELECTION_SPRITE_SIZE, SELECTION_SPRITE_SIZE);
		guiGraphics.pose().popMatrix();
	}

	@ModifyArgs(method = "extractItemHotbar", at = @At(value = "INVOKE", target = "Lnet/minecraft/client/gui/GuiGraphicsExtractor;blitSprite(Lcom/mojang/blaze3d/pipeline/RenderPipeline;Lnet/minecraft/resources/Identifier;IIII)V"), require = 0)
	private void elvifen$resizeOffhand(Args args) {
		if (!elvifen$hud()) {
			return;
		}

		// Index 0 of the blitSprite arguments is the pipeline, so the sprite and its rectangle
		// start at 1.
		final int spriteIdx = 1;
		final int xIdx = 2;
		final int yIdx = 3;
		final int wIdx = 4;
		final int hIdx = 5;

		Identifier sprite = args.get(spriteIdx);
		boolean left = sprite.equals(HOTBAR_OFFHAND_LEFT_SPRITE);
		boolean right = sprite.equals(HOTBAR_OFFHAND_RIGHT_SPRITE);
		if (!left && !right) {
			return;
		}

		int x = args.get(xIdx);
		int y = args.get(yIdx);
		int yOffset = OFFHAND_HEIGHT - OFFHAND_BASE_HEIGHT;

		args.set(spriteIdx, left ? ELVIFEN$OFFHAND_LEFT : ELVIFEN$OFFHAND_RIGHT);
		// The sprite moves 22 px outward from the hotbar, left or right by side.
		args.set(xIdx, left ? x - OFFHAND_SHIFT_X : x + OFFHAND_SHIFT_X);
		args.set(yIdx, y - yOffset);
		args.set(wIdx, OFFHAND_WIDTH);
		args.set(hIdx, OFFHAND_HEIGHT);
	}

	@Redirect(method = "extractItemHotbar", at = @At(value = "INVOKE", target = "Lnet/minecraft/client/gui/Hud;extractSlot(Lnet/minecraft/client/gui/GuiGraphicsExtractor;IILnet/minecraft/client/DeltaTracker;Lnet/minecraft/world/entity/player/Player;Lnet/minecraft/world/item/ItemStack;I)V"))
	private void elvifen$renderHotbarSlot(Hud instance, GuiGraphicsExtractor guiGraphics, int x, int y, DeltaTracker deltaTracker, Player player, ItemStack stack, int seed) {
		if (!elvifen$hud()) {
			((GuiAccessor) instance).elvifen$extractSlot(guiGraphics, x, y, deltaTracker, player, stack, seed);
			return;
		}

		int centerX = guiGraphics.guiWidth() / 2;
		float hotbarLeft = centerX - 88.0f;
		float hotbarTop = guiGraphics.guiHeight() - HOTBAR_HEIGHT;
		// Slot is found the same 20 px way as the selection, here from centre - 88 + 2.
		int baseX = (centerX - (HOTBAR_WIDTH_INT / 2)) + 2;
		int slot = Math.round((x - baseX) / 20.0f);
		// The offhand check is by reference to the player's offhand stack, or by a slot index
		// outside 0 to 8.
		boolean isOffhand = stack == player.getOffhandItem() || slot < 0 || slot > 8;

		float itemX;
		float itemY;
		if (isOffhand) {
			boolean offhandLeft = player.getMainArm().getOpposite() == HumanoidArm.LEFT;
			// Left side gives centre - 142, right side centre + 113, the sprite's left edge after
			// the 22 px shift.
			float spriteLeftX = offhandLeft ? centerX - 91 - 29 - OFFHAND_SHIFT_X : centerX + 91 + OFFHAND_SHIFT_X;
			float selectionY = hotbarTop + SELECTION_START_OFFSET;
			float baseOffset = offhandLeft ? 3.0f : 10.0f;
			// The offset is scaled by 26/29 and rounded: 3 stays 3 on the left, 10 becomes 9 on
			// the right, so items land at centre - 134 or centre + 115.
			float scaledOffset = Math.round(baseOffset * (OFFHAND_WIDTH / 29.0f));
			float sideAdjust = offhandLeft ? 5.0f : -7.0f;
			itemX = spriteLeftX + scaledOffset + sideAdjust;
			// With a GUI height of 270 the offhand item y is 240.5 + 3 + 2.75 = 246.25, rounded to
			// 246 when drawn.
			itemY = selectionY + 1.75f + 1.0f;
		} else if (slot >= 0 && slot <= 8) {
			itemX = HotbarGeometry.itemX(slot, guiGraphics.guiWidth());
			itemY = HotbarGeometry.itemY(guiGraphics.guiHeight());
		} else {
			itemX = x;
			itemY = y + HOTBAR_ITEM_Y_SHIFT;
		}

		int selectedSlot = player.getInventory().getSelectedSlot();
		// The selected item is drawn 1.15 times larger, scaled about its centre: translate to the
		// 16 px item's middle, scale, then draw at -8, -8.
		if (slot == selectedSlot) {
			float centerItemX = itemX + 8.0f;
			float centerItemY = itemY + 8.0f;
			guiGraphics.pose().pushMatrix();
			guiGraphics.pose().translate(centerItemX, centerItemY);
			guiGraphics.pose().scale(SELECTED_ITEM_SCALE, SELECTED_ITEM_SCALE);
			((GuiAccessor) instance).elvifen$extractSlot(guiGraphics, -8, -8, deltaTracker, player, stack, seed);
			guiGraphics.pose().popMatrix();
			return;
		}

		((GuiAccessor) instance).elvifen$extractSlot(guiGraphics, Math.round(itemX), Math.round(itemY), deltaTracker, player, stack, seed);
	}

	@Inject(method = "extractItemHotbar", at = @At("TAIL"))
	private void elvifen$renderArmorRow(GuiGraphicsExtractor guiGraphics, DeltaTracker deltaTracker, CallbackInfo ci) {
		if (!elvifen$armorRow()) {
			return;
		}

		Player player = Minecraft.getInstance().player;
		if (player == null) {
			return;
		}

		List<ItemStack> equipped = new ArrayList<>(4);
		// Only non-empty pieces are kept, in head, chest, legs, feet order, so n is 1 to 4 and
		// nothing is drawn when no armour is worn.
		for (EquipmentSlot piece : new EquipmentSlot[]{EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET}) {
			ItemStack stack = player.getItemBySlot(piece);
			if (!stack.isEmpty()) {
				equipped.add(stack);
			}
		}
		if (equipped.isEmpty()) {
			return;
		}

		// The row goes on the side opposite the offhand.
		boolean armorLeft = player.getMainArm().getOpposite() != HumanoidArm.LEFT;
		final int n = equipped.size();
		// Four pieces give 41 + 3 * 37 + 11 = 163 texture px, 81.5 GUI px; one piece gives just
		// the two caps, 52 px.
		final int rowWidthFull = ARMOR_LEFT_W + (n - 1) * ARMOR_MID_W + ARMOR_RIGHT_W;
		int centerX = guiGraphics.guiWidth() / 2;
		int halfWidth = HOTBAR_WIDTH_INT / 2;

		float rowTop = guiGraphics.guiHeight() - HOTBAR_HEIGHT;
		// On the left with a GUI width of 480 this is 240 - 88 - 22 - 81.5 = 48.5, so xFull is 97.
		float rowLeft = armorLeft
			? centerX - halfWidth - ARMOR_ROW_GAP - rowWidthFull * HOTBAR_SCALE
			: centerX + halfWidth + ARMOR_ROW_GAP;

		int xFull = Math.round(rowLeft / HOTBAR_SCALE);
		int yFull = Math.round(rowTop / HOTBAR_SCALE);
		// Publishes the row's GUI width and side every frame it is drawn; nothing is published
		// when the row is skipped.
		ArmorRowExtent.publish(rowWidthFull * HOTBAR_SCALE, armorLeft);

		guiGraphics.pose().pushMatrix();
		guiGraphics.pose().scale(HOTBAR_SCALE, HOTBAR_SCALE);

		Draw.tex(guiGraphics, ELVIFEN$ARMOR_ROW_TEX, xFull, yFull, 0f, 0f, ARMOR_LEFT_W, HOTBAR_TEX_HEIGHT, HOTBAR_TEX_WIDTH, HOTBAR_TEX_HEIGHT);
		// One middle band per piece after the first, each 37 px right of the last, sampled from u
		// 41.
		for (int k = 1; k < n; k++) {
			Draw.tex(guiGraphics, ELVIFEN$ARMOR_ROW_TEX, xFull + ARMOR_LEFT_W + (k - 1) * ARMOR_MID_W, yFull,
				ARMOR_LEFT_W, 0f, ARMOR_MID_W, HOTBAR_TEX_HEIGHT,
				HOTBAR_TEX_WIDTH, HOTBAR_TEX_HEIGHT);
		}
		// The right cap samples the texture's last 11 columns.
		Draw.tex(guiGraphics, ELVIFEN$ARMOR_ROW_TEX, xFull + ARMOR_LEFT_W + (n - 1) * ARMOR_MID_W, yFull,
			HOTBAR_TEX_WIDTH - ARMOR_RIGHT_W, 0f, ARMOR_RIGHT_W, HOTBAR_TEX_HEIGHT,
			HOTBAR_TEX_WIDTH, HOTBAR_TEX_HEIGHT);

		guiGraphics.pose().popMatrix();

		float itemY = rowTop + SELECTION_START_OFFSET + 1.75f;
		// Slot cell centres in full-res px from the row's left edge, scaled by HOTBAR_SCALE
		guiGraphics.pose().pushMatrix();
		guiGraphics.pose().translate(-0.5f, 0f);
		for (int k = 0; k < n; k++) {
			// On the left side the order is reversed, so feet sit at the leftmost cell and head
			// nearest the hotbar.
			ItemStack stack = equipped.get(armorLeft ? n - 1 - k : k);
			// Cell centres in texture px are 25.5, 63, 100, 137; halved, less 8 for the 16 px
			// item, e.g. k 1 at rowLeft 48.5 gives x 72.
			float cellCenterFull = (k == 0) ? 25.5f : 63.0f + (k - 1) * ARMOR_MID_W;
			((GuiAccessor) this).elvifen$extractSlot(guiGraphics,
				Math.round(rowLeft + cellCenterFull * HOTBAR_SCALE - 8f), Math.round(itemY),
				deltaTracker, player, stack, k);
		}
		guiGraphics.pose().popMatrix();
	}

	@Unique
	private float elvifen$updateSelectionX(float targetX) {
		long now = System.nanoTime();
		if (Float.isNaN(elvifen$selectionX) || elvifen$selectionUpdateNs == 0L) {
			elvifen$selectionX = targetX;
			elvifen$selectionUpdateNs = now;
			return elvifen$selectionX;
		}

		float dt = (now - elvifen$selectionUpdateNs) / 1_000_000_000f;
		// Exponential easing: t is capped at 1, so any gap of 1/12 s or more between frames snaps
		// to the target.
		float t = Math.min(1.0f, dt * SELECTION_LERP_SPEED);
		elvifen$selectionX += (targetX - elvifen$selectionX) * t;
		elvifen$selectionUpdateNs = now;
		return elvifen$selectionX;
	}
}
