/*
 * Recolours tutorial toast text when useToastText() is on: the title constant becomes opaque white
 * and the body's opaque black becomes light grey. When the setting is off, the original colours
 * pass through. The setting is read each time a matched constant is evaluated.
 */
package elvifen.mixin.client;

import elvifen.config.ElviFenConfigManager;

import net.minecraft.client.gui.components.toasts.TutorialToast;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.Constant;
import org.spongepowered.asm.mixin.injection.ModifyConstant;

@Mixin(TutorialToast.class)
public class TutorialToastTextMixin {
	@Unique private static final int ELVIFEN$TITLE = 0xFFFFFFFF;
	@Unique private static final int ELVIFEN$BODY = 0xFFB0B0B0;

	// `require = 0` each: a constant that no longer matches leaves the tutorial toast in
	// vanilla colours instead of failing the mixin.
	@ModifyConstant(method = {"<init>", "extractRenderState"}, constant = @Constant(intValue = 0xFF500050), require = 0)
	private int elvifen$titleColor(int original) {
		return ElviFenConfigManager.useToastText() ? ELVIFEN$TITLE : original;
	}

	/**
	 * Every opaque-black int constant in extractRenderState is replaced, so any other use of that
	 * value in the method changes too.
	 */
	@ModifyConstant(method = "extractRenderState", constant = @Constant(intValue = 0xFF000000), require = 0)
	private int elvifen$bodyColor(int original) {
		return ElviFenConfigManager.useToastText() ? ELVIFEN$BODY : original;
	}
}
