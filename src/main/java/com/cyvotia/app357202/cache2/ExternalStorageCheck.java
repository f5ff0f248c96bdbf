/*
 * Uses reflection once, when the class loads, to check whether Context declares
 * getExternalFilesDir taking a String, and exposes the answer.
 */
package com.cyvotia.app357202.cache2;

/**
 * Checks whether the platform's Context offers getExternalFilesDir.
 * 
 */
public final class ExternalStorageCheck {

    private static boolean available = false;

    static {
        try {
            Class<?> contextClass = Class.forName("android.content.Context");
            contextClass.getDeclaredMethod("getExternalFilesDir", String.class);
            available = true;
        } catch (ClassNotFoundException e) {
            // A missing Context class fails class initialization, while a missing method only
            // leaves available false.
            throw new RuntimeException(e);
        } catch (NoSuchMethodException e) {
            // Ignore
        }
    }

 
    public static boolean isAvailable() {
        return available;
    }

}
