/*
 * Collects every test result from all suites into one HTML page and counts them per status.
 * generateReport walks each suite's passed, failed and skipped maps in that order. For each result
 * it adds a table row through row and bumps the matching counter. It then assembles the summary
 * line, header and rows into the page and writes it.
 */
package com.valratix.templateproject.test.common.utils;

import cn.hutool.core.io.FileUtil;
import cn.hutool.http.HtmlUtil;

import com.valratix.templateproject.test.common.annotations.CaseDescription;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.testng.IReporter;
import org.testng.IResultMap;
import org.testng.ISuite;
import org.testng.ISuiteResult;
import org.testng.ITestContext;
import org.testng.ITestResult;
import org.testng.xml.XmlSuite;

/**
 * 测试报告:运行结束后在TestNG的输出目录写report.html,并用FsMailUtil发送
 */
public class ZTestReport implements IReporter {
    /**
     * Indexed the same way as maps and totals in generateReport (0 passed, 1 failed, 2 skipped);
     * changing one order without the others mislabels rows.
     */
    private static final String[] RESULTS = {"passed", "failed", "skipped"};

    @Override
    public void generateReport(List<XmlSuite> xmlSuites, List<ISuite> suites, String outputDirectory) {
        StringBuilder rows = new StringBuilder();
        int[] totals = new int[RESULTS.length];
        for (ISuite suite : suites) {
            for (ISuiteResult suiteResult : suite.getResults().values()) {
                ITestContext context = suiteResult.getTestContext();
                IResultMap[] maps = {context.getPassedTests(), context.getFailedTests(), context.getSkippedTests()};
                for (int i = 0; i < maps.length; i++) {
                    for (ITestResult result : maps[i].getAllResults()) {
                        totals[i]++;
                        rows.append(row(result, RESULTS[i]));
                    }
                }
            }
        }
        // The header columns must stay in the same order as the cells that row builds.
        String html = "<html><head><meta charset=\"UTF-8\"><title>Test report</title></head><body><h2>Test report</h2>"
                + "<p>total " + (totals[0] + totals[1] + totals[2]) + ", passed " + totals[0] + ", failed " + totals[1]
                + ", skipped " + totals[2] + "</p><table border=\"1\"><tr><th>class</th><th>method</th><th>description</th>"
                + "<th>parameters</th><th>result</th><th>time (ms)</th><th>error</th></tr>" + rows + "</table></body></html>";
        // writeUtf8String returns the written File, which is then passed to the mail call.
        File report = FileUtil.writeUtf8String(html, FileUtil.file(outputDirectory, "report.html"));
        FsMailUtil.send("Test report", html, true, report);
    }

    private static String row(ITestResult result, String status) {
        // A method without CaseDescription gets an empty description cell.
        CaseDescription description = result.getMethod().getConstructorOrMethod().getMethod().getAnnotation(CaseDescription.class);
        // For name described, precondition p, steps s and expected e, the description reads
        // described; precondition: p; steps: s; expected: e. A case without parameters shows as
        // [], and the time is end minus start in ms.
        String[] cells = {result.getTestClass().getName(), result.getMethod().getMethodName(),
                description == null ? "" : description.name() + "; precondition: " + String.join(", ", description.precondition())
                        + "; steps: " + String.join(", ", description.steps()) + "; expected: " + String.join(", ", description.expected()),
                Arrays.toString(result.getParameters()), status, String.valueOf(result.getEndMillis() - result.getStartMillis()),
                result.getThrowable() == null ? "" : result.getThrowable().toString()};
        StringBuilder row = new StringBuilder("<tr>");
        for (String cell : cells) {
            // Escaping every cell keeps text such as an exception message containing < or & from
            // breaking the markup.
            row.append("<td>").append(HtmlUtil.escape(cell)).append("</td>");
        }
        return row.append("</tr>").toString();
    }
}
