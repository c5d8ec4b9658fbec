/*
 * Closeable contract whose b method takes a Buffer and a byte count and returns a long.
 */
package com.meizu.cloud.pushsdk.b.g;

import java.io.Closeable;
import java.io.IOException;

import unnamed.Buffer;

public interface m extends Closeable {
    
    long b(Buffer sink, long byteCount) throws IOException;
    
    @Override
    void close() throws IOException;
}
