package elvifen.mixin.client;

import elvifen.config.ElviFenConfigManager;

import net.minecraft.client.gui.components.toasts.RecipeToast;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.Constant;
import org.spongepowered.asm.mixin.injection.ModifyConstant;

/** Recipe-unlock toast text carries fixed inline colors; swap them to white / light grey
 *  when "Toast Text" is enabled. */
@Mixin(RecipeToast.class)
public class RecipeToastTextMixin {

    @Unique
    private static final int ELVIFEN$TITLE = 0xFF_FFFFFF;
    @Unique
    private static final int ELVIFEN$BODY  = 0xFF_B0B0B0; // light grey, pure white too stark

    /** Title: vanilla's purple -> white. */
    @ModifyConstant(
        method = "extractRenderState",
        constant = @Constant(intValue = 0xFF_500050),
        require = 0
    )
    private int elvifen$titleColor(int original) {
        // With require = 0, a missing constant does not fail mixin loading, and vanilla's colours
        // stay. The setting is read on every call, so changes apply immediately.
        return ElviFenConfigManager.useToastText() ? ELVIFEN$TITLE : original;
    }

    /** Body: vanilla's black -> light grey. */
    @ModifyConstant(
        method = "extractRenderState",
        constant = @Constant(intValue = 0xFF_000000),
        require = 0
    )
    private int elvifen$bodyColor(int original) {
        // Every 0xFF000000 literal in the method is replaced, not only the body text's.
        return ElviFenConfigManager.useToastText() ? ELVIFEN$BODY : original;
    }
}
