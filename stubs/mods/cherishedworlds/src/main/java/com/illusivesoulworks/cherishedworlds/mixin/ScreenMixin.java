// Stand-in for Cherished Worlds' screen hook: after a screen builds its widgets, the favourites widget joins them.
package com.illusivesoulworks.cherishedworlds.mixin;

import com.illusivesoulworks.cherishedworlds.client.ScreenEventHooks;

import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.screens.Screen;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Screen.class)
public abstract class ScreenMixin {
    @Shadow
    protected abstract <T extends GuiEventListener & Renderable> T addRenderableWidget(T widget);

    @Inject(method = "rebuildWidgets", at = @At("TAIL"))
    private void cherishedworlds$afterInit(CallbackInfo ci) {
        ScreenEventHooks.addFavoritesWidget((Screen) (Object) this, widget -> this.addRenderableWidget(widget));
    }
}
