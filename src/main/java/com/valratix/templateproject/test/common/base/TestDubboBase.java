/*
 * Base for Dubbo tests: init reads the subclass's Facade annotation into static fields before its
 * tests run, and invoke passes those fields with the test's parameters to DubboUtil.
 */
package com.valratix.templateproject.test.common.base;

import com.valratix.templateproject.test.common.annotations.Facade;
import com.valratix.templateproject.test.common.utils.DubboUtil;

import java.util.Map;

import org.testng.annotations.BeforeClass;

/**
 * dubbo了接口测试基类
 */
public class TestDubboBase extends BaseTest {
    /**
     * Static, so shared by every subclass; they hold the values of whichever test class last ran
     * init.
     */
    private static String facadeName;
    private static String method;
    private static String request;

    /**
     * 测试基类初始化,后续继承的测试子类可在初始化方法执行后执行其他初始化方法
     */
    @BeforeClass
    public void init() {
        Facade facade = this.getClass().getAnnotation(Facade.class);
        method = facade.method();
        facadeName = facade.name();
        request = facade.request();
    }

    /**
     * 测试用例调用Dubbo接口,接口信息取自类上的Facade注解
     *
     * @param params 调用接口的参数
     * @return 调用接口的返回值
     */
    public Object invoke(Map<String, Object> params) {
        return DubboUtil.invoke(method, facadeName, request, params);
    }
}
