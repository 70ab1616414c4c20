/*
 * Runs the facades and SimpleAuthenticationProvider over HTTP against a CoreServerStub. The stub
 * is started afresh in @Before and stopped in @After, so each test begins from the seed data and
 * no test sees changes made by another. startCoreServer is also used by DashboardPageTest: it
 * starts the stub, writes the core and dashboard base URLs into system properties and then calls
 * CoreServiceFacade.refreshServiceBaseUrl. The expected names, counts and weights are those of the
 * stub's seed file.
 */
package com.ixleria.core.facade;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.fasterxml.jackson.core.type.TypeReference;
import com.ixleria.common.rest.CoreRestClient;
import com.ixleria.common.rest.RestException;
import com.ixleria.core.tags.Tag;
import com.ixleria.core.tags.WeightedTag;
import com.ixleria.core.user.ApplicationUser;
import com.ixleria.core.user.User;
import com.ixleria.cwf.model.DashboardView;
import com.ixleria.cwf.model.Setting;
import com.ixleria.cwf.model.UpdateWidget;
import com.ixleria.cwf.model.WidgetConfig;
import com.ixleria.server.auth.SimpleAuthenticationProvider;

import coreserver.CoreServerStub;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.springframework.security.Authentication;
import org.springframework.security.BadCredentialsException;
import org.springframework.security.GrantedAuthority;
import org.springframework.security.providers.UsernamePasswordAuthenticationToken;

/**
 * The facades against the core server stand-in, started afresh for each test.
 */
public class CoreServerFacadesTest {
    private CoreServerStub server;

    /** Starts the stand-in on a free port and points the REST client at it. */
    public static CoreServerStub startCoreServer() throws Exception {
        // Port 0 lets the system choose a free port; getPort reads the port actually bound, so the
        // URLs can only be built after start returns.
        CoreServerStub server = CoreServerStub.start(0);
        System.setProperty(CoreRestClient.CORE_SERVICE_URL, "http://localhost:" + server.getPort() + "/core");
        System.setProperty(CoreRestClient.DASHBOARD_SERVICE_URL, "http://localhost:" + server.getPort() + "/dashboard");
        CoreServiceFacade.refreshServiceBaseUrl();
        return server;
    }

    @Before
    public void start() throws Exception {
        server = startCoreServer();
    }

    @After
    public void stop() {
        server.stop();
    }

    /**
     * A TreeSet ignores order and duplicates, so the comparison depends only on which role names
     * were granted.
     */
    private static TreeSet<String> roles(Authentication authentication) {
        TreeSet<String> roles = new TreeSet<String>();
        for (GrantedAuthority authority : authentication.getAuthorities()) {
            roles.add(authority.getAuthority());
        }
        return roles;
    }

    @Test
    public void signInGrantsRolesFromTheCoreServerUser() {
        SimpleAuthenticationProvider provider = new SimpleAuthenticationProvider();
        Authentication admin = provider.authenticate(new UsernamePasswordAuthenticationToken("admin", "admin123"));
        assertEquals(new TreeSet<String>(Arrays.asList("ROLE_USER", "ROLE_DashboardAdministrator", "ROLE_ProductAdministrator")), roles(admin));
        assertEquals("admin@example.com", ((User) admin.getPrincipal()).getEmail());
        // The stub sets expiryTime to the current time plus 8 * 3600 * 1000 = 28,800,000 ms, so
        // the principal's expiry lies about eight hours ahead.
        assertTrue(((User) admin.getPrincipal()).getExpiryTime().getTime() > System.currentTimeMillis());
        Authentication operator = provider.authenticate(new UsernamePasswordAuthenticationToken("operator", "operator123"));
        assertEquals(new TreeSet<String>(Arrays.asList("ROLE_USER", "ROLE_Operator")), roles(operator));
        try {
            // For a wrong password the stub answers 401, and the provider is expected to report
            // this as BadCredentialsException.
            provider.authenticate(new UsernamePasswordAuthenticationToken("admin", "wrong"));
            fail();
        } catch (BadCredentialsException expected) {
        }
    }

