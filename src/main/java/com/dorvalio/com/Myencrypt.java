/*
 * Turns strings into Base64 text with AES and back again. The public getenc and getdec only
 * delegate to the nested class, which builds a fresh Cipher and key on every call from the same
 * SALT bytes, so the two directions match. Null input gives null. A failure throws when encrypting
 * but returns null when decrypting.
 */
package com.dorvalio.com;

import android.util.Base64;

import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class Myencrypt {
    public static String getdec(String str){

        return DarKnight.getDecrypted(str);
    }

    public static String getenc(String str){

        return DarKnight.getEncrypted(str);
    }


    static class DarKnight {
        private static final String ALGORITHM = "AES";
        /**
         * The 16 characters give 16 bytes, so SecretKeySpec makes a 128-bit AES key; getBytes uses
         * the platform default charset.
         */
        private static final byte[] SALT =
                "YOUR_16_BYTE_KEY".getBytes();
        private static final String TAG = DarKnight.class.getSimpleName();

        static String getEncrypted(String data) {

            if (data == null)
                return null;

            Key key = getSalt();
            try {
                Cipher cipher;
                // Only the algorithm name is given, so mode and padding are the provider defaults,
                // and decryption must ask for the same name.
                cipher = Cipher.getInstance(ALGORITHM);
                cipher.init(Cipher.ENCRYPT_MODE, key);
                // Base64.DEFAULT adds line breaks, which Base64.decode in getDecrypted accepts.
                return Base64.encodeToString(cipher.doFinal(data.getBytes()),
                        Base64.DEFAULT);
            } catch (Exception e) {
                e.printStackTrace();
                throw new IllegalArgumentException(
                        "Failed to encrypt data");
            }
        }

        public static String getDecrypted(String data) {
            if (data == null)
                return null;

            Key key = getSalt();
            Cipher cipher;
            try {
                cipher = Cipher.getInstance(ALGORITHM);
                cipher.init(Cipher.DECRYPT_MODE, key);
                byte[] decodedValue = Base64.decode(data,
                        Base64.DEFAULT);
                byte[] decryptedVal = cipher.doFinal(decodedValue);
                return new String(decryptedVal);
            } catch (Exception e) {

                // Bad Base64, key or padding errors all land here, and the method falls through to
                // return null.
                e.printStackTrace();
            }
            return null;
        }

        static Key getSalt() {
            // we are creating key from salt

            return new SecretKeySpec(SALT, ALGORITHM);
        }
    }
}
