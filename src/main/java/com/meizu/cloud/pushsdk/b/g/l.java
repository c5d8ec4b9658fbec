/*
 * Closeable, flushable contract whose one data method a receives a Buffer and a byte count; c
 * builds on it.
 */
package com.meizu.cloud.pushsdk.b.g;

import java.io.Closeable;
import java.io.Flushable;
import java.io.IOException;

import unnamed.Buffer;

public interface l extends Closeable, Flushable {
    
    void a(Buffer source, long byteCount) throws IOException;
    
    @Override
    void close() throws IOException;
    
    @Override
    void flush() throws IOException;
}
