package com.valratix.templateproject.test.common.base;

import com.valratix.templateproject.test.common.utils.ZTestReport;

import org.testng.annotations.Listeners;

/**
 * 接口测试基类
 */
@Listeners(value = ZTestReport.class)
public class BaseTest {

}
