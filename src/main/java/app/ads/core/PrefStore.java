/*
 * Keeps protobuf messages in SDK preferences as Base64 text, one item per line. It wraps that
 * storage in a Map and a List that load on first use and write the whole collection back after
 * each change. Map entries are saved as "key encoded" lines under "InstallTrackingMap", and list
 * items as one encoded line each under "SendAppEvents". Lines that fail to decode are logged and
 * skipped on load, so a damaged entry is lost at the next save instead of blocking the rest.
 * Neither class synchronizes on its own.
 */
package app.ads.core;

import android.util.Base64;

import app.browser.Logger;
import app.browser.PrefEditor;
import app.browser.PrefsManager;
import proto.ProtoMessage;
import proto.ProtoParser;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;

public final class PrefStore {

    /**
     * Returns null for a blank line, and also when Base64 decoding or parsing throws, so both
     * loaders simply skip nulls. NO_WRAP matches how both save methods encode.
     */
    public static Object decodeProto(ProtoParser parser, String line) {
        Object proto = null;
        if (!line.trim().isEmpty()) {
            try {
                proto = parser.parseFrom(Base64.decode(line, Base64.NO_WRAP));
            } catch (Exception e) {
                Logger.errorMessage("Couldn't decode proto in preflist " + e.getMessage());
            }
        }
        return proto;
    }

    public static String[] loadPrefLines(String prefKey) {
        String lines = PrefsManager.instance.getSdkPrefs().getString(prefKey, "");
        // Splitting on newline matches the separator both save methods write between items.
        return lines.split("\n");
    }

    public static void savePref(String key, String value) {
        // Each call writes one key through a new editor and hands it to PrefsManager.applyEdit.
        app.browser.PrefStore prefs = PrefsManager.instance.getSdkPrefs();
        PrefEditor editor = new PrefEditor(prefs);
        editor.putString(key, value);
        PrefsManager.applyEdit(editor);
    }

    /**
     * A Map view whose backing HashMap is read from the "InstallTrackingMap" preference on first
     * access. Each put, putAll, remove and clear rewrites the whole preference, so one change
     * costs time in proportion to the map size.
     */
    public static final class InstallTrackingMap implements Map<String, ProtoMessage> {
        public final ProtoParser parser;
        /**
         * Null until load() runs, and every Map method calls load() before using it.
         */
        public HashMap<String, ProtoMessage> map;

        public InstallTrackingMap(ProtoParser parser) {
            this.parser = parser;
        }

        public final void load() {
            if (map == null) {
                map = new HashMap<String, ProtoMessage>();
                for (String line : PrefStore.loadPrefLines("InstallTrackingMap")) {
                    // The limit of 2 splits only at the first space, so the encoded part stays
                    // whole; a line "k v" gives key k and encoded value v. A key that contains a
                    // space would come back cut short after reloading.
                    String[] split = line.split(" ", 2);
                    if (split.length == 2) {
                        String key = split[0];
                        ProtoMessage value = (ProtoMessage) PrefStore.decodeProto(parser, split[1]);
                        // Lines with an empty key or a value that fails to decode are dropped.
                        if (key.length() > 0 && value != null) {
                            map.put(split[0], value);
                        }
                    }
                }
            }
        }

        public final void save() {
            StringBuilder lines = new StringBuilder();
            // Lines come out in HashMap iteration order, so the saved order is not stable between
            // saves.
            for (Map.Entry<String, ProtoMessage> entry : map.entrySet()) {
                if (lines.length() > 0) {
                    lines.append("\n");
                }
                lines.append(entry.getKey())
                    .append(" ")
                    .append(Base64.encodeToString(entry.getValue().toByteArray(), Base64.NO_WRAP));
            }
            PrefStore.savePref("InstallTrackingMap", lines.toString());
        }

        @Override
        public void clear() {
            // Loading before clearing keeps load() from later filling the map again over the
            // cleared state.
            load();
            map.clear();
            save();
        }

        @Override
        public boolean containsKey(Object key) {
            load();
            return map.containsKey(key);
        }

        @Override
        public boolean containsValue(Object value) {
            load();
            return map.containsValue(value);
        }

        /**
         * entrySet, keySet and values return the live backing views; changes made through them are
         * saved only at the next put, putAll, remove or clear.
         */
        @Override
        public Set<Entry<String, ProtoMessage>> entrySet() {
            load();
            return map.entrySet();
        }

        @Override
        public ProtoMessage get(Object key) {
            load();
            return map.get(key);
        }

        @Override
        public boolean isEmpty() {
            load();
            return map.isEmpty();
        }

        @Override
        public Set<String> keySet() {
            load();
            return map.keySet();
        }

        /**
         * Saves even when the new value is the same as the old one.
         */
        @Override
        public ProtoMessage put(String key, ProtoMessage value) {
            load();
            ProtoMessage v = map.put(key, value);
            save();
            return v;
        }

        @Override
        public void putAll(Map<? extends String, ? extends ProtoMessage> t) {
            load();
            map.putAll(t);
            save();
        }

        /**
         * Saves even when the key was not present.
         */
        @Override
        public ProtoMessage remove(Object key) {
            load();
            ProtoMessage value = map.remove(key);
            save();
            return value;
        }

        @Override
        public int size() {
            load();
            return map.size();
        }

