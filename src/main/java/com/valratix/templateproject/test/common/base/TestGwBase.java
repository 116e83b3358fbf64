/*
 * Base for gateway tests: init copies the subclass's Facade api into a static field, which the
 * static invoke hands to GwUtil with the request parameters.
 */
package com.valratix.templateproject.test.common.base;

import com.valratix.templateproject.test.common.annotations.Facade;
import com.valratix.templateproject.test.common.utils.GwUtil;

import java.util.Map;

import org.testng.annotations.BeforeClass;

/**
 * 网关接口测试基类
 */
public class TestGwBase extends BaseTest {
    private static String api;

    /**
     * Called before init has run, api is still null.
     */
    public static String invoke(Map<String, Object> params) {
        return GwUtil.invoke(api, params);
    }

    /**
     * 测试基类初始化,后续继承的测试子类可在初始化方法执行后执行其他初始化方法
     */
    @BeforeClass
    public void init() {
        Facade facade = this.getClass().getAnnotation(Facade.class);
        api = facade.api();
    }
}
