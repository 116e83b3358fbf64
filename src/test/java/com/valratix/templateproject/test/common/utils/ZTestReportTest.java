/*
 * Runs ReportCases in a separate TestNG instance with a temporary output directory and checks the
 * report.html left there. It then checks that mail reached every configured recipient. A second
 * test checks that nothing is sent while FsMailUtil's isSend flag is false.
 */
package com.valratix.templateproject.test.common.utils;

import cn.hutool.core.io.FileUtil;
import cn.hutool.setting.Setting;

import com.icegreen.greenmail.util.GreenMailUtil;
import com.valratix.stub.StubServers;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

import javax.mail.internet.MimeMessage;

import org.testng.Assert;
import org.testng.TestNG;
import org.testng.annotations.Test;

public class ZTestReportTest {

    @Test
    public void reportListsEveryCaseAndIsMailed() throws Exception {
        // The GreenMail server is shared by all tests, so the count is taken first and later
        // compared as a difference.
        int before = StubServers.greenMail.getReceivedMessages().length;
        File dir = Files.createTempDirectory("report").toFile();
        TestNG testng = new TestNG();
        testng.setUseDefaultListeners(false);
        testng.setOutputDirectory(dir.getPath());
        testng.setTestClasses(new Class[]{ReportCases.class});
        testng.run();

        String report = FileUtil.readUtf8String(new File(dir, "report.html"));
        String row = "<td>" + ReportCases.class.getName() + "</td><td>";
        // Rows are matched as exact runs of cells: class, method, empty description, [] for no
        // parameters, then status; the time cell is left out because it varies.
        Assert.assertTrue(report.contains(row + "passes</td><td></td><td>[]</td><td>passed</td>"), report);
        Assert.assertTrue(report.contains(row + "fails</td><td></td><td>[]</td><td>failed</td>"), report);
        Assert.assertTrue(report.contains("java.lang.AssertionError: boom"), report);
        Assert.assertTrue(report.contains(row + "described</td><td>described; precondition: p; steps: s; expected: e</td><td>[]</td><td>passed</td>"), report);
        // ReportCases has three cases, one of which fails on Assert.fail.
        Assert.assertTrue(report.contains("total 3, passed 2, failed 1, skipped 0"), report);

        String[] to = new Setting("conf.setting").getStrings("to", "email");
        MimeMessage[] mails = StubServers.greenMail.getReceivedMessages();
        // One new received message is expected per address listed under [email] to.
        Assert.assertEquals(mails.length - before, to.length);
        for (int i = before; i < mails.length; i++) {
            String mail = GreenMailUtil.getWholeMessage(mails[i]);
            Assert.assertTrue(mail.contains("filename=report.html"), mail);
            for (String address : to) {
                Assert.assertTrue(mail.contains(address), mail);
            }
        }
    }

    @Test
    public void noMailWhenStatusIsFalse() throws Exception {
        int before = StubServers.greenMail.getReceivedMessages().length;
        Field isSend = FsMailUtil.class.getDeclaredField("isSend");
        isSend.setAccessible(true);
        // isSend is private and static, so it is set through reflection with a null target; the
        // finally block sets it back to true for later tests.
        isSend.set(null, false);
        try {
            FsMailUtil.send("Test report", "<p>report</p>", true);
        } finally {
            isSend.set(null, true);
        }
        Assert.assertEquals(StubServers.greenMail.getReceivedMessages().length, before);
    }
}
