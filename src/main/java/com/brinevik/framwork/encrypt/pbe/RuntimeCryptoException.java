/*
 * Unchecked base exception, extended by DataLengthException, with optional message.
 */
package com.brinevik.framwork.encrypt.pbe;

public class RuntimeCryptoException extends RuntimeException 
{
    public RuntimeCryptoException()
    {
        
    }

    public RuntimeCryptoException(String msg)
    {
        super(msg);
    }
}
