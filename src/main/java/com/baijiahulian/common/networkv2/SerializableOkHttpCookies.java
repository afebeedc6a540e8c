/*
 * Lets a Cookie pass through Java serialization by writing nine of its attributes in a fixed order
 * and rebuilding it with Cookie.Builder on reading. The Cookie field is transient, so these two
 * methods make up the whole serialized form. getCookies returns the rebuilt Cookie afterwards.
 */
package com.baijiahulian.common.networkv2;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import okhttp3.Cookie;

/**
 * Java-serializable form of an okhttp Cookie, for the cookie store in HttpClient2: the cookie's
 * attributes are written field by field and the Cookie is rebuilt on reading.
 */
public class SerializableOkHttpCookies implements Serializable {
    private static final long serialVersionUID = 1L;

    private transient Cookie cookies;

    public SerializableOkHttpCookies(Cookie cookies) {
        this.cookies = cookies;
    }

    public Cookie getCookies() {
        return this.cookies;
    }

    /**
     * readObject reads the same nine values in this order. Changing the order or set of values
     * here without changing it there breaks reading of cookies already stored, since
     * serialVersionUID stays 1.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        out.writeObject(this.cookies.name());
        out.writeObject(this.cookies.value());
        out.writeLong(this.cookies.expiresAt());
        out.writeObject(this.cookies.domain());
        out.writeObject(this.cookies.path());
        out.writeBoolean(this.cookies.secure());
        out.writeBoolean(this.cookies.httpOnly());
        out.writeBoolean(this.cookies.hostOnly());
        out.writeBoolean(this.cookies.persistent());
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        String name = (String) in.readObject();
        String value = (String) in.readObject();
        long expiresAt = in.readLong();
        String domain = (String) in.readObject();
        String path = (String) in.readObject();
        boolean secure = in.readBoolean();
        boolean httpOnly = in.readBoolean();
        boolean hostOnly = in.readBoolean();
        boolean persistent = in.readBoolean();
        Cookie.Builder builder = new Cookie.Builder().name(name).value(value).path(path);
        // A session cookie keeps okhttp's "no expiry"; setting expiresAt would make it persistent.
        if (persistent) {
            builder.expiresAt(expiresAt);
        }
        if (hostOnly) {
            // hostOnlyDomain makes the cookie match only that exact host, where domain() also
            // matches its subdomains.
            builder.hostOnlyDomain(domain);
        } else {
            builder.domain(domain);
        }
        if (secure) {
            builder.secure();
        }
        if (httpOnly) {
            builder.httpOnly();
        }
        // After deserialization this is a new Cookie with the saved attributes, not the object
        // first passed to the constructor.
        this.cookies = builder.build();
    }
}
