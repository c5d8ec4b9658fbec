/*
 * Sink contract extending l: the a overloads accept an m source, a long, a ByteString or bytes, b
 * accepts a String, and b() returns a Buffer.
 */
package com.meizu.cloud.pushsdk.b.g;

import java.io.IOException;

import unnamed.Buffer;
import unnamed.ByteString;

public interface c extends l {
    
    long a(m source) throws IOException;
    
    c a(long value) throws IOException;
    
    c a(ByteString byteString) throws IOException;
    
    c a(byte[] source) throws IOException;
    
    c a(byte[] source, int offset, int byteCount) throws IOException;
    
    c b(String string) throws IOException;
    
    Buffer b();
}
