package elvifen.mixin.client;

import com.mojang.blaze3d.pipeline.RenderPipeline;

import java.util.ArrayList;
import java.util.List;

import elvifen.util.WidgetSkin;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.events.ContainerEventHandler;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.components.tabs.MenuTabBar;
import net.minecraft.resources.Identifier;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Constant;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyConstant;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(MenuTabBar.class)
public class TabNavigationBarMixin {

	@Unique
	private static final int elvifen$TAB_GAP = 7;

	@Unique
	private static final int elvifen$TAB_MARGIN = 14; // kept clear at each screen edge.

	/**
	 * arrangeElements clamps each tab to a 400px maximum. Lift the cap so the tabs can
	 * share the whole row.
	 */
	@ModifyConstant(method = "arrangeElements", constant = @Constant(intValue = 400))
	private int elvifen$widerTabMax(int original) {
		// Tabs can now be up to 1000 px wide before arrangeElements clamps them.
		return 1000;
	}

	/**
	 * Centres the tab group after layout. If the tabs would not fit, they are shrunk equally
	 * (floor width 1px) so everything still fits on screen.
	 */
	@Inject(method = "arrangeElements", at = @At("TAIL"))
	private void elvifen$spaceAndCentre(CallbackInfo ci) {
		if (!WidgetSkin.skinCurrentScreen()) return;

		List<AbstractWidget> tabs = new ArrayList<>();
		for (GuiEventListener child : elvifen$bar().children()) {
			if (child instanceof AbstractWidget widget) tabs.add(widget);
		}
		// Without this, a bar with no widget children would produce -1 gaps below.
		if (tabs.isEmpty()) return;

		int screenWidth = Minecraft.getInstance().getWindow().getGuiScaledWidth();
		// n tabs have n - 1 gaps between them.
		int gaps = elvifen$TAB_GAP * (tabs.size() - 1);
		// Example: width 427 with 4 tabs gives gaps 21 and available 427 - 28 - 21 = 378.
		int available = screenWidth - (elvifen$TAB_MARGIN * 2) - gaps;

		// Shrink equally if the tabs overflow the screen rather than clip off the edges.
		int total = 0;
		for (AbstractWidget tab : tabs) total += tab.getWidth();
		if (total > available) {
			// Integer division: 378 / 4 = 94, leaving up to size - 1 pixels unused. The 1 px floor
			// can still exceed the screen when it is very narrow.
			int each = Math.max(1, available / tabs.size());
			for (AbstractWidget tab : tabs) tab.setWidth(each);
			total = each * tabs.size();
		}
		total += gaps; // shrunk sum now; add the gaps back.

		// Half the leftover width on each side. This goes negative only if the 1 px floor
		// overflowed.
		int x = (screenWidth - total) / 2;
		for (AbstractWidget tab : tabs) {
			tab.setX(x);
			x += tab.getWidth() + elvifen$TAB_GAP;
		}
	}

	@Unique
	private ContainerEventHandler elvifen$bar() {
		// MenuTabBar implements this; mixins cannot extend, so cast self.
		return (ContainerEventHandler) this;
	}

	@Unique
	private void elvifen$drawHeader(GuiGraphicsExtractor guiGraphics) {
		// The header spans the full window width, starting at the bar's top edge.
		int top = elvifen$bar().getRectangle().top();
		WidgetSkin.drawTabHeader(guiGraphics, 0, top,
				Minecraft.getInstance().getWindow().getGuiScaledWidth());
	}

	@Inject(method = "extractWidgetRenderState", at = @At("HEAD"))
	private void elvifen$header(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, float partialTick, CallbackInfo ci) {
		if (!WidgetSkin.skinCurrentScreen()) return;
		elvifen$drawHeader(guiGraphics);
	}

	/**
	 * Suppress the vanilla header separator blit on skinned screens; other screens draw it
	 * as usual.
	 */
	@Redirect(method = "extractWidgetRenderState", at = @At(value = "INVOKE",
			target = "Lnet/minecraft/client/gui/GuiGraphicsExtractor;blit(Lcom/mojang/blaze3d/pipeline/RenderPipeline;Lnet/minecraft/resources/Identifier;IIFFIIII)V"))
	private void elvifen$skipSeparator(GuiGraphicsExtractor guiGraphics,
			RenderPipeline pipeline, Identifier sprite,
			int x, int y, float u, float v, int width, int height, int texWidth, int texHeight) {
		// Skinned screens drop the separator entirely; other screens pass the same arguments
		// straight through.
		if (WidgetSkin.skinCurrentScreen()) return;
		guiGraphics.blit(pipeline, sprite, x, y, u, v, width, height, texWidth, texHeight);
	}

}
