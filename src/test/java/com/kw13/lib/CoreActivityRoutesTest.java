package com.kw13.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.kw13.app.decorators.ReadExternalStoragePermissionResult;
import com.kw13.lib.decorator.DecoratedActivity;
import com.kw13.lib.decorator.utils.IntentUtils;
import com.kw13.lib.decorators.LinearManagerInstigator;
import com.kw13.lib.decorators.RecyclerViewDecorator;
import com.kw13.lib.decorators.TabLayoutDecorator;
import com.kw13.lib.decorators.ToolbarInstigator;
import com.kw13.lib.router.PluginFactory;
import com.kw13.lib.router.RouterHelper;
import com.kw13.lib.router.plugins.DecoratorsPlugin;
import com.obvitro.decorator.base_classes.AbstractDecorators;
import com.obvitro.recyclerviewtools.adapter.WrapAdapter;
import com.obvitro.router.RouterLoader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * A route opens CoreActivity (or the host the caller names) with the decorators its table entry
 * lists; a route without decorators opens "login"; a decorator whose configFor refuses its config
 * is left out; ".x.Foo", "a.b.Foo" and "Foo" name their classes.
 */
@RunWith(RobolectricTestRunner.class)
public class CoreActivityRoutesTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        LinkedHashMap<String, Object> routes = new LinkedHashMap<>();
        routes.put("login", decorators("ToolbarInstigator", "LinearManagerInstigator"));
        routes.put("patient/list", decorators("LinearManagerInstigator", "RecyclerViewDecorator", "ToolbarInstigator"));
        routes.put("patient/remark", map("request", map("from", "chat")));
        routes.put("patient/tabs", decorators("ToolbarInstigator",
                map("TabLayoutDecorator", list("a list: refused")),
                map("FragmentTabDecorator", map("a map", "refused")),
                map("TabLayoutDecorator", map("active", "1", "tab_names", list("诊中", "诊后")))));
        routes.put("names", decorators(".ReadExternalStoragePermissionResult", "com.kw13.lib.decorators.ToolbarInstigator",
                "LinearManagerInstigator", ".nowhere.MissingDecorator"));
        RouterHelper.router = RouterLoader.prepare()
                .plugin(PluginFactory.getDecoratorsPlugin())
                .plugin(PluginFactory.getRequestPlugin())
                .load(routes);
    }

    @After
    public void tearDown() {
        RouterHelper.router = null;
    }

    @Test
    public void aRouteOpensCoreActivityWithItsDecoratorsInOrder() throws Exception {
        CoreActivity from = open(IntentUtils.getIntent(app, "login"));
        IntentUtils.gotoActivity(from, "patient/list");

        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(CoreActivity.class.getName(), started.getComponent().getClassName());
        CoreActivity screen = open(started);
        assertEquals(Arrays.<Class>asList(LinearManagerInstigator.class, RecyclerViewDecorator.class, ToolbarInstigator.class), bound(screen));
        RecyclerView recycler = screen.findViewById(R.id.recycler);
        assertTrue(recycler.getLayoutManager() instanceof LinearLayoutManager);
        assertTrue(recycler.getAdapter() instanceof WrapAdapter);
    }

    @Test
    public void theHostTheCallerNamesGetsTheRoutesDecorators() throws Exception {
        CoreActivity from = open(IntentUtils.getIntent(app, "login"));
        IntentUtils.gotoActivity(from, "patient/list", SingleTaskActivity.class);

        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(SingleTaskActivity.class.getName(), started.getComponent().getClassName());
        SingleTaskActivity screen = Robolectric.buildActivity(SingleTaskActivity.class, started).setup().get();
        assertEquals(Arrays.<Class>asList(LinearManagerInstigator.class, RecyclerViewDecorator.class, ToolbarInstigator.class), bound(screen));
    }

    @Test
    public void aRouteWithoutDecoratorsOrUnknownOpensLogin() throws Exception {
        List<Class> login = Arrays.<Class>asList(ToolbarInstigator.class, LinearManagerInstigator.class);

        Intent remark = IntentUtils.getIntent(app, "patient/remark");
        assertNull(IntentUtils.getBuilder(remark));
        CoreActivity screen = open(remark);
        assertEquals(login, bound(screen));
        assertEquals("chat", screen.getIntent().getBundleExtra("request").getString("from"));

        assertEquals(login, bound(open(IntentUtils.getIntent(app, "patient/nowhere"))));
    }

    @Test
    public void aDecoratorWhoseConfigForRefusesItsConfigIsLeftOut() {
        Intent intent = IntentUtils.getIntent(app, "patient/tabs");

        DecoratedActivity.Builder builder = IntentUtils.getBuilder(intent);
        assertEquals(Arrays.<Class>asList(ToolbarInstigator.class, TabLayoutDecorator.class), builder.decoratorClasses);
        assertEquals(1, intent.getIntExtra("tablayout_active", -1));
        assertEquals(list("诊中", "诊后"), intent.getStringArrayListExtra("tablayout_tabs"));
    }

    @Test
    public void classNamesResolveAgainstTheAppAndLibDecoratorPackages() {
        assertEquals("com.kw13.app.decorators.x.Foo", DecoratorsPlugin.resolveClassName(".x.Foo"));
        assertEquals("a.b.Foo", DecoratorsPlugin.resolveClassName("a.b.Foo"));
        assertEquals("com.kw13.lib.decorators.Foo", DecoratorsPlugin.resolveClassName("Foo"));

        // a name that resolves to no class is left out of the screen
        DecoratedActivity.Builder builder = IntentUtils.getBuilder(IntentUtils.getIntent(app, "names"));
        assertEquals(Arrays.<Class>asList(ReadExternalStoragePermissionResult.class, ToolbarInstigator.class, LinearManagerInstigator.class),
                builder.decoratorClasses);
    }

    private static <T extends CoreActivity> T open(Intent intent) {
        return (T) Robolectric.buildActivity(CoreActivity.class, intent).setup().get();
    }

    /** The classes of the decorators bound to the screen, in their order. */
    private static List<Class> bound(DecoratedActivity screen) throws Exception {
        Field field = AbstractDecorators.class.getDeclaredField("decorators");
        field.setAccessible(true);
        List<Class> classes = new ArrayList<>();
        for (Object decorator : (List) field.get(screen.getDecorators())) {
            classes.add(decorator.getClass());
        }
        return classes;
    }

    private static LinkedHashMap<String, Object> decorators(Object... items) {
        return map("decorators", list(items));
    }

    private static ArrayList<Object> list(Object... items) {
        return new ArrayList<>(Arrays.asList(items));
    }

    private static LinkedHashMap<String, Object> map(Object... keyValues) {
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            map.put((String) keyValues[i], keyValues[i + 1]);
        }
        return map;
    }
}
