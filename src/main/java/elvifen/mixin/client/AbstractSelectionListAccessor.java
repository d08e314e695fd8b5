package elvifen.mixin.client;

import net.minecraft.client.gui.components.AbstractSelectionList;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Mutable;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * Accessor for AbstractSelectionList's defaultEntryHeight field.
 */
@Mixin(AbstractSelectionList.class)
public interface AbstractSelectionListAccessor {
    /**
     * Get the default entry height of this selection list.
     */
    @Accessor("defaultEntryHeight")
    int elvifen$getDefaultEntryHeight();

    /**
     * Set the default entry height of this selection list.
     */
    @Accessor("defaultEntryHeight")
    @Mutable
    void elvifen$setDefaultEntryHeight(int height);
}
