/*
 * Mixin accessor that lets other code replace the keybinds screen's reset button and read its key
 * list.
 */
package elvifen.mixin.client;

import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.options.controls.KeyBindsList;
import net.minecraft.client.gui.screens.options.controls.KeyBindsScreen;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * Exposes the keybinds screen's reset button and list.
 */
@Mixin(KeyBindsScreen.class)
public interface KeyBindsScreenAccessor {

    /**
     * Generated setter that writes straight into the screen's private field, bypassing any logic
     * in the screen itself.
     */
    @Accessor("resetButton")
    void elvifen$setResetButton(Button button);

    @Accessor("keyBindsList")
    KeyBindsList elvifen$getKeyBindsList();
}
