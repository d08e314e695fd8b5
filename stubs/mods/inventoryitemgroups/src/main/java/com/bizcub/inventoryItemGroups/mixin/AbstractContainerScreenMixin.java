// Stand-in for Inventory Item Groups' container screen hooks: which grid slots are on the page, and each group's name drawn on its icon's slot.
package com.bizcub.inventoryItemGroups.mixin;

import com.bizcub.inventoryItemGroups.Group;
import com.bizcub.inventoryItemGroups.GroupedPage;
import com.bizcub.inventoryItemGroups.Main;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.world.Container;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(AbstractContainerScreen.class)
public abstract class AbstractContainerScreenMixin {
    @Shadow
    @Final
    protected AbstractContainerMenu menu;
    @Shadow
    protected int leftPos;
    @Shadow
    protected int topPos;

    /** Whether grid slot {@code index} is on the page: nine columns by five rows. */
    private static boolean iig$onScreen(int index) {
        return index >= 0 && index < 45;
    }

    @Inject(method = "extractRenderState", at = @At("TAIL"))
    private void iig$drawGroups(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick, CallbackInfo ci) {
        if (!((Object) this instanceof GroupedPage page) || this.menu.slots.isEmpty()) return;
        // The grid's slots come first and share one container.
        Container grid = this.menu.slots.get(0).container;
        for (Slot slot : this.menu.slots) {
            if (slot.container != grid || !iig$onScreen(slot.getContainerSlot())) continue;
            int index = page.iig$indexCalculation(Main.tempItemStacks.size(), slot.getContainerSlot());
            for (Group group : Main.groups) {
                if (group.getIconIndex() == index) {
                    graphics.text(Minecraft.getInstance().font, group.getName(), this.leftPos + slot.x, this.topPos + slot.y, 0xFFFFFFFF);
                }
            }
        }
    }
}
