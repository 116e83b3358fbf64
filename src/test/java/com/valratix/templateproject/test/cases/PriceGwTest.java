/*
 * Calls the price service through the gateway using the inherited invoke, then checks the JSON
 * reply: code SUCCESS with a result, or code FAIL with a msg.
 */
package com.valratix.templateproject.test.cases;

import cn.hutool.json.JSONObject;
import cn.hutool.json.JSONUtil;

import com.valratix.templateproject.test.common.annotations.Facade;
import com.valratix.templateproject.test.common.base.TestGwBase;

import java.util.Map;

import org.testng.Assert;
import org.testng.annotations.Test;

/**
 * 示例用例:经API网关调用示例服务
 */
@Facade(name = "com.valratix.stub.PriceFacade", method = "total", request = "com.valratix.stub.PriceRequest", api = "price.total")
public class PriceGwTest extends TestGwBase {

    @Test
    public void total() {
        // 4 × 25 = 100.
        JSONObject answer = JSONUtil.parseObj(invoke(Map.of("quantity", 4, "unitPrice", 25)));
        Assert.assertEquals(answer.getStr("code"), "SUCCESS");
        Assert.assertEquals(answer.getLong("result"), 100L);
    }

    @Test
    public void rejected() {
        JSONObject answer = JSONUtil.parseObj(invoke(Map.of("quantity", -1, "unitPrice", 25)));
        Assert.assertEquals(answer.getStr("code"), "FAIL");
        // Expects the full message, including the rejected quantity -1, not just its start.
        Assert.assertEquals(answer.getStr("msg"), "quantity must be positive: -1");
    }
}
