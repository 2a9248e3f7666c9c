/*
 * Converts an OkHttp Cookie to and from a hex string by Java-serializing a wrapper whose custom
 * writeObject and readObject write the cookie's fields by hand in a fixed order. serialize stores
 * the cookie in the transient field, writes this object through an ObjectOutputStream and
 * hex-encodes the bytes. deserialize hex-decodes the string, reads a SerializableCookie back and
 * returns the cookie that its readObject rebuilt. An I/O failure makes either direction return
 * null, and deserialize also returns null when the class cannot be found.
 */
package com.vk.core.network.cookies.persistence;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import okhttp3.Cookie;

/**
 * Сериализует куки в виде строки.
 */
public class SerializableCookie implements Serializable {

    private static final long serialVersionUID = -8594045714036645534L;
    private static final String TAG = SerializableCookie.class.getSimpleName();

    /**
     * Transient so default serialization skips it; writeObject and readObject handle its fields,
     * and serialize must set it before writing.
     */
    private transient Cookie cookie;
    private static long NO_EXPIRY = 0;

    static {
        // Becomes -1. It is written in place of an expiry for non-persistent cookies, and
        // readObject then leaves the builder's expiry unset.
        NO_EXPIRY = 0 - 1L;
    }

    /**
     * Each byte becomes exactly two lowercase hex digits, padded below 16: 0x0A gives "0a" and
     * 0xFF gives "ff", so the output is twice the input length.
     */
    private static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            int v = b & 0xff;
            if (v < 16) {
                sb.append('0');
            }
            sb.append(Integer.toHexString(v));
        }
        return sb.toString();
    }

    /**
     * Reads two characters per byte, high nibble first: "0a" gives (0 << 4) + 10 = 10. Expects an
     * even-length string of hex digits, as toHex produces.
     */
    private static byte[] fromHex(String hexString) {
        int length = hexString.length();
        byte[] buffer = new byte[length / 2];
        for (int k = 0; k < length; k += 2) {
            int h = Character.digit(hexString.charAt(k), 16) << 4;
            int l = Character.digit(hexString.charAt(k + 1), 16);
            buffer[k / 2] = (byte) (h + l);
        }
        return buffer;
    }

    //region Serialization
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        Cookie.Builder builder = new Cookie.Builder();
        // Fields are read in exactly the order writeObject writes them, so changing one side
        // without the other breaks every stored cookie.
        builder.name((String) in.readObject());
        builder.value((String) in.readObject());
        long expiresAt = in.readLong();
        if (expiresAt != NO_EXPIRY) {
            builder.expiresAt(expiresAt);
        }
        String domain = (String) in.readObject();
        builder.domain(domain);
        builder.path((String) in.readObject());
        if (in.readBoolean()) {
            builder.secure();
        }
        if (in.readBoolean()) {
            builder.httpOnly();
        }
        if (in.readBoolean()) {
            // Replaces the domain set above with the same value and marks the cookie host-only,
            // which restores the flag written by writeObject.
            builder.hostOnlyDomain(domain);
        }

        cookie = builder.build();
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
        out.writeObject(cookie.name());
        out.writeObject(cookie.value());
        // Only persistent cookies carry a real expiry; the others store the sentinel.
        out.writeLong(cookie.persistent() ? cookie.expiresAt() : NO_EXPIRY);
        out.writeObject(cookie.domain());
        out.writeObject(cookie.path());
        out.writeBoolean(cookie.secure());
        out.writeBoolean(cookie.httpOnly());
        out.writeBoolean(cookie.hostOnly());
    }
    //endregion

    public String serialize(Cookie cookie) {
        this.cookie = cookie;

        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        ObjectOutputStream oos = null;

        try {
            oos = new ObjectOutputStream(bos);
            // Writing this object invokes the private writeObject above, which encodes the cookie
            // field.
            oos.writeObject(this);

            return toHex(bos.toByteArray());
        } catch (IOException e) {
            return null;
        } finally {
            if (oos != null) {
                try {
                    oos.close();
                } catch (IOException e) {
                    // closing quietly
                }
            }
        }
    }

    public Cookie deserialize(String cookieString) {
        ByteArrayInputStream bis = new ByteArrayInputStream(fromHex(cookieString));
        ObjectInputStream ois = null;

        try {
            ois = new ObjectInputStream(bis);
            // Reading the object runs the private readObject, which fills cookie on the new
            // instance.
            return ((SerializableCookie) ois.readObject()).cookie;
        } catch (IOException e) {
        } catch (ClassNotFoundException e) {
        } finally {
            if (ois != null) {
                try {
                    ois.close();
                } catch (IOException e) {
                }
            }
        }

        return null;
    }
}
