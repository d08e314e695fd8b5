/*
 * Reaches private parts of the creative inventory screen by reflection. It finds the screen's
 * inner Slot subclasses by constructor shape, builds instances of them and reads a wrapper's
 * target slot. It also fetches the static creative container and the destroy-item slot. Each
 * class, constructor and field is resolved on first use and kept in a static field. Each lookup
 * tries a mapped name first and then a type- or name-based search. Failures end in null or in the
 * Juxt fallback classes, never in a thrown exception, except for exceptions not caught by the
 * shown handlers.
 */
package elvifen.util;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import elvifen.mixin.client.AbstractContainerScreenAccessor;

import net.minecraft.client.gui.screens.inventory.CreativeModeInventoryScreen;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;

public final class CreativeSlotUtil {

    private static final String CREATIVE_SCREEN = "net.minecraft.client.gui.screens.inventory.CreativeModeInventoryScreen";
    private static final String SLOT_WRAPPER = "net.minecraft.client.gui.screens.inventory.CreativeModeInventoryScreen$SlotWrapper";
    private static final String SLOT_DESC = "Lnet/minecraft/world/inventory/Slot;";
    private static final String CONTAINER_DESC = "Lnet/minecraft/world/SimpleContainer;";

    /**
     * These field names come from MappingUtil.mapField, given the owner class, the source name and
     * the JVM type descriptor. They are computed once at class initialisation and are the first
     * name tried by getDeclaredField.
     */
    private static final String SLOT_WRAPPER_TARGET_FIELD = MappingUtil.mapField(
            SLOT_WRAPPER, "target", SLOT_DESC
    );

    private static final String CONTAINER_FIELD = MappingUtil.mapField(
            CREATIVE_SCREEN, "CONTAINER", CONTAINER_DESC
    );

    private static final String DESTROY_SLOT_FIELD = MappingUtil.mapField(
            CREATIVE_SCREEN, "destroyItemSlot", SLOT_DESC
    );

    /**
     * All these caches start as null and are filled lazily. A lookup that fails leaves its cache
     * null, so the lookup is tried again on the next call.
     */
    private static Class<?> slotWrapperClass;
    private static Class<?> customSlotClass;
    private static Constructor<?> slotWrapperCtor;
    private static Constructor<?> customSlotCtor;
    private static Field slotWrapperTargetField;
    private static Field creativeContainerField;
    private static Field destroySlotField;
    /**
     * Created only when reading the creative container throws a reflective exception. It is then
     * reused for every later failure.
     */
    private static SimpleContainer fallbackContainer;
    private static final int FALLBACK_CONTAINER_SIZE = 76;

    private CreativeSlotUtil() {
    }

    public static boolean isSlotWrapper(Slot slot) {
        if (slot == null) {
            return false;
        }
        // Slots built by the fallback path count as wrappers too, so callers see the same result
        // whichever path created the slot.
        if (slot instanceof JuxtSlotWrapper) {
            return true;
        }
        return getSlotWrapperClass() != null && getSlotWrapperClass().isInstance(slot);
    }

    public static boolean isCustomCreativeSlot(Slot slot) {
        if (slot == null) {
            return false;
        }
        if (slot instanceof JuxtCreativeSlot) {
            return true;
        }
        return getCustomSlotClass() != null && getCustomSlotClass().isInstance(slot);
    }

    public static Slot createSlotWrapper(Slot target, int index, int x, int y) {
        try {
            if (slotWrapperCtor == null) {
                // When no inner class has the right constructor shape, this returns null. The
                // JuxtSlotWrapper fallback applies only when getting or invoking the constructor
                // throws a reflective exception.
                Class<?> clazz = getSlotWrapperClass();
                if (clazz == null) {
                    return null;
                }
                slotWrapperCtor = clazz.getDeclaredConstructor(Slot.class, int.class, int.class, int.class);
                slotWrapperCtor.setAccessible(true);
            }
            return (Slot) slotWrapperCtor.newInstance(target, index, x, y);
        } catch (ReflectiveOperationException ignored) {
            return new JuxtSlotWrapper(target, index, x, y);
        }
    }

