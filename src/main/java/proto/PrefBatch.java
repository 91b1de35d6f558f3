/*
 * Two lists of setting entries plus clear flags; the has-methods test presence bits, so a clear
 * flag sent as false differs from one never sent, while remoteSettingsUpdated has no bit.
 */
package proto;

/**
 * Settings sent by the server: entries for the external store and the settings store, each
 * optionally cleared first. bitField0 1 marks clearExternal, 2 clearSettings.
 */
public final class PrefBatch extends ProtoMessage {
    public static final PrefBatch DEFAULT_INSTANCE = new PrefBatch();

    public int bitField0;
    public ProtoFieldList externalEntries = new ProtoFieldList();
    public ProtoFieldList settingEntries = new ProtoFieldList();
    public boolean clearExternal;
    public boolean clearSettings;
    public boolean remoteSettingsUpdated;

    public boolean hasClearExternal() {
        return (bitField0 & 1) != 0;
    }

    public boolean hasClearSettings() {
        return (bitField0 & 2) != 0;
    }
}
