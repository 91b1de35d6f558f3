/*
 * Reports free space on the data partition in KB, capped at Integer.MAX_VALUE, or -1 on any
 * failure; for example, 1,000,000 free 4096-byte blocks give 4,000,000.
 */
package app.browser;

import android.os.Environment;
import android.os.StatFs;

public class StorageInfo extends DeviceAgentInfo {
    @Override
    public final int getFreeStorageKb() {
        try {
            StatFs info = new StatFs(Environment.getDataDirectory().getPath());
            return (int) Math.min(
                    info.getAvailableBlocksLong() * info.getBlockSizeLong() / 1024L,
                    Integer.MAX_VALUE);
        } catch (Throwable t) {
            return -1;
        }
    }
}
