package cn.com.teltator.livesdk.permission;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * PermissionsManager2 as it is built on a device. Its constructor reads every public field of
 * android.Manifest.permission as a permission name; on a device those are the constants, but Robolectric's
 * android-all adds an instance field to the class (__robo_data__), so that read throws here and every
 * permission request fails before it is made. This builds the manager without that constructor and gives it
 * the names it would read on a device (the static fields), so the project's own request code then runs.
 */
public final class DevicePermissions {

    private DevicePermissions() {
    }

    public static void install() throws Exception {
        Field unsafeField = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe");
        unsafeField.setAccessible(true);
        Object unsafe = unsafeField.get(null);
        PermissionsManager2 manager = (PermissionsManager2) unsafe.getClass()
                .getMethod("allocateInstance", Class.class).invoke(unsafe, PermissionsManager2.class);
        Set<String> names = new HashSet<>();
        for (Field f : android.Manifest.permission.class.getFields()) {
            if (Modifier.isStatic(f.getModifiers())) names.add((String) f.get(null));
        }
        set(manager, "pendingPermissions", new HashSet<String>());
        set(manager, "allPermissions", names);
        set(manager, "callbacks", new ArrayList<>());
        set(null, "instance", manager);
    }

    private static void set(Object target, String name, Object value) throws Exception {
        Field f = PermissionsManager2.class.getDeclaredField(name);
        f.setAccessible(true);
        f.set(target, value);
    }
}
