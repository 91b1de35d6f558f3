package com.appbrain.ads;

public interface Listener {
    void update(int width, int height);

    void show();

    void dismiss();

    void reset();

    void onBack();

    /**
     * Nested interface with no members; implementing it adds no methods.
     */
    interface Marker {
    }
}
