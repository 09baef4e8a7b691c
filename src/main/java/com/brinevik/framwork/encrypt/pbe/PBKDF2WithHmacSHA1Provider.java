/*
 * Defines a JCA Provider that, when built, registers one SecretKeyFactory entry mapping the name
 * PBKDF2WithHmacSHA1 to the nested class PBKDF2WithHmacSHA1UTF8 of SHA1. Lookups by that name
 * resolve through this provider only after it is installed.
 */
package com.brinevik.framwork.encrypt.pbe;

import java.security.AccessController;
import java.security.PrivilegedAction;
import java.security.Provider;

public class PBKDF2WithHmacSHA1Provider extends Provider
{
	private static final long serialVersionUID = 1L;

	/**
	 * Binary name of SHA1; the nested class is named by appending "$" and its simple name.
	 */
	private static final String PREFIX = SHA1.class.getName();

    public PBKDF2WithHmacSHA1Provider()
    {
        super("BC", 1.505, "BouncyCastle Security Provider v1.51b");

        // Putting provider properties is a permission-checked action, so setup runs in
        // doPrivileged.
        AccessController.doPrivileged(new PrivilegedAction()
        {
            public Object run()
            {
                setup();

                return null;
            }
        });
    }

    private void setup()
    {
        put("SecretKeyFactory.PBKDF2WithHmacSHA1", PREFIX + "$PBKDF2WithHmacSHA1UTF8");
    }
}
