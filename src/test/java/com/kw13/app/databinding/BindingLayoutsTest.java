package com.kw13.app.databinding;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.DataBindingComponent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Each binding in the build binds the layout it is named after: mapBindings finds every tagged and id'd view the
 * BindingImpl casts, so no view field stays null and no tag check throws.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BindingLayoutsTest {

  @Test
  public void everyBindingFindsItsViews() throws Exception {
    Context context = RuntimeEnvironment.getApplication();
    context.setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
    List<String> faults = new ArrayList<>();
    int checked = 0;
    for (String pkg : new String[] {"com.kw13.app", "com.kw13.lib"}) {
      File dir = new File("target/classes/" + pkg.replace('.', '/') + "/databinding");
      Class<?> layouts = Class.forName(pkg + ".R$layout");
      for (File file : dir.listFiles()) {
        String name = file.getName();
        if (!name.endsWith("BindingImpl.class")) continue;
        Class<?> impl = Class.forName(pkg + ".databinding." + name.substring(0, name.length() - ".class".length()));
        Class<?> binding = impl.getSuperclass();
        String layout = binding.getSimpleName().replaceFirst("Binding$", "")
            .replaceAll("([a-z0-9])([A-Z])", "$1_$2").replaceAll("([A-Za-z])([0-9])", "$1_$2").toLowerCase();
        try {
          View root = LayoutInflater.from(context).inflate(layouts.getField(layout).getInt(null), null, false);
          Object bound = impl.getConstructor(DataBindingComponent.class, View.class).newInstance(null, root);
          for (Field field : binding.getFields()) {
            if (View.class.isAssignableFrom(field.getType()) && field.get(bound) == null) {
              faults.add(binding.getSimpleName() + "." + field.getName() + " not found in " + layout);
            }
          }
          checked++;
        } catch (Throwable t) {
          Throwable cause = t;
          while (cause.getCause() != null) cause = cause.getCause();
          faults.add(binding.getSimpleName() + " on " + layout + ": " + cause);
        }
      }
    }
    assertEquals(String.join("\n", faults), 0, faults.size());
  }
}
