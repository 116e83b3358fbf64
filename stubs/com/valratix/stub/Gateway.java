/*
 * Verifies a SHA256withRSA sign over appid, method, version and content joined in sorted key=value
 * pairs, then prices the content JSON through the given service; a bad sign, another method or a
 * rejected request answers code FAIL.
 */
package com.valratix.stub;

import cn.hutool.core.codec.Base64;
import cn.hutool.core.map.MapUtil;
import cn.hutool.core.util.StrUtil;
import cn.hutool.crypto.SecureUtil;
import cn.hutool.crypto.asymmetric.SignAlgorithm;
import cn.hutool.http.server.HttpServerRequest;
import cn.hutool.http.server.SimpleServer;
import cn.hutool.json.JSONUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the API gateway: verifies the SHA256withRSA sign of appid, method, version and content with the
 * public key of conf.setting's [gw] prikey, and answers api price.total from the sample service.
 */
public class Gateway {
    private static final String PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDWDixFCoqNwqDuL9UquZJNtuGMasFn/LO0tJaG/EAYwSjOXmyi/24r/QDDwuP6mRwGr9XoDkEzcroVDCA8jxpx6n2p3ZZVJ2IJK+Hy3gpgz2wZdl+tL2CMv//+ZmFwjzJP5sjBtMJRq4sxKu3OhJYhc9BU5/dBsrlukYyNHBg2uwIDAQAB";

    public static SimpleServer start(String host, int port, String path, PriceFacade service) {
        SimpleServer server = new SimpleServer(host, port);
        server.addAction(path, (request, response) -> response.write(answer(request, service), "application/json"));
        server.start();
        return server;
    }

    private static String answer(HttpServerRequest request, PriceFacade service) {
        Map<String, String> signed = new HashMap<>();
        for (String key : new String[]{"appid", "method", "version", "content"}) {
            signed.put(key, request.getParam(key));
        }
        try {
            byte[] content = StrUtil.utf8Bytes(MapUtil.sortJoin(signed, "&", "=", true));
            if (!SecureUtil.sign(SignAlgorithm.SHA256withRSA, null, PUBLIC_KEY).verify(content, Base64.decode(request.getParam("sign")))) {
                return error("invalid sign");
            }
        } catch (RuntimeException e) {
            return error("invalid sign");
        }
        if (!"price.total".equals(signed.get("method"))) {
            return error("unknown api: " + signed.get("method"));
        }
        try {
            long total = service.total(JSONUtil.toBean(signed.get("content"), PriceRequest.class));
            return JSONUtil.createObj().set("code", "SUCCESS").set("result", total).toString();
        } catch (IllegalArgumentException e) {
            return error(e.getMessage());
        }
    }

    private static String error(String msg) {
        return JSONUtil.createObj().set("code", "FAIL").set("msg", msg).toString();
    }
}
