/*
 * Encrypts text with one embedded RSA public key and PKCS#1 padding, then Base64-encodes the
 * result. It also runs the same key in decrypt mode over Base64 input to recover text. encoder and
 * decoder handle a single block, while encoderEx and decoderEx split long text into chunks,
 * process each alone and join them with "^^". Failures are printed or dropped and yield null
 * instead of throwing.
 */
package com.oblalio.ad.util;

import android.annotation.SuppressLint;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RSA {

	private static final String RSA_PUBLIC = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDzfcQWYCfcCtxQBi0vsZ0VVoB+\rDY5GR7vH1bKvUQtGxVqlJFQBu6jH1FxQY1A59XZHVUe9oGc4cBkUUaem60/027d0\r584H6rJammFIpztD6PBNmeedUcKUt7qM/S+olHBFuMuC5Q7yAZFeQ0GHDcQ0jS1h\ry70nU5iaqQaqAlxLfwIDAQAB";
	private static final String ALGORITHM = "RSA";
	/**
	 * Parses the Base64 X.509 SubjectPublicKeyInfo bytes into a PublicKey; the key is rebuilt on
	 * every call, not cached.
	 */
	private static PublicKey getPublicKeyFromX509(String algorithm, String bysKey) throws NoSuchAlgorithmException, Exception {
        byte[] decodedKey = Base64.decode(bysKey, Base64.DEFAULT);
        X509EncodedKeySpec x509 = new X509EncodedKeySpec(decodedKey);

        KeyFactory keyFactory = KeyFactory.getInstance(algorithm);
        return keyFactory.generatePublic(x509);
    }
    @SuppressLint("TrulyRandom") private static String encryptByPublic(String content) {
        try {
            PublicKey pubkey = getPublicKeyFromX509(ALGORITHM, RSA_PUBLIC);
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, pubkey);

            byte plaintext[] = content.getBytes("UTF-8");
            // The whole UTF-8 text goes into one RSA block. Input longer than the key allows makes
            // doFinal throw, and the method then returns null; encoderEx keeps chunks short for
            // this reason.
            byte[] output = cipher.doFinal(plaintext);


            // Base64.DEFAULT inserts line breaks, so the output can contain newlines.
            return new String(Base64.encode(output, Base64.DEFAULT));
        }

        catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }
    private static String decryptByPublic(String content) {
        try {
            PublicKey pubkey = getPublicKeyFromX509(ALGORITHM, RSA_PUBLIC);
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, pubkey);

            InputStream ins = new ByteArrayInputStream(Base64.decode(content, Base64.DEFAULT));
            ByteArrayOutputStream writer = new ByteArrayOutputStream();
            int bufl;
            // Decoded input is processed in 128-byte blocks, each run through its own doFinal. A
            // shorter final block is copied to its exact length so that no leftover bytes from buf
            // are decrypted.
            byte[] buf = new byte[128];
            while ((bufl = ins.read(buf)) != -1) {
                byte[] block = null;
                if (buf.length == bufl) {
                    block = buf;
                } else {
                    block = new byte[bufl];
                    for (int i = 0; i < bufl; i++) {
                        block[i] = buf[i];
                    }
                }
                // Each block's output is appended in order, so the result is all the decrypted
                // blocks joined together.
                writer.write(cipher.doFinal(block));
            }

            return new String(writer.toByteArray(), "utf-8");
        } catch (Exception e) {
        }

        // Any failure, including a single bad block, is swallowed and gives null.
        return null;
    }
    public static String encoder(String s) {
        return encryptByPublic(s);
    }
    public static String encoderEx(String s){
        // 117/3 is 39 characters per chunk. A UTF-16 char takes at most 3 UTF-8 bytes, so each
        // chunk encodes to at most 117 bytes.
        int seqLength=117/3;
        float temp=s.length()*1.0f/seqLength;
        // Rounds the chunk count up: 100 chars gives 2.56, so there are 3 chunks of 39, 39 and 22
        // chars.
        if(temp>(int)temp)
            temp+=1;
        String[] ss=new String[(int)temp];
        StringBuilder stringBuilder=new StringBuilder();
        for(int i=0;i<ss.length;i++){
            int first=i*seqLength;
            int last=(i+1)*seqLength;
            if(last>s.length()) last=s.length();
            ss[i]=s.substring(first,last);
            stringBuilder.append(encoder(ss[i])+"^^");
        }
        // Drops the trailing "^^"; an empty input makes no chunks and is returned as it is.
        return stringBuilder.length()!=0?stringBuilder.substring(0,stringBuilder.length()-2):s;
    }
    public static String decoder(String s) {
        return decryptByPublic(s);
    }
    public static String decoderEx(String s){
        StringBuilder stringBuilder=new StringBuilder();
        if(s!=null){
            // Splits on the literal "^^" that encoderEx puts between chunks; a null input skips
            // the loop and null is returned.
            String[] ss=s.split("\\^\\^");
            for(String temp:ss){
                String plain=decryptByPublic(temp);
                // A chunk that fails to decrypt fails the whole text.
                if(plain==null) return null;
                stringBuilder.append(plain);
            }
        }
        // If nothing was appended, for example when every chunk decrypts to empty text, the input
        // itself is returned.
        return stringBuilder.length()!=0?stringBuilder.toString():s;
    }
}