        @Override
        public Collection<ProtoMessage> values() {
            load();
            return map.values();
        }
    }

    /**
     * A List view over the "SendAppEvents" preference, capped at 32 items: loading and every add
     * trim from the front, dropping the oldest. add, addAll, remove(Object), removeAll and
     * retainAll save only when the backing list reports a change, while set, remove(int) and clear
     * always save.
     */
    public static final class SendAppEventsList implements List<ProtoMessage> {
        public final ProtoParser parser;
        /**
         * Null until load() runs, and every List method calls load() before using it.
         */
        public ArrayList<ProtoMessage> list;

        public SendAppEventsList(ProtoParser parser) {
            this.parser = parser;
        }

        public final void load() {
            if (list == null) {
                list = new ArrayList<ProtoMessage>();
                for (String line : PrefStore.loadPrefLines("SendAppEvents")) {
                    ProtoMessage v = (ProtoMessage) PrefStore.decodeProto(parser, line);
                    if (v != null) {
                        list.add(v);
                    }
                }

                // Enforce limit in case too many messages were stored
                enforceLimit("init");
            }
        }

        public final void save() {
            StringBuilder lines = new StringBuilder();
            // Items are written in list order, so the oldest comes first and is the first one
            // trimmed after reloading.
            for (ProtoMessage v : list) {
                if (lines.length() > 0) {
                    lines.append("\n");
                }
                lines.append(Base64.encodeToString(v.toByteArray(), Base64.NO_WRAP));
            }
            PrefStore.savePref("SendAppEvents", lines.toString());
        }

        @Override
        public void add(int index, ProtoMessage element) {
            load();
            // The insert happens before trimming, so inserting at index 0 into a full list of 32
            // removes the element that was just inserted.
            list.add(index, element);
            enforceLimit("add_index");
            save();
        }

        @Override
        public boolean add(ProtoMessage element) {
            load();
            // Adding to a full list of 32 makes 33, then index 0 is removed, so the new event is
            // kept and the oldest one dropped.
            boolean v = list.add(element);
            enforceLimit("add");
            save();
            return v;
        }

        @Override
        public boolean addAll(int index, Collection<? extends ProtoMessage> c) {
            load();
            if (list.addAll(index, c)) {
                enforceLimit("addAll");
                save();
                return true;
            }
            return false;
        }

        @Override
        public boolean addAll(Collection<? extends ProtoMessage> c) {
            load();
            if (list.addAll(c)) {
                enforceLimit("addAll");
                save();
                return true;
            }
            return false;
        }

        @Override
        public void clear() {
            load();
            list.clear();
            save();
        }

        @Override
        public boolean contains(Object o) {
            load();
            return list.contains(o);
        }

        @Override
        public boolean containsAll(Collection<?> c) {
            load();
            return list.containsAll(c);
        }

        @Override
        public ProtoMessage get(int index) {
            load();
            return list.get(index);
        }

        /**
         * Logs the size and the operation, then removes index 0 until 32 remain, e.g. 35 items
         * lose their first three. The list must already be loaded, and the caller saves
         * afterwards.
         */
        public final void enforceLimit(String operation) {
            if (list.size() > 32) {
                Logger.errorMessage(
                    "Collection size was " + list.size() + ", > 32 @" + operation);
                while (list.size() > 32) {
                    list.remove(0);
                }
            }
        }

        @Override
        public int indexOf(Object o) {
            load();
            return list.indexOf(o);
        }

        @Override
        public boolean isEmpty() {
            load();
            return list.isEmpty();
        }

        /**
         * Iterators and subList are live views over the backing list; removal through them is not
         * saved until a later call that saves.
         */
        @Override
        public Iterator<ProtoMessage> iterator() {
            load();
            return list.iterator();
        }

        @Override
        public int lastIndexOf(Object o) {
            load();
            return list.lastIndexOf(o);
        }

        @Override
        public ListIterator<ProtoMessage> listIterator() {
            load();
            return list.listIterator();
        }

        @Override
        public ListIterator<ProtoMessage> listIterator(int index) {
            load();
            return list.listIterator(index);
        }

        @Override
        public ProtoMessage remove(int index) {
            load();
            ProtoMessage value = list.remove(index);
            save();
            return value;
        }

        @Override
        public boolean remove(Object o) {
            load();
            if (list.remove(o)) {
                save();
                return true;
            }
            return false;
        }

        @Override
        public boolean removeAll(Collection<?> c) {
            load();
            if (list.removeAll(c)) {
                save();
                return true;
            }
            return false;
        }

        @Override
        public boolean retainAll(Collection<?> c) {
            load();
            if (list.retainAll(c)) {
                save();
                return true;
            }
            return false;
        }

        @Override
        public ProtoMessage set(int index, ProtoMessage element) {
            load();
            ProtoMessage value = list.set(index, element);
            save();
            return value;
        }

        @Override
        public int size() {
            load();
            return list.size();
        }

        @Override
        public List<ProtoMessage> subList(int fromIndex, int toIndex) {
            load();
            return list.subList(fromIndex, toIndex);
        }

        @Override
        public Object[] toArray() {
            load();
            return list.toArray();
        }

        @Override
        public <T> T[] toArray(T[] array) {
            load();
            return list.toArray(array);
        }
    }
}
