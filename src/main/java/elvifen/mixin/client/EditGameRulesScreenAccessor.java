/*
 * Exposes four private fields of the game rules screen to other mod code as Mixin-generated
 * getters: its header-and-footer layout, the rule list, the done button and the game rules being
 * edited.
 */
package elvifen.mixin.client;

import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.layouts.HeaderAndFooterLayout;
import net.minecraft.client.gui.screens.worldselection.AbstractGameRulesScreen;
import net.minecraft.world.level.gamerules.GameRules;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(AbstractGameRulesScreen.class)
public interface EditGameRulesScreenAccessor {
	@Accessor("layout")
	HeaderAndFooterLayout elvifen$getLayout();

	@Accessor("ruleList")
	AbstractGameRulesScreen.RuleList elvifen$getRuleList();

	@Accessor("doneButton")
	Button elvifen$getDoneButton();

	@Accessor("gameRules")
	GameRules elvifen$getGameRules();
}
