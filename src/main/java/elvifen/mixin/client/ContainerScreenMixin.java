/*
 * When block containers are enabled, replaces the generic container background. It resolves a
 * ChestArt look from the menu and title, then recenters the screen by writing the image size and
 * left/top position through the accessor. The look's texture is drawn at the look's scale, either
 * as one authored image or composed from a header, repeated row strips and a footer. The remainder
 * of the vanilla background method is then cancelled.
 */
package elvifen.mixin.client;

import elvifen.compat.Draw;
import elvifen.config.ElviFenConfigManager;
import elvifen.util.ChestArt;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.inventory.ContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.inventory.AbstractContainerMenu;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(ContainerScreen.class)
public class ContainerScreenMixin {

    /**
     * Shift AFTER means the parent class's background pass has already run, so cancelling skips
     * only what follows it in this method.
     */
    @Inject(method = "extractBackground(Lnet/minecraft/client/gui/GuiGraphicsExtractor;IIF)V", at = @At(value = "INVOKE", target = "Lnet/minecraft/client/gui/screens/inventory/AbstractContainerScreen;extractBackground(Lnet/minecraft/client/gui/GuiGraphicsExtractor;IIF)V", shift = At.Shift.AFTER), cancellable = true)
    private void elvifen$renderCustomBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick,
            CallbackInfo ci) {
        if (!ElviFenConfigManager.useBlockContainers())
            return;

        ContainerScreen self = (ContainerScreen) (Object) this;
        AbstractContainerScreenAccessor acc = (AbstractContainerScreenAccessor) this;
        AbstractContainerMenu menu = acc.elvifen$getMenu();
        Component title = ((ScreenAccessor) self).elvifen$getTitle();

        ChestArt.Look look = ChestArt.resolve(menu, title);

        int W = look.scaledWidth();
        int H = look.scaledHeight();
        // Integer division centers the box and floors odd remainders; for example, a screen width
        // of 480 and W of 212 gives a left position of 134.
        int newLeftPos = (self.width - W) / 2;
        int newTopPos = (self.height - H) / 2;

        // Update native screen metrics
        acc.elvifen$setImageWidth(W);
        acc.elvifen$setImageHeight(H);
        acc.elvifen$setLeftPos(newLeftPos);
        acc.elvifen$setTopPos(newTopPos);

        // The push/pop pair confines the translate and scale to this drawing, so coordinates
        // inside are texture pixels relative to the box corner.
        graphics.pose().pushMatrix();
        graphics.pose().translate(newLeftPos, newTopPos);
        graphics.pose().scale(look.scale(), look.scale());

        if (look.authored()) {
            Draw.tex(graphics, look.background(), 0, 0, 0, 0, look.bgWidth(), look.bgHeight(), look.bgWidth(),
                    look.bgHeight());
        } else {
            drawComposed(graphics, look.background(), look.rows());
        }

        graphics.pose().popMatrix();

        // Prevent vanilla background drawing
        ci.cancel();
    }

    /**
     * Draws generic container as header + repeating row + footer.
     */
    private static void drawComposed(GuiGraphicsExtractor g, Identifier tex, int rows) {
        // The composed sheet is fixed at 424x472: the header takes v 0 to 72, one row strip starts
        // at v 72 and is 36 tall, and the footer starts at v 144 and is 328 tall.
        final int W = 424;
        final int H = 472;

        // Header
        Draw.tex(g, tex, 0, 0, 0, 0, W, 72, W, H);

        int y = 72;
        // Middle rows
        for (int r = 0; r < rows - 1; r++) {
            Draw.tex(g, tex, 0, y, 0f, 72f, W, 36, W, H);
            y += 36;
        }

        // Footer
        Draw.tex(g, tex, 0, y, 0f, 144f, W, 328, W, H);
    }
}
