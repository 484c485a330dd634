package com.kw13.lib.router;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Bundle;

import com.kw13.lib.router.plugins.ParamsPlugin;
import com.kw13.lib.router.plugins.TypePlugin;
import com.obvitro.router.Router;
import com.obvitro.router.RouterLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The route table as the build writes it (asset router.yaml.kryo) and the router's lookup rules. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RouteTableTest {

    private static HashMap table() {
        return Assets.loadHashMap(RuntimeEnvironment.getApplication(), "router.yaml.kryo");
    }

    @Test
    public void theAssetHoldsTheRoutesInTheFormTheDecoratorsPluginReads() {
        HashMap table = table();
        assertNotNull("router.yaml.kryo missing or unreadable", table);
        Map login = (Map) table.get("doctor_login");
        assertEquals(list("ToolbarInstigator", ".login.DoctorLoginDecorator"), login.get("decorators"));

        // a decorator with a config is a one-entry map; its values come as strings (ParamsPlugin needs them so)
        List decorators = (List) ((Map) table.get("prescription/myorder/1")).get("decorators");
        Map tabs = (Map) ((Map) decorators.get(2)).get("TabLayoutDecorator");
        assertEquals("1", tabs.get("active"));
        assertEquals(list("已提交处方", "分享处方"), tabs.get("tab_names"));
        assertTrue(tabs instanceof HashMap); // TabLayoutDecorator.configFor casts it so
    }

    @Test
    public void eachPluginGetsItsNodeOfTheRouteAndTheCallersExtraStays() {
        Map<String, Object> routes = new LinkedHashMap<>();
        routes.put("patient/profile", node("type", "detail", "request", map("from", "list")));
        Router router = RouterLoader.prepare().plugin(new ParamsPlugin("request")).plugin(new TypePlugin(null)).load(routes);

        Bundle extra = new Bundle();
        extra.putString("arguments", "42");
        Bundle out = router.outputFor("patient/profile", extra);
        assertEquals("list", out.getBundle("request").getString("from"));
        assertEquals("detail", out.getString("type"));
        assertEquals("42", out.getString("arguments"));

        Bundle unknown = router.outputFor("patient/nowhere", null);
        assertTrue(unknown.isEmpty());
        assertTrue(RouterLoader.prepare().load(null).outputFor("patient/profile", null).isEmpty());
    }

    @Test
    public void aParameterRouteTakesTheRestOfThePathIntoItsValues() {
        Map<String, Object> routes = new LinkedHashMap<>();
        routes.put("myself/edit/desc/{description}", node("request", map("content", "{description}", "type", "desc")));
        routes.put("myself/edit/desc/fixed", node("request", map("content", "as listed")));
        Router router = RouterLoader.prepare().plugin(new ParamsPlugin("request")).load(routes);

        Bundle request = router.outputFor("myself/edit/desc/擅长 a/b", null).getBundle("request");
        assertEquals("擅长 a/b", request.getString("content"));
        assertEquals("desc", request.getString("type"));
        assertEquals("", router.outputFor("myself/edit/desc/", null).getBundle("request").getString("content"));
        // a route listed as it is wins; the parameter route's own node is left as written
        assertEquals("as listed", router.outputFor("myself/edit/desc/fixed", null).getBundle("request").getString("content"));
        assertEquals("{description}", ((Map) ((Map) routes.get("myself/edit/desc/{description}")).get("request")).get("content"));
        assertNull(router.outputFor("myself/edit", null).getBundle("request"));
        assertFalse(router.outputFor("myself/other/desc/x", null).containsKey("request"));
    }

    private static ArrayList<Object> list(Object... items) {
        ArrayList<Object> list = new ArrayList<>();
        for (Object item : items) {
            list.add(item);
        }
        return list;
    }

    private static LinkedHashMap<String, Object> map(Object... keyValues) {
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            map.put((String) keyValues[i], keyValues[i + 1]);
        }
        return map;
    }

    private static LinkedHashMap<String, Object> node(Object... keyValues) {
        return map(keyValues);
    }
}