    public static Slot createCustomCreativeSlot(SimpleContainer container, int index, int x, int y) {
        try {
            if (customSlotCtor == null) {
                // The same rule holds here: no matching class gives null, and a reflective failure
                // gives a JuxtCreativeSlot.
                Class<?> clazz = getCustomSlotClass();
                if (clazz == null) {
                    return null;
                }
                customSlotCtor = clazz.getDeclaredConstructor(Container.class, int.class, int.class, int.class);
                customSlotCtor.setAccessible(true);
            }
            return (Slot) customSlotCtor.newInstance(container, index, x, y);
        } catch (ReflectiveOperationException ignored) {
            return new JuxtCreativeSlot(container, index, x, y);
        }
    }

    public static Slot getSlotWrapperTarget(Slot wrapper) {
        if (wrapper instanceof JuxtSlotWrapper) {
            JuxtSlotWrapper juxtWrapper = (JuxtSlotWrapper) wrapper;
            return juxtWrapper.getTarget();
        }
        try {
            if (slotWrapperTargetField == null) {
                Class<?> clazz = getSlotWrapperClass();
                if (clazz == null) {
                    return null;
                }
                // When the mapped name is not declared, the first declared field whose type is a
                // Slot is taken as the target.
                Field field = null;
                try {
                    field = clazz.getDeclaredField(SLOT_WRAPPER_TARGET_FIELD);
                } catch (NoSuchFieldException ignored) {
                    for (Field candidate : clazz.getDeclaredFields()) {
                        if (Slot.class.isAssignableFrom(candidate.getType())) {
                            field = candidate;
                            break;
                        }
                    }
                }
                if (field == null) {
                    return null;
                }
                slotWrapperTargetField = field;
                slotWrapperTargetField.setAccessible(true);
            }
            // A slot that is not an instance of the field's declaring class gives null. This keeps
            // Field.get from being called on an unrelated object.
            if (!slotWrapperTargetField.getDeclaringClass().isInstance(wrapper)) {
                return null;
            }
            return (Slot) slotWrapperTargetField.get(wrapper);
        } catch (ReflectiveOperationException | RuntimeException ignored) {
            return null;
        }
    }

    public static SimpleContainer getCreativeContainer() {
        try {
            if (creativeContainerField == null) {
                Field field = null;
                try {
                    // The fallback takes the first static field whose type is a SimpleContainer.
                    // It is read with get(null) because the field is static.
                    field = CreativeModeInventoryScreen.class.getDeclaredField(CONTAINER_FIELD);
                } catch (NoSuchFieldException ignored) {
                    for (Field candidate : CreativeModeInventoryScreen.class.getDeclaredFields()) {
                        if (java.lang.reflect.Modifier.isStatic(candidate.getModifiers())
                                && SimpleContainer.class.isAssignableFrom(candidate.getType())) {
                            field = candidate;
                            break;
                        }
                    }
                }
                if (field == null) {
                    return null;
                }
                creativeContainerField = field;
                creativeContainerField.setAccessible(true);
            }
            return (SimpleContainer) creativeContainerField.get(null);
        } catch (ReflectiveOperationException ignored) {
            // A missing field ends in a null return inside the try. Only a reflective exception,
            // such as one thrown by Field.get, reaches this shared fallback container.
            if (fallbackContainer == null) {
                fallbackContainer = new SimpleContainer(FALLBACK_CONTAINER_SIZE);
            }
            return fallbackContainer;
        }
    }

