/*
 * Runs the web application in a browser, end to end. @BeforeClass starts one CoreServerStub
 * through startCoreServer, which also sets the service URLs, and an embedded Jetty serving
 * src/main/webapp on a free port; both servers are shared by all tests of the class. @Before gives
 * each test its own headless Chromium, so no login session carries over from one test to the next,
 * but the stub's stored data does.
 */
package com.ixleria.dashboard.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ixleria.core.facade.CoreServerFacadesTest;

import coreserver.CoreServerStub;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.openqa.selenium.By;
import org.openqa.selenium.WebElement;
import org.openqa.selenium.chrome.ChromeDriver;
import org.openqa.selenium.chrome.ChromeOptions;
import org.openqa.selenium.support.ui.ExpectedConditions;
import org.openqa.selenium.support.ui.WebDriverWait;

/**
 * The web application in an embedded Jetty, against the core server stand-in, used from headless
 * Chromium as a user would.
 */
public class DashboardPageTest {
    private static CoreServerStub coreServer;
    private static Server jetty;
    private static String baseUrl;
    private ChromeDriver browser;
    private WebDriverWait wait;

    @BeforeClass
    public static void startServers() throws Exception {
        coreServer = CoreServerFacadesTest.startCoreServer();
        jetty = new Server(0);
        WebAppContext webapp = new WebAppContext("src/main/webapp", "/");
        // With parent loader priority, Jetty looks up classes in the test classpath before the
        // webapp's own, so the webapp runs against the classes compiled here.
        webapp.setParentLoaderPriority(true);
        jetty.setHandler(webapp);
        jetty.start();
        // The server was created with port 0, so the real port is only known after start, from its
        // first connector.
        baseUrl = "http://localhost:" + ((ServerConnector) jetty.getConnectors()[0]).getLocalPort();
    }

    @AfterClass
    public static void stopServers() throws Exception {
        jetty.stop();
        coreServer.stop();
    }

    @Before
    public void openBrowser() {
        // The test depends on chromedriver and Chromium being installed at these fixed paths.
        System.setProperty("webdriver.chrome.driver", "/usr/bin/chromedriver");
        ChromeOptions options = new ChromeOptions();
        options.setBinary("/usr/bin/chromium");
        options.addArguments("--headless", "--no-sandbox", "--disable-gpu", "--disable-quic", "--no-first-run",
                "--disable-background-networking", "--disable-component-update", "--disable-sync", "--window-size=1400,1000");
        browser = new ChromeDriver(options);
        // Every wait in a test polls for at most 30 seconds before it fails.
        wait = new WebDriverWait(browser, Duration.ofSeconds(30));
    }

    @After
    public void closeBrowser() {
        browser.quit();
    }

    private void signIn(String user, String password) {
        browser.get(baseUrl + "/");
        wait.until(ExpectedConditions.presenceOfElementLocated(By.name("j_username"))).sendKeys(user);
        browser.findElement(By.name("j_password")).sendKeys(password);
        browser.findElement(By.cssSelector("button[type=submit]")).click();
    }

    private List<String> texts(String cssSelector) {
        List<String> texts = new ArrayList<String>();
        for (WebElement element : browser.findElements(By.cssSelector(cssSelector))) {
            texts.add(element.getText());
        }
        return texts;
    }

    /**
     * Waits until exactly count panels are on the page, which also covers waiting for a closed
     * panel to disappear.
     */
    private List<WebElement> widgets(int count) {
        return wait.until(ExpectedConditions.numberOfElementsToBe(By.cssSelector(".z-panel"), count));
    }

    @Test
    public void signInShowsTheHeaderAndEachWidgetWithItsChart() {
        signIn("admin", "wrong");
        assertTrue(wait.until(ExpectedConditions.presenceOfElementLocated(By.cssSelector(".login-error"))).getText().contains("Bad credentials"));

        browser.findElement(By.name("j_password")).clear();
        signIn("admin", "admin123");
        widgets(3);
        assertTrue(browser.findElement(By.linkText("Dashboard")).getAttribute("class").contains("nav-bar-element-current-page"));
        assertTrue(browser.findElement(By.linkText("Sign out")).getAttribute("class").contains("nav-bar-element-other-page"));
        // The expected titles add the upper-cased instance name in parentheses except on the first
        // widget.
        assertEquals(List.of("Alerts by Category", "Alerts by Category (LABSERVER)", "Alerts by Category (DBSERVER2)"), texts(".z-panel-head .z-panel-header"));

        wait.until(ExpectedConditions.numberOfElementsToBe(By.cssSelector(".d3zk-bar-row"), 5));
        // The rows are expected in descending order of value: three categories of the first
        // widget, none of LABSERVER's and two of DBSERVER2's, five in all.
        assertEquals(List.of("Performance\n3", "Security\n2", "Availability\n1", "Availability\n2", "Capacity\n1"), texts(".d3zk-bar-row"));
        assertEquals("75px", browser.findElements(By.cssSelector(".d3zk-barchart")).get(0).getCssValue("height"));
        // The LABSERVER widget starts collapsed; its alert counts are all zero, which the chart leaves out.
        assertTrue(widgets(3).get(1).getAttribute("textContent").contains("There is no data to show."));
    }

    @Test
    public void closingAWidgetAsksFirstAndStaysClosedForTheSession() {
        signIn("operator", "operator123");
        widgets(3).get(1).findElement(By.cssSelector(".z-panel-close")).click();
        // Cancel must leave the widget in place; the next line waits for the message box to be
        // gone before the second close is clicked.
        wait.until(ExpectedConditions.elementToBeClickable(By.xpath("//button[text()='Cancel']"))).click();
        wait.until(ExpectedConditions.invisibilityOfElementLocated(By.cssSelector(".z-messagebox-window")));
        widgets(3).get(1).findElement(By.cssSelector(".z-panel-close")).click();
        wait.until(ExpectedConditions.elementToBeClickable(By.xpath("//button[text()='OK']"))).click();
        widgets(2);
        // Reloading keeps the same browser session, and the closed widget is still expected to be
        // absent.
        browser.navigate().refresh();
        widgets(2);
        assertEquals(List.of("Alerts by Category", "Alerts by Category (DBSERVER2)"), texts(".z-panel-head .z-panel-header"));
    }
}
