// Stand-in for Google Mobile Ads (not served here): told when MobileAds.initialize has finished
// (the name the callers use).
package c5;

public interface c_2 {
    void a(b_2 status);
}
