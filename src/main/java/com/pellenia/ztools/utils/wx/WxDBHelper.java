/*
 * Reads a text asset line by line, decodes each line from Base64, decrypts it with DES in CBC mode
 * with PKCS5 padding, and sorts the resulting paths into two lists by the flag after the comma.
 * The cipher is built on first use and cached in a static field. Any exception during reading ends
 * the read without notice, and the lines sorted before it are still returned.
 */
package com.pellenia.ztools.utils.wx;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * @Description DB相关工具类
 */
public class WxDBHelper {

    /**
     * Built lazily by getCipher and reused for every line of every call.
     */
    private static Cipher mCipher;
    /**
     * The same IV is used for every line, so each line must have been encrypted with this IV and
     * the key below.
     */
    private static final byte[] mIv = "12345678".getBytes();
    // 微信数据库解密key
    private static String key = "YOUR_DES_KEY";

    /**
     * Flag 0 goes to key 1, flag 1 goes to key 2, and any other flag is dropped; a decoded line
     * such as "a/b,1" lands in the key 2 list. A line with no comma or with a non-numeric flag
     * throws, and the catch stops reading there.
     */
    public static Map<Integer,List<String>> getWxPath(Context pContext){

        Map<Integer,List<String>> resultMap = new HashMap<>(2);

        List<String> otherPathList = new ArrayList<>();
        List<String> wellKnwonPathList = new ArrayList<>();
        resultMap.put(1,otherPathList);
        resultMap.put(2,wellKnwonPathList);

        // Try-with-resources closes the reader on every path, including after the catch below
        // swallows an exception.
        try (BufferedReader br = new BufferedReader(new InputStreamReader(pContext.getAssets().open("database/wechat.db")))) {
            do {
                String line = br.readLine();
                if (line != null) {
                    String result = decode(line);
                    if (!TextUtils.isEmpty(result)) {// 解码结果不为空
                        // 以，号分割，第一项是路径，第二项是分类值 0：other 1：APP
                        // The limit -1 keeps an empty flag after the comma.
                        String[] split = result.split(",", -1);
                        // An empty flag, as in "a/b,", counts as 0.
                        int classification = TextUtils.isEmpty(split[1]) ? 0 : Integer.parseInt(split[1]);
                        String rootDirPath = split[0];
                        if(classification == 0){
                            otherPathList.add(rootDirPath);
                        }else if(classification == 1){
                            wellKnwonPathList.add(rootDirPath);
                        }
                    }
                } else {
                    break;
                }
            } while (true);
        } catch (Exception e) {
        }

        return resultMap;
    }

    /**
     * Text that is not valid Base64 makes Base64.decode throw IllegalArgumentException, which is
     * not caught here and ends the read in getWxPath. The decrypted bytes become a string in the
     * platform default charset.
     */
    private static String decode(String pValue) {
        try {
            // A padding or block size failure returns "", which the caller skips.
            return new String(getCipher().doFinal(Base64.decode(pValue, Base64.DEFAULT)));
        } catch (BadPaddingException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e2) {
            e2.printStackTrace();
        }
        return "";
    }

    /**
     * Once setup succeeds, every later call returns the cached cipher and skips setup.
     */
    private static Cipher getCipher() {
        if (mCipher == null) {
            try {
                SecretKey deskey = SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key.getBytes()));
                mCipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
                // If setup fails, mCipher stays null and is retried on the next call. Meanwhile
                // decode throws, and getWxPath's catch ends the read.
                mCipher.init(Cipher.DECRYPT_MODE, deskey, new IvParameterSpec(mIv));
            } catch (Exception ignored) {
                ignored.printStackTrace();
            }
        }
        return mCipher;
    }
}
