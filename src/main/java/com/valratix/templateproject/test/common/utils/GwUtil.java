/*
 * Calls API-gateway methods over HTTP. The static block loads appid, version, timeout, private key
 * and address from the gw group of conf.setting once. invoke wraps the caller's parameters as JSON
 * in a signed form and posts it, and getSign produces the signature from the other form fields.
 */
package com.valratix.templateproject.test.common.utils;

import cn.hutool.core.util.RandomUtil;
import cn.hutool.core.util.StrUtil;
import cn.hutool.http.HttpUtil;
import cn.hutool.json.JSONUtil;
import cn.hutool.setting.Setting;
import cn.hutool.system.SystemUtil;

import com.google.common.collect.Maps;

import java.util.Map;
import java.util.Optional;

/**
 * API网关接口调用
 **/
public class GwUtil {
    private static final String GW_SETTING_GROUP = "gw";
    private static String appid;
    private static String version;
    private static String address;
    private static String prikey;
    private static Integer timeout;
    private static Setting setting = new Setting("conf.setting");

    static {
        version = setting.getByGroup("version", GW_SETTING_GROUP);
        appid = setting.getByGroup("appid", GW_SETTING_GROUP);
        timeout = setting.getInt("timeout", GW_SETTING_GROUP);
        prikey = setting.getByGroup("prikey", GW_SETTING_GROUP);
        // An address from SystemUtil overrides the gw group's address.
        address = SystemUtil.get("address");
        if (StrUtil.isBlank(address)) {
            address = setting.getByGroup("address", GW_SETTING_GROUP);
        }
    }

    /**
     * @param api    api name
     * @param params 请求参数
     * @return 调用api返回内容
     */
    public static String invoke(String api, Map<String, Object> params) {
        Map<String, Object> gwParams = Maps.newHashMap();
        gwParams.put("appid", appid);
        gwParams.put("method", api);
        gwParams.put("version", version);
        // All business parameters travel as one JSON string in content, for example {"id":1}.
        gwParams.put("content", JSONUtil.toJsonStr(params));
        // Signing happens before sign is added, so the signature covers only appid, method,
        // version and content.
        gwParams.put("sign", getSign(gwParams));
        // Posted as form fields to address, with timeout passed through in milliseconds.
        return HttpUtil.post(address, gwParams, timeout);
    }

    public static String getSign(Map<String, Object> gwParams) {
        if (StrUtil.isNotBlank(prikey)) {
            Map<String, String> signGwParams = Maps.newHashMap();
            for (String key : gwParams.keySet()) {
                // Null values, such as an unset appid, are dropped, and the rest are converted
                // with toString before signing.
                Optional<Object> value = Optional.ofNullable(gwParams.get(key));
                value.ifPresent(o -> signGwParams.put(key, o.toString()));
            }
            return RSAUtils.generateRSASign(prikey, signGwParams);
        } else {
            // 未配置私钥时返回随机占位签名
            return RandomUtil.randomNumbers(5);
        }
    }
}
