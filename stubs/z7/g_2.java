// Stand-in for Google's User Messaging Platform (not served here): told when the consent
// information has been updated (the name the callers use).
package z7;

public interface g_2 {
    void a();
}