    /**
     * A TreeMap lists the names alphabetically in toString, which keeps the string comparisons
     * below independent of the server's order.
     */
    private static Map<String, Integer> weights(List<WeightedTag> tags) {
        Map<String, Integer> weights = new TreeMap<String, Integer>();
        for (WeightedTag tag : tags) {
            weights.put(tag.getName(), tag.getWeight());
        }
        return weights;
    }

    @Test
    public void tagsAreAddedRenamedSetOnInstancesAndDeleted() throws Exception {
        // A tag's weight is the number of instances carrying it: production is on two instances
        // and test on one.
        assertEquals("{production=2, test=1}", weights(TagFacade.getTags()).toString());
        TagFacade.addTags(Collections.singletonList(new Tag("staging")));
        TagFacade.renameTag("staging", "preprod");
        // The stub first takes the tag off every instance and then adds it to each named one, so
        // afterwards preprod is on exactly these two.
        TagFacade.setTagInstances("preprod", new ArrayList<String>(Arrays.asList("labserver", "dbserver2")));
        assertEquals(Arrays.asList(2, 3), TagFacade.getAssignedInstanceIdsForTag("preprod"));
        // Expects all three instances, not only the two that carry preprod.
        assertEquals(3, TagFacade.getAllInstancesForTag("preprod").size());
        TagFacade.removeTagsFromInstance(3, Collections.singletonList(new Tag("preprod")));
        TagFacade.addTagsToInstance(3, Collections.singletonList(new Tag("lab")));
        // A PUT of instance tags without method=delete clears the instance's list before adding,
        // so instance 1 ends up with test as its only tag.
        TagFacade.setInstanceTagsFromStrings(1, Arrays.asList("test"));
        assertEquals("{lab=1}", weights(TagFacade.getInstanceTags(3)).toString());
        TagFacade.deleteTags(Collections.singletonList(new Tag("production")));
        // Deleting production removes it from the tag list and from every instance, which is why
        // it is missing from the weights; test is now on two instances.
        assertEquals("{lab=1, preprod=1, test=2}", weights(TagFacade.getTags()).toString());
        // The name contains a space, a slash, ? and &. The rename and the lookup below succeed
        // only if the name reaches the stub intact: an unencoded & would end the newname query
        // value, and a slash would break the single path segment the stub matches.
        TagFacade.renameTag("preprod", "pre prod/qa?&");
        assertEquals(Arrays.asList(2), TagFacade.getAssignedInstanceIdsForTag("pre prod/qa?&"));
        assertEquals(2, TagFacade.getInstances("IxleriaMonitor", true).size() + TagFacade.getInstances("*", false).size());
        try {
            TagFacade.renameTag("missing", "other");
            fail();
        } catch (RestException e) {
            // An unknown tag makes the stub answer 404; the facade is expected to raise a
            // RestException whose message is the label key and whose only parameter is the status.
            assertEquals("Labels.server-returned-x", e.getMessage());
            assertArrayEquals(new Serializable[] {404}, e.getParameters());
        }
    }

    @Test
    public void usersAreCreatedWithRolesAndDeletedAndATakenNameIsRefused() throws Exception {
        User user = new User();
        user.setUsername("viewer");
        user.setEmail("viewer@example.com");
        user.setUserType("Local");
        ApplicationUser created = UserFacade.createUser(user, 1, new String[] {"Viewer"});
        assertEquals(Arrays.asList("Viewer"), created.getRoles());
        // The stub gives a new user the highest id plus one and lists users in the order it stores
        // them, so the new user comes third, after the two seeded ones.
        User listed = UserFacade.getUsers().get(2);
        assertEquals("viewer", listed.getUsername());
        assertEquals("Viewer", listed.getPermissions().get(0).getRole());
        try {
            // The stub compares usernames ignoring case and answers 409 for a name that is taken;
            // the facade's message is expected to name the user.
            UserFacade.createUser(user, 1, new String[0]);
            fail();
        } catch (RestException e) {
            assertEquals("User viewer already exists", e.getMessage());
        }
        UserFacade.deleteUsers(Collections.singletonList(listed));
        assertEquals(2, UserFacade.getUsers().size());
    }

