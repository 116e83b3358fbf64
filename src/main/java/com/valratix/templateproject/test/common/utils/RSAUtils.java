/*
 * Builds a SHA256withRSA signature over a map of request parameters and returns it as Base64 text.
 */
package com.valratix.templateproject.test.common.utils;

import cn.hutool.core.codec.Base64;
import cn.hutool.core.map.MapUtil;
import cn.hutool.core.util.StrUtil;
import cn.hutool.crypto.SecureUtil;
import cn.hutool.crypto.asymmetric.SignAlgorithm;

import java.util.Map;

/**
 * RSA签名util
 */
public class RSAUtils {
    /**
     * @param prikey base64编码的PKCS#8私钥
     * @param params 参与签名的参数,按key排序后以key=value&key=value拼接
     * @return SHA256withRSA签名,base64编码
     */
    public static String generateRSASign(String prikey, Map<String, String> params) {
        // Keys are sorted before joining, so {b=2, a=1} gives a=1&b=2; passing false means entries
        // with a null value are not dropped.
        String content = MapUtil.sortJoin(params, "&", "=", false);
        // Only the private key is supplied, which is all signing needs; the UTF-8 bytes of the
        // joined text are what gets signed.
        return Base64.encode(SecureUtil.sign(SignAlgorithm.SHA256withRSA, prikey, null).sign(StrUtil.utf8Bytes(content)));
    }
}
