package com.company.NetSDK;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Arrays;

// Stand-in (device SDK, see INetSDK): the text form of the string configs. PacketData turns a
// config struct into JSON (its public fields by name), ParseData fills the caller's struct from it
// in place, creating only the nested objects and arrays that are missing. A scene keeps the first
// nAlarmInChannelsCount of its channels; parsing reports how many fit in nRetAlarmInChannelsCount.
final class StructCodec {

    static String pack(Object o) throws Exception {
        return toJson(o).toString();
    }

    static void parse(char[] buffer, Object out) throws Exception {
        int n = 0;
        while (n < buffer.length && buffer[n] != 0) {
            n++;
        }
        fill(out, new JSONObject(new String(buffer, 0, n)));
    }

    static Object toJson(Object v) throws Exception {
        if (v == null) {
            return JSONObject.NULL;
        }
        if (v instanceof char[]) {
            return text((char[]) v);
        }
        if (v.getClass().isArray()) {
            JSONArray a = new JSONArray();
            for (int i = 0; i < Array.getLength(v); i++) {
                a.put(toJson(Array.get(v, i)));
            }
            return a;
        }
        if (v instanceof Number || v instanceof Boolean || v instanceof String) {
            return v;
        }
        JSONObject j = new JSONObject();
        if (v instanceof CFG_SCENE_INFO) {
            CFG_SCENE_INFO s = (CFG_SCENE_INFO) v;
            int[] ch = s.pnAlarmInChannels == null ? new int[0] : s.pnAlarmInChannels;
            int n = Math.max(0, Math.min(s.nAlarmInChannelsCount, ch.length));
            return j.put("emName", s.emName).put("channels", toJson(Arrays.copyOf(ch, n)));
        }
        for (Field f : v.getClass().getFields()) {
            if (!Modifier.isStatic(f.getModifiers())) {
                j.put(f.getName(), toJson(f.get(v)));
            }
        }
        return j;
    }

    static void fill(Object o, JSONObject j) throws Exception {
        if (o instanceof CFG_SCENE_INFO) {
            CFG_SCENE_INFO s = (CFG_SCENE_INFO) o;
            JSONArray a = j.getJSONArray("channels");
            s.emName = j.getInt("emName");
            if (s.pnAlarmInChannels == null) {
                s.pnAlarmInChannels = new int[a.length()];
            }
            s.nRetAlarmInChannelsCount = Math.min(a.length(), s.pnAlarmInChannels.length);
            for (int i = 0; i < s.nRetAlarmInChannelsCount; i++) {
                s.pnAlarmInChannels[i] = a.getInt(i);
            }
            return;
        }
        for (Field f : o.getClass().getFields()) {
            if (!Modifier.isStatic(f.getModifiers()) && j.has(f.getName()) && !j.isNull(f.getName())) {
                f.set(o, fromJson(j.get(f.getName()), f.getType(), f.get(o)));
            }
        }
    }

    private static Object fromJson(Object v, Class<?> t, Object old) throws Exception {
        if (t.isPrimitive()) {
            if (t == boolean.class) {
                return (Boolean) v;
            }
            Number n = (Number) v;
            if (t == int.class) return n.intValue();
            if (t == long.class) return n.longValue();
            if (t == short.class) return n.shortValue();
            if (t == byte.class) return n.byteValue();
            if (t == float.class) return n.floatValue();
            return n.doubleValue();
        }
        if (t == String.class) {
            return v;
        }
        if (t == char[].class) {
            String s = (String) v;
            char[] c = old != null ? (char[]) old : new char[s.length()];
            Arrays.fill(c, '\0');
            s.getChars(0, Math.min(s.length(), c.length), c, 0);
            return c;
        }
        if (t.isArray()) {
            JSONArray a = (JSONArray) v;
            Object arr = old != null ? old : Array.newInstance(t.getComponentType(), a.length());
            for (int i = 0; i < Math.min(a.length(), Array.getLength(arr)); i++) {
                if (!a.isNull(i)) {
                    Array.set(arr, i, fromJson(a.get(i), t.getComponentType(), Array.get(arr, i)));
                }
            }
            return arr;
        }
        Object o = old != null ? old : t.getConstructor().newInstance();
        fill(o, (JSONObject) v);
        return o;
    }

    static String text(char[] c) {
        int n = 0;
        while (n < c.length && c[n] != 0) {
            n++;
        }
        return new String(c, 0, n);
    }

    static String text(byte[] b) {
        int n = 0;
        while (n < b.length && b[n] != 0) {
            n++;
        }
        return new String(b, 0, n);
    }

    private StructCodec() {
    }
}
