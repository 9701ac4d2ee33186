/*
 * Creates RSA keys and encrypts or decrypts data of any length with RSA/ECB/PKCS1Padding by
 * cutting it into cipher-sized blocks. Keys come from a fresh 2048-bit pair, or from modulus and
 * exponent given as bytes or hex. Every method catches its checked exceptions, prints the trace
 * and returns null, so callers test for null. The string helpers share the static CHARSET, which
 * setCharset changes for all callers.
 */
package com.baidu.gamesdk.account;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.Key;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.RSAPrivateKeySpec;
import java.security.spec.RSAPublicKeySpec;

import javax.crypto.Cipher;

/**
 * Partition RSA utility class.
 */
public class RsaUtil {
    private static String TRANSFORMATION = "RSA/ECB/PKCS1Padding";
    private static String ALGORITHM = "RSA";
    private static String CHARSET = "utf-8";

    /**
     * generate key pair
     * 
     * @return RSA KeyPair
     */
    public static KeyPair generateKeyPair() {
        try {
            KeyPairGenerator kpg = KeyPairGenerator.getInstance(ALGORITHM);
            kpg.initialize(2048, new SecureRandom());
            return kpg.genKeyPair();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Construct a public key
     * 
     * @param module
     *            The module
     * @param publicExponent
     *            The publicExponent
     * @return RSAPublicKey
     */
    public static RSAPublicKey createPublicKey(byte[] module, byte[] publicExponent) {
        try {
            KeyFactory keyFactory = KeyFactory.getInstance(ALGORITHM);
            // BigInteger(byte[]) reads the bytes as signed two's complement. A modulus whose first
            // byte has its top bit set must therefore carry a leading zero byte, or it becomes
            // negative.
            RSAPublicKeySpec spec = new RSAPublicKeySpec(new BigInteger(module), new BigInteger(publicExponent));
            return (RSAPublicKey) keyFactory.generatePublic(spec);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (InvalidKeySpecException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Construct a public key
     * 
     * @param moduleHex
     *            Hex string of module
     * @param publicExponentHex
     *            Hex string of publicExponent
     * @return RSAPublicKey
     */
    public static RSAPublicKey createPublicKeyFromHex(String moduleHex, String publicExponentHex) {
        // toByteArray adds that sign byte when needed: hex ff gives bytes 00 ff, which
        // createPublicKey reads back as 255.
        return createPublicKey(new BigInteger(moduleHex, 16).toByteArray(), new BigInteger(publicExponentHex, 16)
                .toByteArray());
    }

    /**
     * Construct a private key
     * 
     * @param module
     *            The module
     * @param privateExponent
     *            The private Exponent
     * @return RSAPrivateKey
     */
    public static RSAPrivateKey createPrivateKey(byte[] module, byte[] privateExponent) {
        try {
            KeyFactory keyFactory = KeyFactory.getInstance(ALGORITHM);
            RSAPrivateKeySpec spec = new RSAPrivateKeySpec(new BigInteger(module), new BigInteger(privateExponent));
            return (RSAPrivateKey) keyFactory.generatePrivate(spec);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (InvalidKeySpecException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Construct a private key
     * 
     * @param moduleHex
     *            Hex string of module
     * @param privateExponentHex
     *            Hex string of private Exponent
     * @return RSAPrivateKey
     */
    public static RSAPrivateKey createPrivateKeyFromHex(String moduleHex, String privateExponentHex) {
        // An invalid hex string throws NumberFormatException here, outside any try block, instead
        // of returning null.
        return createPrivateKey(new BigInteger(moduleHex, 16).toByteArray(), new BigInteger(privateExponentHex, 16)
                .toByteArray());
    }

    /**
     * encrypt
     * 
     * @param key
     *            The public key or private key
     * @param data
     *            The data to be encrypted
     * @return Encrypted data
     */
    public static byte[] encrypt(Key key, byte[] data) {
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, key);
            // Input is split into blocks of blockSize bytes, and each block is encrypted by its
            // own doFinal into a slot of outputSize bytes. For example, with blockSize 245,
            // outputSize 256 and 300 input bytes: length is (300 + 244) / 245 = 2 and raw is 512
            // bytes. Bytes 0 to 244 go to offset 0, and the last 55 go to offset 256.
            int blockSize = cipher.getBlockSize();
            int outputSize = cipher.getOutputSize(data.length);
            int length = (data.length + blockSize - 1) / blockSize;
            byte[] raw = new byte[length * outputSize];
            int insize = 0;
            while (data.length - insize * blockSize > 0) {
                if (data.length - insize * blockSize > blockSize) {
                    cipher.doFinal(data, insize * blockSize, blockSize, raw, insize * outputSize);
                } else {
                    // The last block may be shorter, so its length is whatever remains of the
                    // data.
                    cipher.doFinal(data, insize * blockSize, data.length - insize * blockSize, raw, insize * outputSize);
                }
                insize++;
            }
            return raw;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * encrypt
     * 
     * @param key
     *            The public key or private key
     * @param text
     *            The data to be encrypted
     * @return Encrypted data
     */
    public static byte[] encrypt(Key key, String text) {
        try {
            return encrypt(key, text.getBytes(CHARSET));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * decrypt
     * 
     * @param key
     *            The public key or private key
     * @param data
     *            The data to be decrypted
     * @return Decrypted data
     */
    public static byte[] decrypt(Key key, byte[] data) {
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, key);
            // Ciphertext is read in steps of blockSize bytes, each decrypted by its own doFinal
            // and appended. data length must be a whole multiple of blockSize, because every step
            // asks for a full block.
            int blockSize = cipher.getBlockSize();
            ByteArrayOutputStream bout = new ByteArrayOutputStream(64);
            int j = 0;
            while (data.length - j * blockSize > 0) {
                bout.write(cipher.doFinal(data, j * blockSize, blockSize));
                j++;
            }
            return bout.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * decrypt
     * 
     * @param key
     *            The public key or private key
     * @param data
     *            The data to be decrypted
     * @return Decrypted String
     */
    public static String decryptToString(Key key, byte[] data) {
        try {
            byte[] decrypted = decrypt(key, data);
            if (decrypted == null) {
                return null;
            }
            return new String(decrypted, CHARSET);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Get the current character set
     * 
     * @return Character set
     */
    public static String getCharset() {
        return CHARSET;
    }

    /**
     * Set character encoding
     * 
     * @param charSet
     *            Character set to be set
     */
    public static void setCharset(String charSet) {
        // Affects every later encrypt(Key, String) and decryptToString call; an unknown charset
        // name makes those return null.
        CHARSET = charSet;
    }
}
