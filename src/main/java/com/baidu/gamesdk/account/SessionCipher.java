package com.baidu.gamesdk.account;

/** The session from the handshake: its 32-byte id and the AES key of type-4 traffic. */
public class SessionCipher {
    private byte[] key;
    private byte[] encryptKey;

    public byte[] getKey() {
        return key;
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
