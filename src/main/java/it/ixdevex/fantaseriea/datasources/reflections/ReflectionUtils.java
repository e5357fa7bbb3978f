package it.ixdevex.fantaseriea.datasources.reflections;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import java.lang.reflect.Modifier;

/**
 * A class designed to reflection data
 */
public final class ReflectionUtils {

    /**
     * Method that determines if a class extends from a "parentClazz" param; if so,
     * it must to determine if it is an abstract class or not.
     *
     * @param pClazz
     * @param parentClazz
     * @return true if it is a non-abstract subclass of the parentClazz
     */
    public static boolean isClientOf(Class<?> pClazz, Class parentClazz) {
        // Abstract subclasses are rejected. An interface never matches as parentClazz, because
        // only the superclass chain is walked.
        return isSubclassOf(pClazz, parentClazz) && (!Modifier.isAbstract(pClazz.getModifiers()));
    }

    /**
     * Method that obtains the meta-data since the app's manifest, passing the metaKey
     * attribute that is needed.
     * 
     * @param pContext
     * @param pMetaKey
     * @param <T>
     * @return
     */
    public static <T> T getMetaData(Context pContext, String pMetaKey) {
        try {
            // Any failure, including a missing package, is logged and becomes a null return. A
            // missing key also yields null.
            ApplicationInfo ai = pContext.getPackageManager().getApplicationInfo(pContext.getPackageName(), PackageManager.GET_META_DATA);
            if (ai.metaData != null) {
                // Unchecked cast. A value of another type fails with ClassCastException where the
                // caller assigns it, not here.
                return (T) ai.metaData.get(pMetaKey);
            }
        } catch (Exception e) {
            Log.w("TEST]", "Couldn't find meta-data: " + pMetaKey);
        }

        return null;
    }

    /**
     * An utility method that verifies if a class extends any class
     * determined by the parentClass param.
     *
     * @param pClazz
     * @param parentClazz
     * @return
     */
    public static boolean isSubclassOf(Class<?> pClazz, Class<?> parentClazz) {
        // Walks superclasses up to Object, and a class is not its own subclass. For example,
        // ArrayList against AbstractCollection checks AbstractList and then AbstractCollection, so
        // the result is true. A null pClazz throws NullPointerException.
        if (pClazz.getSuperclass() != null) {
            if (pClazz.getSuperclass().equals(parentClazz)) {
                return true;
            }
            return isSubclassOf(pClazz.getSuperclass(), parentClazz);
        }
        return false;
    }
}
