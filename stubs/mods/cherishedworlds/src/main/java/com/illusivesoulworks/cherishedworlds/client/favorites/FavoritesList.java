// Stand-in for Cherished Worlds' FavoritesList: the favourite worlds and servers, kept in <game>/config/cherishedworlds.txt.
package com.illusivesoulworks.cherishedworlds.client.favorites;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashSet;
import java.util.Set;

import net.fabricmc.loader.api.FabricLoader;

public final class FavoritesList {
    private static Set<String> favorites;

    private FavoritesList() {
    }

    public static boolean contains(String key) {
        return favorites().contains(key);
    }

    public static void add(String key) {
        favorites().add(key);
    }

    public static void remove(String key) {
        favorites().remove(key);
    }

    public static void save() {
        try {
            Files.write(file(), favorites());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static synchronized Set<String> favorites() {
        if (favorites == null) {
            favorites = new LinkedHashSet<>();
            try {
                if (Files.exists(file())) favorites.addAll(Files.readAllLines(file()));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return favorites;
    }

    private static Path file() {
        return FabricLoader.getInstance().getConfigDir().resolve("cherishedworlds.txt");
    }
}
