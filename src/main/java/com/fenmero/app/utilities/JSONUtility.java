/*
 * Converts a JSONObject into an Android Bundle and formats dates as timestamp strings. toBundle
 * walks each key of the object and stores Boolean, Double, Integer, Long and String values under
 * the same key. Nested objects are converted by recursion. A JSONArray is stored only when every
 * element has the same one of those five classes: arrayElementType finds that class, and the
 * matching to*Array helper copies the elements into a primitive or String array. Values of any
 * other type are left out of the result.
 */
package com.fenmero.app.utilities;

import android.os.Bundle;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class JSONUtility {

    /**
     * Shared by every formatDate call, which is synchronized because SimpleDateFormat is not
     * thread-safe. Locale.US keeps the digits and separators the same whatever the device locale
     * is.
     */
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ", Locale.US);

    /**
     * Each to*Array helper sizes its result from the JSON length. If reading any element throws,
     * the helper drops the partly filled array and returns null, and toBundle then omits the key.
     */
    private static boolean[] toBooleanArray(JSONArray jarray) {
        boolean[] ret = null;
        try {
            final int length = jarray.length();
            ret = new boolean[length];
            for (int i = 0; i < length; i++) {
                ret[i] = jarray.getBoolean(i);
            }
        } catch (JSONException ex) {
            ret = null;
        }
        return ret;
    }

    private static double[] toDoubleArray(JSONArray jarray) {
        double[] ret = null;
        try {
            final int length = jarray.length();
            ret = new double[length];
            for (int i = 0; i < length; i++) {
                ret[i] = jarray.getDouble(i);
            }
        } catch (JSONException ex) {
            ret = null;
        }
        return ret;
    }

    private static int[] toIntArray(JSONArray jarray) {
        int[] ret = null;
        try {
            final int length = jarray.length();
            ret = new int[length];
            for (int i = 0; i < length; i++) {
                ret[i] = jarray.getInt(i);
            }
        } catch (JSONException ex) {
            ret = null;
        }
        return ret;
    }

    private static long[] toLongArray(JSONArray jarray) {
        long[] ret = null;
        try {
            final int length = jarray.length();
            ret = new long[length];
            for (int i = 0; i < length; i++) {
                ret[i] = jarray.getLong(i);
            }
        } catch (JSONException ex) {
            ret = null;
        }
        return ret;
    }

    private static String[] toStringArray(JSONArray jarray) {
        String[] ret = null;
        try {
            final int length = jarray.length();
            ret = new String[length];
            for (int i = 0; i < length; i++) {
                ret[i] = jarray.getString(i);
            }
        } catch (JSONException ex) {
            ret = null;
        }
        return ret;
    }

    /**
     * Returns the single class shared by all elements, or null. For [1, 2, 3] each element is
     * Integer, so the result is Integer. For [1, 2.5] the second element is Double, which differs
     * from Integer, so the loop sets null and stops. An empty array never enters the loop and also
     * gives null, so empty arrays are never stored in the bundle.
     */
    private static Class arrayElementType(JSONArray jarray) {
        Class elementType = null;
        Class newElementType;
        for (int i = 0; i < jarray.length(); i++) {
            try {
                newElementType = jarray.get(i).getClass();
                if (elementType == null) {
                    elementType = newElementType;
                } else if (elementType != newElementType) {
                    elementType = null;
                    break;
                }
            } catch (JSONException ex) {
                elementType = null;
            }
        }
        return elementType;
    }

    /**
     * Returns null for a null date. Otherwise it formats the date with the shared pattern, which
     * ends in a millisecond field and a zone offset.
     */
    public static synchronized String formatDate(Date date) {
        if (date == null) {
            return null;
        }
        return dateFormat.format(date);
    }

    /**
     * Returns null for a null input. It also returns null when reading any key throws
     * JSONException, which discards keys already copied. Keys are visited in the iterator's order.
     */
    public static Bundle toBundle(JSONObject msg) {
        if (msg == null) {
            return null;
        }

        Bundle bundle = new Bundle();
        Iterator<String> keys = msg.keys();
        while (keys.hasNext()) {
            final String key = keys.next();
            try {
                final Object value = msg.get(key);

                // Integer, Long and Double are separate classes, so a parsed 5 goes to putInt and
                // a parsed 5.0 goes to putDouble. Nothing converts one numeric type into another.
                if (value instanceof Boolean) {
                    bundle.putBoolean(key, (boolean) value);
                } else if (value instanceof Double) {
                    bundle.putDouble(key, (double) value);
                } else if (value instanceof Integer) {
                    bundle.putInt(key, (int) value);
                } else if (value instanceof Long) {
                    bundle.putLong(key, (long) value);
                } else if (value instanceof String) {
                    bundle.putString(key, (String) value);
                } else if (value instanceof JSONArray) {
                    JSONArray arr = (JSONArray) value;
                    // A null element type means a mixed, empty or unsupported array. It matches
                    // none of the branches below, so the key is skipped.
                    final Class elementType = arrayElementType(arr);
                    if (Boolean.class == elementType) {
                        boolean[] boolArr = toBooleanArray(arr);
                        if (boolArr != null) {
                            bundle.putBooleanArray(key, boolArr);
                        }
                    } else if (Double.class == elementType) {
                        double[] dblArr = toDoubleArray(arr);
                        if (dblArr != null) {
                            bundle.putDoubleArray(key, dblArr);
                        }
                    } else if (Integer.class == elementType) {
                        int[] intArr = toIntArray(arr);
                        if (intArr != null) {
                            bundle.putIntArray(key, intArr);
                        }
                    } else if (Long.class == elementType) {
                        long[] longArr = toLongArray(arr);
                        if (longArr != null) {
                            bundle.putLongArray(key, longArr);
                        }
                    } else if (String.class == elementType) {
                        String[] strArr = toStringArray(arr);
                        if (strArr != null) {
                            bundle.putStringArray(key, strArr);
                        }
                    }
                } else if (value instanceof JSONObject) {
                    // A nested object that fails to convert gives null here. Only that key is
                    // dropped and the outer loop carries on.
                    final Bundle embeddedBundle = toBundle((JSONObject) value);
                    if (embeddedBundle != null) {
                        bundle.putBundle(key, embeddedBundle);
                    }
                }
            } catch (JSONException ex) {
                // Breaking here leaves the remaining keys unvisited, and the null bundle is
                // returned to the caller.
                bundle = null;
                break;
            }
        }
        return bundle;
    }
}
