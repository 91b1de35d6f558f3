// Stand-in for a Google measurement (Firebase Analytics) internal (not served here): a stored
// long setting of the service, such as the last engagement time.
package m6;

public final class i3_2 {
    public volatile long value;

    public void b(long value) {
        this.value = value;
    }
}
