// Stand-in for the ads service's request holder (not served here): no members are called.
package requests;

public class AdRequestHolder {
}