    public static Slot getDestroyItemSlot(Object screen) {
        try {
            if (destroySlotField == null) {
                Field field = null;
                try {
                    field = CreativeModeInventoryScreen.class.getDeclaredField(DESTROY_SLOT_FIELD);
                } catch (NoSuchFieldException ignored) {
                }
                // Without a named field, nothing is cached on this path. The instance-field search
                // below may still cache the field it matches, and the menu scan is the last
                // resort.
                if (field == null) {
                    Slot resolved = findDestroySlotByInstance(screen);
                    if (resolved != null) {
                        return resolved;
                    }
                    return findDestroySlotInMenu(screen);
                }
                destroySlotField = field;
                destroySlotField.setAccessible(true);
            }
            // The field's value must also pass the class-name test. If it does not, the same two
            // searches run, so a stale or wrong field still resolves.
            Slot slot = (Slot) destroySlotField.get(screen);
            if (isDestroySlot(slot)) {
                return slot;
            }
            Slot resolved = findDestroySlotByInstance(screen);
            if (resolved != null) {
                return resolved;
            }
            return findDestroySlotInMenu(screen);
        } catch (ReflectiveOperationException ignored) {
            return null;
        }
    }

    private static boolean isDestroySlot(Slot slot) {
        if (slot == null) {
            return false;
        }
        // A slot counts as a destroy slot when its runtime class name, in lower case, contains
        // "destroy" or "trash".
        String name = slot.getClass().getName().toLowerCase();
        return name.contains("destroy") || name.contains("trash");
    }

    private static Slot findDestroySlotByInstance(Object screen) {
        try {
            for (Field candidate : CreativeModeInventoryScreen.class.getDeclaredFields()) {
                if (java.lang.reflect.Modifier.isStatic(candidate.getModifiers())) {
                    continue;
                }
                if (!Slot.class.isAssignableFrom(candidate.getType())) {
                    continue;
                }
                candidate.setAccessible(true);
                Slot slot = (Slot) candidate.get(screen);
                if (isDestroySlot(slot)) {
                    // The matching field replaces the cache, so later calls to getDestroyItemSlot
                    // read it directly instead of searching again.
                    destroySlotField = candidate;
                    return slot;
                }
            }
            return null;
        } catch (ReflectiveOperationException ignored) {
            return null;
        }
    }

    private static Slot findDestroySlotInMenu(Object screen) {
        // Only screens that implement the mixin accessor can be scanned. The first menu slot that
        // passes the name test is returned.
        if (screen instanceof AbstractContainerScreenAccessor) {
            AbstractContainerScreenAccessor accessor = (AbstractContainerScreenAccessor) screen;
            AbstractContainerMenu menu = accessor.elvifen$getMenu();
            if (menu == null) {
                return null;
            }
            for (Slot slot : menu.slots) {
                if (isDestroySlot(slot)) {
                    return slot;
                }
            }
            return null;
        }
        return null;
    }

    private static Class<?> getSlotWrapperClass() {
        if (slotWrapperClass == null) {
            resolveInnerClasses();
        }
        return slotWrapperClass;
    }

    private static Class<?> getCustomSlotClass() {
        if (customSlotClass == null) {
            resolveInnerClasses();
        }
        return customSlotClass;
    }

    private static void resolveInnerClasses() {
        // Among inner classes that extend Slot, the first one with a (Slot, int, int, int)
        // constructor becomes the wrapper class. The first one with a (Container, int, int, int)
        // constructor and no Slot constructor becomes the custom slot class. A class with both
        // shapes can only be the wrapper.
        Class<?>[] inner = CreativeModeInventoryScreen.class.getDeclaredClasses();
        for (Class<?> clazz : inner) {
            if (!Slot.class.isAssignableFrom(clazz)) {
                continue;
            }
            boolean hasSlotCtor = hasConstructor(clazz, Slot.class, int.class, int.class, int.class);
            boolean hasContainerCtor = hasConstructor(clazz, Container.class, int.class, int.class, int.class);
            if (hasSlotCtor && slotWrapperClass == null) {
                slotWrapperClass = clazz;
            }
            if (hasContainerCtor && customSlotClass == null && !hasSlotCtor) {
                customSlotClass = clazz;
            }
        }
    }

    private static boolean hasConstructor(Class<?> clazz, Class<?>... params) {
        try {
            // getDeclaredConstructor matches the exact parameter types, so a constructor that
            // takes a subtype does not count.
            clazz.getDeclaredConstructor(params);
            return true;
        } catch (NoSuchMethodException ignored) {
            return false;
        }
    }
}
