// Stand-in for the obfuscated recovery handler (e.a.a.a) that SecurePrefs hands to the
// encrypted store's init. The plain store in e_2 never needs recovery, so it has no members.
package e.a.a;

public class a {
}
