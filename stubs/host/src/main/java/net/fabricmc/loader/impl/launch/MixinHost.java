// Stand-in for Fabric Loader's start of Mixin: boots Mixin, adds the mixin configs that the mods' fabric.mod.json files list, and moves to the default phase.
package net.fabricmc.loader.impl.launch;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;
import org.spongepowered.asm.mixin.transformer.IMixinTransformerFactory;

public final class MixinHost {
    private static boolean started;
    private static IMixinTransformerFactory factory;
    private static IMixinTransformer transformer;

    private MixinHost() {
    }

    static synchronized void start() {
        if (started) return;
        started = true;
        MixinBootstrap.init();
        // The side is always client here; Fabric Loader sets it from whether the game runs as
        // client or server.
        MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
        transformer = factory.createTransformer();
        try {
            for (URL mod : Collections.list(MixinHost.class.getClassLoader().getResources("fabric.mod.json"))) {
                try (InputStream in = mod.openStream()) {
                    JsonObject json = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
                    if (!json.has("mixins")) continue;
                    for (JsonElement config : json.getAsJsonArray("mixins")) {
                        // An object entry's environment is ignored, so every listed config is
                        // added; Fabric Loader skips configs meant for the other side.
                        Mixins.addConfiguration(config.isJsonObject() ? config.getAsJsonObject().get("config").getAsString() : config.getAsString());
                    }
                }
            }
            Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
            gotoPhase.setAccessible(true);
            gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
            gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    static synchronized void offer(IMixinTransformerFactory offered) {
        factory = offered;
    }

    static synchronized IMixinTransformer transformer() {
        return transformer;
    }
}
