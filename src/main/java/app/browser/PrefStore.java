/*
 * An in-memory map backs all reads; load fills it from the file and migrateFrom fills it from XML
 * preferences. Editors change the map under the store's lock and raise pendingWrites. save writes
 * a snapshot to a temporary file and renames it over the real one, holding the File's lock so two
 * saves never interleave. The file holds an int entry count, then each key as length-prefixed
 * UTF-8 followed by a type byte and the value.
 */
package app.browser;

import android.content.SharedPreferences;

import app.io.StreamUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The SDK's SharedPreferences, kept in memory and saved to files/ab/NAME.dat (see
 * PrefsManager.PrefsStore.init). values is locked on the store; a writer bumps pendingWrites and
 * the one that flips saveScheduled posts a SaveTask.
 */
public final class PrefStore implements SharedPreferences {
    public static final HashMap stores = new HashMap();

    public final File file;
    public final HashMap<String, Object> values = new HashMap<>();
    /**
     * Counts writes applied to values but not yet saved. save subtracts only the count it saw, so
     * writes that arrive during a save stay pending.
     */
    public final AtomicInteger pendingWrites = new AtomicInteger();
    /**
     * True while a SaveTask is posted and has not yet run.
     */
    public final AtomicBoolean saveScheduled = new AtomicBoolean();

    public PrefStore(File file) {
        this.file = file;
    }

    public final void load() {
        DataInputStream in = null;
        try {
            in = new DataInputStream(new BufferedInputStream(new FileInputStream(file)));
            int count = in.readInt();
            // Entries are read into a separate map and merged in one locked step, so a file that
            // fails part-way adds nothing.
            HashMap<String, Object> loaded = new HashMap<>();
            for (int i = 0; i < count; i++) {
                String key = readText(in);
                loaded.put(key, readValue(in));
            }
            synchronized (this) {
                // Keys absent from the file keep their current values, and keys in the file
                // overwrite them.
                values.putAll(loaded);
            }
        } catch (IOException e) {
            Logger.warn("Cannot read " + file, e);
        } finally {
            StreamUtils.close(in);
        }
    }

    /**
     * Copies the XML preferences of the same name and saves them at once, so the .dat file exists
     * from now on and the migration is not repeated.
     */
    public final void migrateFrom(SharedPreferences preferences) {
        synchronized (this) {
            // getAll of platform preferences yields String, Integer, Long, Float, Boolean and
            // string sets, which are exactly the types writeValue handles.
            values.putAll(preferences.getAll());
        }
        pendingWrites.incrementAndGet();
        // The write counted above makes save write even an empty map, so the file still gets
        // created.
        save();
    }

