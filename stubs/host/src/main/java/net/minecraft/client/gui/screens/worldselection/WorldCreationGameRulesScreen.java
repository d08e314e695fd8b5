// Stand-in for Minecraft's WorldCreationGameRulesScreen: the game-rules screen of world creation.
package net.minecraft.client.gui.screens.worldselection;

import java.util.Optional;
import java.util.function.Consumer;

import net.minecraft.world.level.gamerules.GameRules;

public class WorldCreationGameRulesScreen extends AbstractGameRulesScreen {
    public WorldCreationGameRulesScreen(GameRules gameRules, Consumer<Optional<GameRules>> exitCallback) {
        super(gameRules, exitCallback);
    }
}
