/*
 * DES (ECB, PKCS5 padding) encryption of the phone number sent with SMS code requests and of the
 * payment JSON, as lowercase hex. Phone numbers use Constant.DesKey, payments Constant.DesKeyPay.
 */
package com.evribex.drive.station.util;

import com.evribex.drive.station.Constant;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class DesUtil {

    public static String encodePhone(String phone) {
        return encode(phone, Constant.DesKey);
    }

    public static String encodePay(String json) {
        return encode(json, Constant.DesKeyPay);
    }

    private static String encode(String text, String key) {
        try {
            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DES")
                    .generateSecret(new DESKeySpec(key.getBytes("UTF-8"))));
            byte[] bytes = cipher.doFinal(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                sb.append(Integer.toHexString((b & 0xff) | 0x100).substring(1));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