    /**
     * Writes the values to the file (through a temporary file) if any write is pending; false if
     * the file cannot be written, which leaves the writes pending.
     */
    public final boolean save() {
        // Locking the File serialises saves. values is locked only while it is copied, so readers
        // and editors wait just for the copy.
        synchronized (file) {
            int writes = pendingWrites.get();
            // Nothing has changed since the last successful save, so the file is already current.
            if (writes == 0) {
                return true;
            }
            HashMap<String, Object> snapshot;
            synchronized (this) {
                snapshot = new HashMap<>(values);
            }
            // Writing to a separate NAME.dat.tmp first means a failure mid-write leaves the
            // existing file whole.
            File temp = new File(file.getPath() + ".tmp");
            DataOutputStream out = null;
            try {
                out = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(temp)));
                out.writeInt(snapshot.size());
                for (Map.Entry<String, Object> entry : snapshot.entrySet()) {
                    writeText(out, entry.getKey());
                    writeValue(out, entry.getValue());
                }
                // Closed before the rename so all buffered bytes reach the temporary file. Setting
                // out to null makes the finally block skip a second close.
                out.close();
                out = null;
                if (!temp.renameTo(file)) {
                    throw new IOException("Cannot rename " + temp);
                }
            } catch (IOException e) {
                Logger.warn("Cannot write " + file, e);
                // pendingWrites is not lowered here, so a later save tries again.
                return false;
            } finally {
                StreamUtils.close(out);
            }
            // Example: the count is 3 when read, and two applies during the write raise it to 5.
            // Subtracting 3 leaves 2, so the next SaveTask saves again.
            pendingWrites.addAndGet(-writes);
            return true;
        }
    }

    /**
     * The prefix is a length in bytes, not chars: "é" is one char but two UTF-8 bytes.
     */
    public static void writeText(DataOutputStream out, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        out.writeInt(bytes.length);
        out.write(bytes);
    }

    public static String readText(DataInputStream in) throws IOException {
        // The length prefix sizes the buffer, and readFully throws EOFException if the file ends
        // early.
        byte[] bytes = new byte[in.readInt()];
        in.readFully(bytes);
        return new String(bytes, StandardCharsets.UTF_8);
    }

    /**
     * Tags 0 to 5 match the cases of readValue. Any value that is not one of the first five types
     * is written as a set of strings.
     */
    public static void writeValue(DataOutputStream out, Object value) throws IOException {
        if (value instanceof String) {
            out.writeByte(0);
            writeText(out, (String) value);
        } else if (value instanceof Integer) {
            out.writeByte(1);
            out.writeInt((Integer) value);
        } else if (value instanceof Long) {
            out.writeByte(2);
            out.writeLong((Long) value);
        } else if (value instanceof Float) {
            out.writeByte(3);
            out.writeFloat((Float) value);
        } else if (value instanceof Boolean) {
            out.writeByte(4);
            out.writeBoolean((Boolean) value);
        } else {
            Set set = (Set) value;
            out.writeByte(5);
            out.writeInt(set.size());
            for (Object item : set) {
                writeText(out, (String) item);
            }
        }
    }

    public static Object readValue(DataInputStream in) throws IOException {
        // An unknown tag throws, which makes load log the failure and merge nothing.
        int type = in.readByte();
        switch (type) {
            case 0:
                return readText(in);
            case 1:
                return in.readInt();
            case 2:
                return in.readLong();
            case 3:
                return in.readFloat();
            case 4:
                return in.readBoolean();
            case 5:
                int size = in.readInt();
                HashSet<String> set = new HashSet<>();
                for (int i = 0; i < size; i++) {
                    set.add(readText(in));
                }
                return set;
            default:
                throw new IOException("Unknown value type " + type);
        }
    }

    @Override
    public final synchronized Map<String, ?> getAll() {
        // Returns a copy of the map, so callers can iterate without holding the lock.
        return new HashMap<>(values);
    }

    @Override
    public final synchronized String getString(String key, String defValue) {
        Object value = values.get(key);
        // A value stored under another type fails the cast with ClassCastException instead of
        // returning the default.
        return value != null ? (String) value : defValue;
    }

    @Override
    public final synchronized Set<String> getStringSet(String key, Set<String> defValues) {
        Object value = values.get(key);
        return value != null ? (Set<String>) value : defValues;
    }

    @Override
    public final synchronized int getInt(String key, int defValue) {
        Object value = values.get(key);
        return value != null ? (Integer) value : defValue;
    }

    @Override
    public final synchronized long getLong(String key, long defValue) {
        Object value = values.get(key);
        return value != null ? (Long) value : defValue;
    }

    @Override
    public final synchronized float getFloat(String key, float defValue) {
        Object value = values.get(key);
        return value != null ? (Float) value : defValue;
    }

    @Override
    public final synchronized boolean getBoolean(String key, boolean defValue) {
        Object value = values.get(key);
        return value != null ? (Boolean) value : defValue;
    }

    @Override
    public final synchronized boolean contains(String key) {
        return values.containsKey(key);
    }

    @Override
    public final PrefEditor edit() {
        // Each call gives an editor with its own change set; editors share nothing until they
        // apply.
        return new PrefEditor(this);
    }

    @Override
    public final void registerOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener) {
        throw new UnsupportedOperationException("The SDK preferences have no change listeners");
    }

    @Override
    public final void unregisterOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener) {
        throw new UnsupportedOperationException("The SDK preferences have no change listeners");
    }

    /**
     * Posted 100 ms after the first pending write: clears saveScheduled and, if writes are still
     * pending, saves off the main thread.
     */
    public static final class SaveTask implements Runnable {
        public final PrefStore store;

        public SaveTask(PrefStore store) {
            this.store = store;
        }

        @Override
        public final void run() {
            // Cleared before checking, so an apply during the save below posts a new task instead
            // of being missed.
            store.saveScheduled.set(false);
            if (store.pendingWrites.get() > 0) {
                // The task itself runs on the main handler, so the file write is moved to the
                // background pool.
                AsyncTask.execute(new Runnable() {
                    @Override
                    public void run() {
                        store.save();
                    }
                });
            }
        }
    }
}
