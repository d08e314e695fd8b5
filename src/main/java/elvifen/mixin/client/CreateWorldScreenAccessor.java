/*
 * Gives access to CreateWorldScreen's private world-creation state and layout, and lets callers
 * open its experiments and data-pack screens with a chosen WorldDataConfiguration.
 */
package elvifen.mixin.client;

import net.minecraft.client.gui.layouts.HeaderAndFooterLayout;
import net.minecraft.client.gui.screens.worldselection.CreateWorldScreen;
import net.minecraft.client.gui.screens.worldselection.WorldCreationUiState;
import net.minecraft.world.level.WorldDataConfiguration;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;
import org.spongepowered.asm.mixin.gen.Invoker;

@Mixin(CreateWorldScreen.class)
public interface CreateWorldScreenAccessor {
    /**
     * The returned object is the screen's own field value, so changes made through it affect the
     * screen that is being edited.
     */
    @Accessor("uiState")
    WorldCreationUiState elvifen$getUiState();

    @Accessor("layout")
    HeaderAndFooterLayout elvifen$getLayout();

    /**
     * Invokers call the screen's private methods directly, and the caller supplies the
     * configuration the opened screen starts from.
     */
    @Invoker("openExperimentsScreen")
    void elvifen$openExperimentsScreen(WorldDataConfiguration dataConfig);

    @Invoker("openDataPackSelectionScreen")
    void elvifen$openDataPackSelectionScreen(WorldDataConfiguration dataConfig);
}
