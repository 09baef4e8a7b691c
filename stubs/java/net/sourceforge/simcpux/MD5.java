/*
 * Stand-in for the MD5 helper of the WeChat pay demo (net.sourceforge.simcpux), which no Maven
 * registry serves: the lowercase hex MD5 of some bytes.
 */
package net.sourceforge.simcpux;

import java.security.MessageDigest;

public final class MD5 {

    private MD5() {
    }

    /** Lowercase hex MD5 of buffer, or null when MD5 is unavailable. */
    public static String getMessageDigest(byte[] buffer) {
        try {
            byte[] md = MessageDigest.getInstance("MD5").digest(buffer);
            StringBuilder sb = new StringBuilder(md.length * 2);
            for (byte b : md) {
                sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
