/*
 * Draws a nine-slice panel behind each friend list entry before the entry's own rendering. The
 * texture is picked from the entry's presence: the status label's text decides it, and anything
 * other than the offline presence component counts as online. Bounds and status are read on every
 * frame, so the panel follows layout and status changes without keeping any state of its own.
 */
package elvifen.mixin.client;

import elvifen.compat.Draw;
import elvifen.config.ElviFenConfigManager;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.StringWidget;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(targets = "net.minecraft.client.gui.screens.friends.FriendEntry")
public abstract class FriendEntryMixin {

    @Unique
    private static final Identifier ELVIFEN$ONLINE  = Identifier.parse("elvifen:textures/gui/greenbutton.png");
    @Unique
    private static final Identifier ELVIFEN$OFFLINE = Identifier.parse("elvifen:textures/gui/sprites/widget/button.png");

    /**
     * Only the texture width differs between the two states; the height, border, base and scale
     * values are shared by both calls.
     */
    @Unique private static final int   ELVIFEN$TEX_W_ONLINE  = 480;
    @Unique private static final int   ELVIFEN$TEX_W_OFFLINE = 816;
    @Unique private static final int   ELVIFEN$TEX_H     = 136;
    @Unique private static final int   ELVIFEN$BORDER    = 8;
    @Unique private static final int   ELVIFEN$BASE      = 16;
    @Unique private static final float ELVIFEN$ART_SCALE = 0.5f;

    @Shadow @Final private static Component PRESENCE_OFFLINE;
    @Shadow @Final private StringWidget statusWidget;

    /**
     * A missing status widget reads as offline. A non-null widget whose message is any component
     * other than the shared offline one reads as online.
     */
    @Unique
    private boolean elvifen$isOnline() {
        return statusWidget != null
                && !PRESENCE_OFFLINE.equals(statusWidget.getMessage());
    }

    /**
     * Runs at HEAD without cancelling, so the panel is drawn first and the entry's normal
     * rendering lands on top of it. The mixin instance is the entry itself, and the double cast
     * lets it be read as an AbstractWidget for position and size.
     */
    @Inject(method = "extractWidgetRenderState", at = @At("HEAD"))
    private void elvifen$panel(GuiGraphicsExtractor guiGraphics,
                              int mouseX, int mouseY, float partialTick, CallbackInfo ci) {
        if (!ElviFenConfigManager.useFriendsScreen()) return;

        AbstractWidget widget = (AbstractWidget)(Object)this;
        boolean online = elvifen$isOnline();
        Draw.nineSlice(
                guiGraphics,
                online ? ELVIFEN$ONLINE : ELVIFEN$OFFLINE,
                widget.getX(), widget.getY(), widget.getWidth(), widget.getHeight(),
                online ? ELVIFEN$TEX_W_ONLINE : ELVIFEN$TEX_W_OFFLINE, ELVIFEN$TEX_H,
                ELVIFEN$BORDER, ELVIFEN$BORDER, ELVIFEN$BORDER, ELVIFEN$BASE,
                ELVIFEN$ART_SCALE
        );
    }
}
