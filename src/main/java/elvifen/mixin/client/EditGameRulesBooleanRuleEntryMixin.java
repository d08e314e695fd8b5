/*
 * Makes each game-rule on/off button look like a switch. Before the entry draws, its cycle button
 * is moved to a 27×18 spot, 18 px left of the content's right edge, made fully transparent and
 * given an empty label. After the entry draws, the on or off texture is drawn over that same spot
 * according to the button's value. Both hooks work out the spot the same way. The content position
 * is read by reflection and falls back to the button's own bounds.
 */
package elvifen.mixin.client;

import java.lang.reflect.Method;

import elvifen.compat.Draw;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.CycleButton;
import net.minecraft.client.gui.screens.worldselection.AbstractGameRulesScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(AbstractGameRulesScreen.BooleanRuleEntry.class)
public abstract class EditGameRulesBooleanRuleEntryMixin {
	private static final Identifier SWITCH_ON_TEX = Identifier.parse("elvifen:textures/gui/switch/on.png");
	private static final Identifier SWITCH_OFF_TEX = Identifier.parse("elvifen:textures/gui/switch/off.png");

	private static final int SWITCH_TEX_WIDTH = 27;

	private static final int SWITCH_TEX_HEIGHT = 18;

	@Shadow
	@Final
	private CycleButton<Boolean> checkbox;

	@Inject(method = "extractContent", at = @At("HEAD"))
	private void elvifen$prepareSwitch(
		GuiGraphicsExtractor graphics,
		int mouseX,
		int mouseY,
		boolean hovered,
		float delta,
		CallbackInfo ci
	) {
		int right = this.getContentRight();
		int y = this.getContentY();
		// For example, a right edge of 300 puts the switch at x = 300 − 27 − 18 = 255.
		int switchX = right - SWITCH_TEX_WIDTH - 18;
		int switchY = y + 1;

		this.checkbox.setX(switchX);
		this.checkbox.setY(switchY);
		this.checkbox.setWidth(SWITCH_TEX_WIDTH);
		this.checkbox.setHeight(SWITCH_TEX_HEIGHT);
		// With alpha 0 and no label, the button still sits under the switch but draws nothing
		// visible.
		this.checkbox.setAlpha(0.0f);
		this.checkbox.setMessage(Component.empty());
	}

	@Inject(method = "extractContent", at = @At("TAIL"))
	private void elvifen$renderSwitch(
		GuiGraphicsExtractor graphics,
		int mouseX,
		int mouseY,
		boolean hovered,
		float delta,
		CallbackInfo ci
	) {
		int right = this.getContentRight();
		int y = this.getContentY();
		int switchX = right - SWITCH_TEX_WIDTH - 18;
		int switchY = y + 1;
		// A null value counts as off, because only Boolean.TRUE selects the on texture.
		Identifier texture = Boolean.TRUE.equals(this.checkbox.getValue()) ? SWITCH_ON_TEX : SWITCH_OFF_TEX;
		Draw.tex(
			graphics,
			texture,
			switchX,
			switchY,
			0.0f,
			0.0f,
			SWITCH_TEX_WIDTH,
			SWITCH_TEX_HEIGHT,
			SWITCH_TEX_WIDTH,
			SWITCH_TEX_HEIGHT
		);
	}

	private int getContentRight() {
		Integer right = this.callIntMethod("getContentRight");
		// The fallback uses the button's own right edge, which after the first frame is the spot
		// set by the head hook.
		return right != null ? right : this.checkbox.getX() + this.checkbox.getWidth();
	}

	private int getContentY() {
		Integer y = this.callIntMethod("getContentY");
		return y != null ? y : this.checkbox.getY();
	}

	// Looks up a public no-arg int method by name, or null if absent
	private Integer callIntMethod(String name) {
		try {
			Method method = this.getClass().getMethod(name);
			Object value = method.invoke(this);
			// A method that returns something other than an Integer also gives null, so the caller
			// uses its fallback.
			return value instanceof Integer i ? i : null;
		} catch (ReflectiveOperationException e) {
			return null;
		}
	}
}
