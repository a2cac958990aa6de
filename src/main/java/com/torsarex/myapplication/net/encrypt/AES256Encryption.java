/*
 * Encrypts and decrypts bytes with AES in ECB mode with PKCS7 padding, using the Bouncy Castle
 * provider and the static key. appDecrypt unwraps a Base64 reply into braced JSON text, and main
 * runs an encrypt-then-decrypt round trip.
 */
package com.torsarex.myapplication.net.encrypt;

import java.io.UnsupportedEncodingException;
import java.security.Key;
import java.security.Security;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

public class AES256Encryption {
    /**
     * Read again on every encrypt and decrypt call, so reassigning it changes the key for later
     * calls. Its getBytes() length must be 16, 24 or 32 bytes, or cipher.init throws.
     */
    public static String key = "YOUR_32_BYTE_AES_KEY_PLACEHOLDER";

    public static final String KEY_ALGORITHM = "AES";
    public static final String CIPHER_ALGORITHM = "AES/ECB/PKCS7Padding";// 默认的加密算法

    /**
     * 生成密钥key对象
     *
     * @param key
     *            密钥字节数组
     * @return 密钥对象
     * @throws Exception
     */
    public static Key toKey(byte[] key) throws Exception {
        // 生成密钥
        SecretKey secretKey = new SecretKeySpec(key, KEY_ALGORITHM);
        // The length is not checked here; a wrong key length only fails later, at cipher.init.
        return secretKey;
    }

    /**
     * 加密数据
     *
     * @param data
     *            待加密数据
     * @return byte[] 加密后的数据
     */
    public static byte[] encrypt(byte[] data) throws Exception {
        // 还原密钥
        Key k = toKey(key.getBytes());
        // Adding the provider again on later calls leaves the installed one unchanged, because
        // addProvider refuses a provider already installed.
        Security.addProvider(new BouncyCastleProvider());//导入Bouncy Castle
        // 实例化
        Cipher cipher = Cipher.getInstance(CIPHER_ALGORITHM,"BC");
        cipher.init(Cipher.ENCRYPT_MODE, k);
        return cipher.doFinal(data);
    }

    /**
     * 解密数据
     * @param data
     * 待解密数据
     * @return byte[] 解密后的数据
     */
    public static byte[] decrypt(byte[] data) throws Exception {
        // 还原密钥
        Key k = toKey(key.getBytes());
        Security.addProvider(new BouncyCastleProvider());//导入Bouncy Castle
        // 实例化
        Cipher cipher = Cipher.getInstance(CIPHER_ALGORITHM);
        cipher.init(Cipher.DECRYPT_MODE, k);
        return cipher.doFinal(data);
    }

    public static String appDecrypt(String data) throws Exception {
        String mybeforeString,aifterString;
        // A space is not a Base64 character, so each space is turned back into '+' before
        // decoding.
        if (data.contains("/")||data.length()>3){
            if(data.contains(" ")){
                data = data.replaceAll(" ","\\+");
            }
        }

        // Drops the first and last character before Base64 decoding, so input shorter than two
        // characters throws. The decrypted bytes are turned into text with the platform charset.
        aifterString = new String(decrypt(Base64Util.decode(data.substring(1,data.length()-1))));
        mybeforeString = "{" +aifterString+ "}";

        // Turns single-quoted pairs into JSON; for example, decrypted text 'a':'b' becomes
        // {"a":"b"}.
        if(mybeforeString.contains("\'")){
            mybeforeString = mybeforeString.replaceAll("\'","\"");
        }

        return mybeforeString;
    }

    /**
     * 测试
     *
     * @throws UnsupportedEncodingException
     */
    public static void main(String[] args) throws UnsupportedEncodingException {
        // The round trip should print the same text before encryption and after decryption.
        String macString = "'method':'getCode','userid':'','token':'','params':{'phone':'13800000000','type':'1'}";
        System.out.println("原文" + macString);
        System.out.println(key.length());
        try {
            byte[] encryptedBytes = encrypt(macString.getBytes());
            String encrypted = Base64Util.encode(encryptedBytes);
            System.out.println("加密后的String:"+encrypted);

            byte[] macStringEnc = Base64Util.decode(encrypted);
            try {
                byte[] caseDec = decrypt(macStringEnc);
                System.out.println("解密后" + new String(caseDec));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