    @Test
    public void coreInstancesAndServiceCalls() throws Exception {
        assertEquals(3, CoreInstanceFacade.getCoreInstances().size());
        // Two calls must give equal lists, whether the facade caches the result or fetches it
        // again.
        assertEquals(CoreInstanceFacade.getCoreInstances(), CoreInstanceFacade.getCoreInstances());
        assertEquals("labserver", CoreInstanceFacade.getCoreUnmanagedInstances().get(0).getName());
        assertEquals(2, CoreInstanceFacade.getCoreManagedInstances().size());
        assertEquals("Running", CoreServiceFacade.getServiceStatus().getStatus());
        assertEquals("1.0.0", CoreServiceFacade.getVersion());
        // Once the server is stopped, the next call cannot connect, and the facade is expected to
        // throw CoreException.
        server.stop();
        try {
            CoreServiceFacade.getVersion();
            fail();
        } catch (CoreException expected) {
        }
    }

    @Test
    public void dashboardViewIsReadUpdatedAndReset() {
        DashboardView view = DashboardViewFacade.getViewConfig(1);
        assertEquals(2, view.getColumns().size());
        assertEquals(3, view.getWidgetConfigs().size());
        // Keeping only the first column drops the other column's widgets from the view; the two
        // widgets left imply that the first column holds two.
        DashboardViewFacade.UpdateViewConfig(1, view.getColumns().subList(0, 1));
        UpdateWidget update = new UpdateWidget();
        update.setSettings(Arrays.asList(new Setting("closable", "false")));
        // The stub replaces the widget's whole settings array with the one sent, so afterwards
        // closable is widget 3's only setting.
        DashboardViewFacade.UpdateWidgetSettings(1, 3, update);
        List<WidgetConfig> widgets = DashboardViewFacade.getWidgets(1);
        assertEquals(2, widgets.size());
        assertEquals("closable", widgets.get(1).getSettings().get(0).getKey());
        // Reset copies the seed view and, for each widget it lists, that widget's seed config, so
        // the view again has three widgets and widget 3's settings are restored.
        assertEquals(3, DashboardViewFacade.ResetWidgets(1).getWidgets().size());
        assertEquals("dataUri", DashboardViewFacade.getWidgets().get(2).getSettings().get(0).getKey());
        DashboardViewFacade.UpdateDashboardVisibility(0);
        assertEquals(0, DashboardViewFacade.getDashboardVisibility());
        // The stub answers 404 for an unknown view id, and the facade is expected to return null.
        assertNull(DashboardViewFacade.getViewConfig(99));
    }

    @Test
    public void widgetDataIsTheAlertCountOfTheInstance() {
        TypeReference<Map<String, Double>> type = new TypeReference<Map<String, Double>>() {};
        // The stub first puts every alert category at 0 and then counts the instance's alerts per
        // category, so Capacity appears as 0.0; the TreeMap fixes the order for the string
        // comparison.
        Map<String, Double> counts = DashboardWidgetFacade.getWidgetData("/Instances/firstinstance/AlertCountByCategory", type);
        assertEquals("{Availability=1.0, Capacity=0.0, Performance=3.0, Security=2.0}", new TreeMap<String, Double>(counts).toString());
        assertEquals(counts, DashboardWidgetFacade.getMockWidgetData("/Instances/firstinstance/AlertCountByCategory", type));
        // An unknown instance name gives 404 from the stub, which the facade is expected to turn
        // into null.
        assertNull(DashboardWidgetFacade.getWidgetData("/Instances/nowhere/AlertCountByCategory", type));
    }
}
