package com.valratix.templateproject.test.common.utils;

import com.valratix.templateproject.test.common.annotations.CaseDescription;
import com.valratix.templateproject.test.common.base.BaseTest;

import org.testng.Assert;
import org.testng.annotations.Test;

/**
 * The cases that ZTestReportTest runs through TestNG itself: one passes, one fails, one has a description.
 */
public class ReportCases extends BaseTest {
    @Test
    public void passes() {
    }

    @Test
    public void fails() {
        Assert.fail("boom");
    }

    @Test
    @CaseDescription(name = "described", precondition = "p", steps = "s", expected = "e")
    public void described() {
    }
}
