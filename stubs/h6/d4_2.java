// Stand-in for a bundled Google Play Billing helper type (not served here); callers only keep an
// unused reference to its instance f4_2.n.
package h6;

public final class d4_2 {
}
