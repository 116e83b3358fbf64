/*
 * Tests the price service over Dubbo in four ways. Fixed calls go through the inherited invoke.
 * Checks confirm that AssertUtil's exception assertions fail when they should. A ZooKeeper query
 * checks that repeated calls leave only one consumer registered, and data-driven rows are read
 * from cases/price.json.
 */
package com.valratix.templateproject.test.cases;

import cn.hutool.json.JSONObject;
import cn.hutool.setting.Setting;

import com.valratix.templateproject.test.common.annotations.CaseDescription;
import com.valratix.templateproject.test.common.annotations.Facade;
import com.valratix.templateproject.test.common.base.TestDubboBase;
import com.valratix.templateproject.test.common.exception.RpcInvokeException;
import com.valratix.templateproject.test.common.utils.AssertUtil;
import com.valratix.templateproject.test.common.utils.DubboUtil;

import java.net.URI;
import java.util.Map;
import java.util.function.Supplier;

import org.apache.curator.framework.CuratorFramework;
import org.apache.curator.framework.CuratorFrameworkFactory;
import org.apache.curator.retry.RetryOneTime;
import org.testng.Assert;
import org.testng.annotations.DataProvider;
import org.testng.annotations.Test;

/**
 * 示例用例:Dubbo泛化调用stubs/中的示例服务
 */
@Facade(name = "com.valratix.stub.PriceFacade", method = "total", request = "com.valratix.stub.PriceRequest")
public class PriceDubboTest extends TestDubboBase {

    @Test
    @CaseDescription(name = "total price", precondition = "the provider is registered", steps = "invoke total with quantity 3, unitPrice 250", expected = "750")
    public void total() {
        // 3 × 250 = 750, compared with the long 750L.
        Assert.assertEquals(invoke(Map.of("quantity", 3, "unitPrice", 250)), 750L);
    }

    @Test
    public void rejected() {
        // The call is wrapped in a Supplier, so the assertions receive the call itself rather than
        // its result.
        Supplier<Object> call = () -> invoke(Map.of("quantity", 0, "unitPrice", 250));
        AssertUtil.assertExceptionClass("java.lang.IllegalArgumentException", call);
        AssertUtil.assertExceptionMsg("quantity must be positive", call);
    }

    @Test
    public void exceptionAssertionsFailOnMismatchOrNoException() {
        Supplier<Object> rejected = () -> invoke(Map.of("quantity", 0, "unitPrice", 250));
        Supplier<Object> accepted = () -> invoke(Map.of("quantity", 1, "unitPrice", 250));
        // Each line expects an AssertionError: a wrong class name must fail, an absent message
        // part must fail, and both assertions must fail when the call (quantity 1) returns
        // normally.
        Assert.expectThrows(AssertionError.class, () -> AssertUtil.assertExceptionClass("java.lang.IllegalStateException", rejected));
        Assert.expectThrows(AssertionError.class, () -> AssertUtil.assertExceptionMsg("unitPrice", rejected));
        Assert.expectThrows(AssertionError.class, () -> AssertUtil.assertExceptionClass("java.lang.IllegalArgumentException", accepted));
        Assert.expectThrows(AssertionError.class, () -> AssertUtil.assertExceptionMsg("quantity", accepted));
    }

    @Test
    public void callsShareOneReference() throws Exception {
        invoke(Map.of("quantity", 1, "unitPrice", 1));
        invoke(Map.of("quantity", 2, "unitPrice", 1));
        String registry = URI.create(new Setting("conf.setting").getByGroup("address", "dubbo")).getAuthority();
        // RetryOneTime(100) retries a failed operation once after 100 ms, and try-with-resources
        // closes the client.
        try (CuratorFramework zooKeeper = CuratorFrameworkFactory.newClient(registry, new RetryOneTime(100))) {
            zooKeeper.start();
            // The two calls above must leave exactly one entry under the interface's consumers
            // node.
            Assert.assertEquals(zooKeeper.getChildren().forPath("/dubbo/com.valratix.stub.PriceFacade/consumers").size(), 1);
        }
    }

    @DataProvider
    public Object[][] cases() {
        // Each row supplies the six dataDriven arguments, in order.
        return DubboUtil.getConf("cases/price.json");
    }

    /**
     * assertions: the answer as text, or the provider's exception message when it rejects the request
     */
    @Test(dataProvider = "cases")
    public void dataDriven(String description, String name, String facade, String request, JSONObject param, String assertions) {
        Object answer;
        try {
            answer = DubboUtil.invoke(name, facade, request, param);
        } catch (RpcInvokeException e) {
            // Only RpcInvokeException is turned into an answer; any other exception fails the
            // case.
            answer = e.getExceptionMsg();
        }
        // String.valueOf lets a numeric answer such as 750 match the text 750 in the row;
        // description labels the failure.
        Assert.assertEquals(String.valueOf(answer), assertions, description);
    }
}
