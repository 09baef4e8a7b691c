/*
 * Unchecked exception extending RuntimeCryptoException, with optional message.
 */
package com.brinevik.framwork.encrypt.pbe;

public class DataLengthException 
    extends RuntimeCryptoException
{
    public DataLengthException()
    {
        
    }

    public DataLengthException(String msg)
    {
        super(msg);
    }
}
