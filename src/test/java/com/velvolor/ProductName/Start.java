/*
 * Replays a script of calls against a live MainActivity: each line is mapped by reflection to a
 * public method, and its arguments are converted from words by parameter type. The main looper is
 * then drained so that posted work finishes before the next line. Blank lines and lines starting
 * with # are skipped.
 */
package com.velvolor.ProductName;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

/**
 * The start: plays the Unity game's part in the Robolectric host. Android starts MyApplication,
 * then MainActivity; each line of the calls file (-Dcalls=PATH) then calls MainActivity's public
 * method of that name with the line's arguments, as Unity's scripts do, and the main looper runs
 * what is due. "wait MS" lets that much time pass. What Unity is sent is logged under the tag
 * UnityPlayer; run with -Drobolectric.logging=stdout to see the log.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void run() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        for (String line : Files.readAllLines(Paths.get(System.getProperty("calls")))) {
            // A limit of two keeps everything after the first word as one string, which arguments
            // later divides.
            String[] words = line.trim().split("\\s+", 2);
            if (words[0].isEmpty() || words[0].startsWith("#")) {
                continue;
            }
            System.out.println("> " + line);
            if (words[0].equals("wait")) {
                // A wait line without a number throws ArrayIndexOutOfBoundsException, and a
                // non-number throws NumberFormatException.
                looper.idleFor(Duration.ofMillis(Long.parseLong(words[1])));
                continue;
            }
            // The first public method with that name wins, in the unspecified order of getMethods;
            // inherited Activity methods are included, and overloads cannot be told apart.
            Method method = find(words[0]);
            Object result = method.invoke(activity, arguments(method, words.length > 1 ? words[1] : "", activity));
            if (method.getReturnType() != void.class) {
                System.out.println(words[0] + " returned \"" + result + "\"");
            }
            // idle runs only what is due now; work that is posted with a delay needs a wait line.
            looper.idle();
        }
    }

    private static Method find(String name) {
        for (Method method : MainActivity.class.getMethods()) {
            if (method.getName().equals(name)) {
                return method;
            }
        }
        throw new IllegalArgumentException("MainActivity has no public method " + name);
    }

    /**
     * A Context parameter gets the activity; the others take a word each, the last one the rest.
     */
    private static Object[] arguments(Method method, String rest, Context context) {
        Class<?>[] types = method.getParameterTypes();
        Object[] arguments = new Object[types.length];
        for (int i = 0; i < types.length; i++) {
            if (types[i] == Context.class) {
                arguments[i] = context;
                continue;
            }
            // Example: for (int, float, String) with "3 0.5 hello world", the int takes "3", the
            // float "0.5" and the last String "hello world". Too few words leave "" and a numeric
            // parse then throws.
            String[] word = i == types.length - 1 ? new String[]{rest} : rest.split("\\s+", 2);
            rest = word.length > 1 ? word[1] : "";
            String value = word[0].trim();
            // Any other type gets the raw string, so a long or boolean parameter makes invoke
            // throw IllegalArgumentException.
            arguments[i] = types[i] == int.class ? (Object) Integer.valueOf(value)
                    : types[i] == float.class ? (Object) Float.valueOf(value) : value;
        }
        return arguments;
    }
}
