/*
 * Holds the session state from the handshake, each piece set and read back as stored; the getters
 * hand out the stored arrays themselves, not copies.
 */
package com.baidu.gamesdk.account;

import java.nio.charset.StandardCharsets;

/** The session from the handshake: its 32-byte id and the AES key of type-4 traffic. */
public class SessionCipher {
    private byte[] key;
    private byte[] encryptKey;

    public byte[] getKey() {
        return key;
    }

    /** The id as sent in each request's SessionID. */
    public String getSessionId() {
        // Decoded afresh on every call, so it always follows the latest setKey.
        return new String(key, StandardCharsets.UTF_8);
    }

    public void setKey(byte[] key) {
        this.key = key;
    }

    public byte[] getEncryptKey() {
        return encryptKey;
    }

    public void setEncryptKey(byte[] encryptKey) {
        this.encryptKey = encryptKey;
    }
}
