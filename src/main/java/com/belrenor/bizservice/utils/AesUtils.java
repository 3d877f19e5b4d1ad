/*
 * Encrypts and decrypts strings with AES in CBC mode with PKCS7 padding through the Bouncy Castle
 * provider, and carries the ciphertext as Base64 text. Each call registers the provider, builds
 * the key and IV from the raw bytes of the given strings, and runs a single doFinal. The two
 * methods undo each other only when they get the same key, IV and default charset.
 */
package com.belrenor.bizservice.utils;

import java.security.AlgorithmParameters;
import java.security.Security;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

public class AesUtils {


    public static String encryptWithPadding(String content,String key,String iv) throws Exception {

        // Empty content, as judged by StringUtils.isEmpty, returns null before any cipher work.
        if(StringUtils.isEmpty(content)){
            return null;
        }

        // addProvider leaves an already installed provider in place, so calling it on every use
        // keeps one registration. It must run before getInstance asks for "BC".
        Security.addProvider(new BouncyCastleProvider());
        byte[] cleartext = content.getBytes();
        // The key bytes must number 16, 24 or 32, and the IV must be 16 bytes, or init throws. A
        // 16-byte key gives AES-128.
        byte[] rawKey = key.getBytes();
        byte[] encodeIV = iv.getBytes();
        final Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding","BC");
        SecretKeySpec skeySpec = new SecretKeySpec(rawKey, "AES");
        AlgorithmParameters aesParams  = AlgorithmParameters.getInstance("AES");
        aesParams.init(new IvParameterSpec(encodeIV));
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec, aesParams );
        // Padding rounds up to whole 16-byte blocks. For example, the 3-byte "zrx" yields 16 bytes
        // of ciphertext, and 16 bytes of input yield 32.
        byte[] result = cipher.doFinal(cleartext);

        return Base64.encode(result);

    }

    public static String decryptWithPadding(String content,String key,String iv) throws Exception{

        if(StringUtils.isEmpty(content)){
            return null;
        }

        Security.addProvider(new BouncyCastleProvider());

        byte[] result = Base64.decode(content);
        byte[] rawKey = key.getBytes();
        byte[] encodeIV = iv.getBytes();
        final Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding","BC");
        SecretKeySpec skeySpec = new SecretKeySpec(rawKey, "AES");
        AlgorithmParameters aesParams  = AlgorithmParameters.getInstance("AES");
        aesParams.init(new IvParameterSpec(encodeIV));
        cipher.init(Cipher.DECRYPT_MODE, skeySpec, aesParams );
        byte[] cleartext = cipher.doFinal(result);

        // Decodes with the platform default charset, which matches the getBytes used when
        // encrypting. A wrong key or IV usually fails the padding check in doFinal with an
        // exception.
        return new String(cleartext);


    }



    /**
     * Prints the Base64 ciphertext of a sample string.
     */
    public static void main(String[] args) throws Exception {
        System.out.println(encryptWithPadding("zrx","YOUR_AES_KEY_16B","YOUR_AES_IV_16BY"));

    }




}
