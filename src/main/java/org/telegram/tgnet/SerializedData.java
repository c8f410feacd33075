/*
 * Holds either an outgoing byte sequence or an incoming one. The no-argument constructor makes a
 * writer over an in-memory byte stream, and the byte-array constructor makes a reader, so each
 * instance supports only the side it was built for. Integers travel as four big-endian bytes and
 * strings as a four-byte length followed by UTF-8 bytes, which is why readString undoes
 * writeString.
 */
package org.telegram.tgnet;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * A byte buffer that objects are written to ({@link TLObject#serializeToStream}) or read from.
 */
public class SerializedData {

    private ByteArrayOutputStream outBytes;
    private DataOutputStream out;
    private DataInputStream in;

    public SerializedData() {
        outBytes = new ByteArrayOutputStream();
        out = new DataOutputStream(outBytes);
    }

    public SerializedData(byte[] data) {
        in = new DataInputStream(new ByteArrayInputStream(data));
    }

    public void writeInt32(int x) {
        try {
            out.writeInt(x);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public void writeString(String s) {
        byte[] bytes = s.getBytes(StandardCharsets.UTF_8);
        try {
            // The prefix counts UTF-8 bytes, not characters: "hé" is written as length 3 followed
            // by three bytes.
            out.writeInt(bytes.length);
            out.write(bytes);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public int readInt32(boolean exception) {
        try {
            return in.readInt();
        } catch (IOException e) {
            if (exception) {
                throw new RuntimeException("read int32 error", e);
            }
            // When exception is false, running past the end yields 0 here, or null in readString,
            // instead of throwing.
            return 0;
        }
    }

    public String readString(boolean exception) {
        try {
            byte[] bytes = new byte[in.readInt()];
            in.readFully(bytes);
            return new String(bytes, StandardCharsets.UTF_8);
        } catch (IOException e) {
            if (exception) {
                throw new RuntimeException("read string error", e);
            }
            return null;
        }
    }

    public byte[] toByteArray() {
        // DataOutputStream writes straight through to the byte stream, so every byte written so
        // far is present without a flush.
        return outBytes.toByteArray();
    }

    public void cleanup() {
        try {
            if (out != null) {
                out.close();
            }
            if (in != null) {
                in.close();
            }
        } catch (IOException ignore) {
        }
        out = null;
        in = null;
        outBytes = null;
    }
}
