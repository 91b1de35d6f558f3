/*
 * A Builder keeps a message in instance plus a shared flag. Construction and toBuilder point
 * instance at an existing message, and copyOnWrite clones it once on the first write. build
 * returns instance and marks it shared again, so a later write clones anew instead of altering
 * what was returned. toByteArray and decode form the matching byte round trip, with decode
 * checking the class it reads.
 */
package proto;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Base of the SDK's messages. Fields are public and written through a Builder: copyOnWrite gives
 * the builder its own copy of the instance before each write, so DEFAULT_INSTANCE and built
 * messages never change. Messages are stored locally only (prefs, cached config), so the byte form
 * is plain Java serialization.
 */
public abstract class ProtoMessage implements Serializable, Cloneable {

    public byte[] toByteArray() {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try {
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(this);
            // Closing flushes the object stream's buffered bytes; reading the bytes before that
            // could return an incomplete stream.
            out.close();
        } catch (IOException e) {
            // ByteArrayOutputStream does not throw IOException itself, so this path is reached
            // through serialization failures, such as a field value that is not Serializable.
            throw new IllegalStateException(e);
        }
        return bytes.toByteArray();
    }

    public ProtoParser getParserForType() {
        return new ProtoParser(getClass());
    }

    /**
     * A builder over this message; the first write copies it.
     */
    public Builder toBuilder() {
        Builder builder = newBuilderForType();
        // shared stays true from the constructor, so the first setter clones this message rather
        // than writing into it.
        builder.instance = this;
        return builder;
    }

    /**
     * Messages with their own Builder return it here.
     */
    protected Builder newBuilderForType() {
        return new Builder(this);
    }

    protected ProtoMessage copy() {
        try {
            // Object.clone is shallow, so nested messages and lists stay shared between the copy
            // and its source.
            return (ProtoMessage) clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Reads a message of the given type back from toByteArray's bytes.
     */
    public static <T extends ProtoMessage> T decode(Class<T> type, byte[] data)
            throws ProtoParseException {
        Object message;
        try {
            message = new ObjectInputStream(new ByteArrayInputStream(data)).readObject();
        } catch (IOException | ClassNotFoundException e) {
            throw new ProtoParseException(e);
        }
        // readObject returns whatever class the bytes hold; this check turns a wrong type into
        // ProtoParseException rather than a later ClassCastException.
        if (!type.isInstance(message)) {
            throw new ProtoParseException("Not a " + type.getName());
        }
        return type.cast(message);
    }

    public static class Builder {
        public ProtoMessage instance;
        private final ProtoMessage defaultInstance;
        // True while instance is shared (the default, the source message or a built message).
        private boolean shared = true;

        protected Builder(ProtoMessage defaultInstance) {
            this.defaultInstance = defaultInstance;
            this.instance = defaultInstance;
        }

        public void copyOnWrite() {
            if (shared) {
                instance = instance.copy();
                shared = false;
            }
        }

        /**
         * Starts over from a fresh copy of the default, which may be written at once.
         */
        public Builder clear() {
            instance = defaultInstance.copy();
            shared = false;
            return this;
        }

        public ProtoMessage build() {
            shared = true;
            return instance;
        }
    }
}
