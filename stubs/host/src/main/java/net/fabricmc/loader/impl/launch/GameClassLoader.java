// Stand-in for Fabric Loader's launcher class loader: the game's and the mods' classes load through it, each passed through Mixin's transformer.
package net.fabricmc.loader.impl.launch;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;

import org.spongepowered.asm.mixin.MixinEnvironment;

public final class GameClassLoader extends ClassLoader {
    static {
        registerAsParallelCapable();
    }

    /** Loaded by the parent: the JDK, the launcher and Fabric Loader, Mixin, the libraries that the host ships, and the test runner. */
    private static final String[] PARENT_FIRST = {"java.", "javax.", "jdk.", "sun.", "com.sun.", "net.fabricmc.", "org.spongepowered.",
            "org.objectweb.asm.", "com.google.", "org.slf4j.", "org.lwjgl.", "org.jspecify.", "org.junit.", "org.opentest4j.",
            "org.apiguardian.", "org.apache.maven.", "org.codehaus."};

    private static GameClassLoader instance;

    /** Also the constructor by which the JVM makes it the system class loader ({@code -Djava.system.class.loader}). */
    public GameClassLoader(ClassLoader parent) {
        super("game", parent);
        synchronized (GameClassLoader.class) {
            if (instance == null) instance = this;
        }
    }

    static synchronized GameClassLoader instance() {
        return instance;
    }

    /** Starts {@code mainClass} under a new game class loader, as the host's launcher starts the game. */
    public static void launch(String mainClass, String[] args) throws Throwable {
        GameClassLoader loader = new GameClassLoader(Thread.currentThread().getContextClassLoader());
        Thread.currentThread().setContextClassLoader(loader);
        try {
            loader.loadClass(mainClass).getMethod("main", String[].class).invoke(null, (Object) args);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
    }

    @Override
    protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        for (String prefix : PARENT_FIRST) {
            if (name.startsWith(prefix)) return super.loadClass(name, resolve);
        }
        synchronized (getClassLoadingLock(name)) {
            Class<?> type = findLoadedClass(name);
            if (type == null) type = findClass(name);
            if (resolve) resolveClass(type);
            return type;
        }
    }

    @Override
    protected Class<?> findClass(String name) throws ClassNotFoundException {
        MixinHost.start();
        byte[] bytes = originalBytes(name);
        if (bytes != null) {
            bytes = MixinHost.transformer().transformClassBytes(name, name, bytes);
        } else {
            // A class that Mixin generates, such as a mixin's inner class copied for its target.
            bytes = MixinHost.transformer().generateClass(MixinEnvironment.getCurrentEnvironment(), name);
            if (bytes == null) throw new ClassNotFoundException(name);
        }
        int dot = name.lastIndexOf('.');
        if (dot > 0 && getDefinedPackage(name.substring(0, dot)) == null) {
            try {
                definePackage(name.substring(0, dot), null, null, null, null, null, null, null);
            } catch (IllegalArgumentException alreadyDefined) {
                // another thread defined it first
            }
        }
        return defineClass(name, bytes, 0, bytes.length);
    }

    /** The class file as it is on the class path, before any mixin. */
    byte[] originalBytes(String name) {
        try (InputStream in = getParent().getResourceAsStream(name.replace('.', '/') + ".class")) {
            return in == null ? null : in.readAllBytes();
        } catch (IOException e) {
            return null;
        }
    }
}
