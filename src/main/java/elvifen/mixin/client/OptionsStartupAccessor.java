/*
 * Exposes read-only getters for two private Options fields: the preferred graphics backend and the
 * exclusive-fullscreen setting, as recorded at startup.
 */
package elvifen.mixin.client;

import net.minecraft.client.Options;
import net.minecraft.client.PreferredGraphicsApi;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(Options.class)
public interface OptionsStartupAccessor {
    @Accessor("preferredGraphicsBackendFromStartup")
    PreferredGraphicsApi elvifen$graphicsBackendFromStartup();

    @Accessor("exclusiveFullscreenFromStartup")
    boolean elvifen$exclusiveFullscreenFromStartup();
}
