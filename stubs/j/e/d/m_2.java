/* Stand-in for the ad network SDK's session state (obfuscated j.e.d): whether the app is in the foreground. */
package j.e.d;

public final class m_2 {
    public Boolean k;
}
