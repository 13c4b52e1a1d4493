/*
 * Stateless static helpers that each wrap one small step: joining strings, seeding a
 * StringBuilder, putting a fresh list into a map, building a one-int Bundle and mapping a single
 * character.
 */
package app.util;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.jvm.functions.Function1;

public @SuppressWarnings("all") class Utils {

    /**
     * Subtracts f1 from f, scales by f2 and adds f3; for example, mapValue(5, 2, 3, 1) gives
     * (5-2)*3+1 = 10.
     */
    public static float mapValue(float f, float f1, float f2, float f3) {
        return (f - f1) * f2 + f3;
    }

    public static String concatWithInt(String prefix, int value, String suffix) {
        return prefix + value + suffix;
    }

    /**
     * The fragment is joined through its toString, and a null fragment appears as the text "null".
     */
    public static String concatWithFragment(String prefix, Fragment value, String suffix) {
        return prefix + value + suffix;
    }

    public static String concat(String prefix, String value) {
        return prefix + value;
    }

    public static String concatThree(String a, String b, String c) {
        return a + b + c;
    }

    public static StringBuilder newBuilder(String value) {
        return new StringBuilder().append(value);
    }

    public static StringBuilder buildString(String prefix, int value, String suffix) {
        return new StringBuilder().append(prefix).append(value).append(suffix);
    }

    /**
     * Any list already stored under the key is replaced, and the new empty list is returned so the
     * caller can fill it in place.
     */
    public static ArrayList putNewListLinked(LinkedHashMap map, Object key) {
        ArrayList list = new ArrayList();
        map.put(key, list);
        return list;
    }

    public static ArrayList putNewList(Map map, Object key) {
        ArrayList list = new ArrayList();
        map.put(key, list);
        return list;
    }

    /**
     * The builder keeps the appended value, and the whole builder content is printed as one line.
     */
    public static void appendAndPrint(StringBuilder builder, int value, PrintStream stream) {
        builder.append(value);
        stream.println(builder.toString());
    }

    public static Bundle bundleInt(String key, int value) {
        Bundle bundle = new Bundle();
        bundle.putInt(key, value);
        return bundle;
    }

    /**
     * Boxes the character at the index and returns whatever the mapper yields; an index outside
     * the text throws before the mapper is called.
     */
    public static Object mapCharAt(CharSequence text, int index, Function1 mapper) {
        return mapper.invoke(Character.valueOf(text.charAt(index)));
    }

    public static String concatInt(String prefix, int value) {
        return prefix + value;
    }
}
