package com.kw13.app.decorators.doctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.kw13.app.AppRun;
import com.kw13.app.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import backend.Backend;

/** J4: a poster article category, opened from the started app, lists that category's articles. */
@RunWith(RobolectricTestRunner.class)
public class ArticleCategoryTest {

    @Before
    public void setUp() throws Exception {
        AppRun.signIn(new File("src/test/resources/backend/messaging"), new File("src/test/resources/backend/start"));
    }

    @After
    public void tearDown() {
        Backend.stop();
    }

    @Test
    public void theCategoryListsItsArticles() throws Exception {
        Activity launcher = AppRun.launch();

        ArticleCategoryDecorator.Companion.actionStart(launcher, 5, "名医医案");
        Activity category = AppRun.open(AppRun.next());
        AppRun.idle(500);
        assertEquals("1", Backend.last("GET", "/api/doctor/teaching/article/5/list").queryParams.get("page"));
        RecyclerView recycler = category.findViewById(R.id.recycler);
        recycler.measure(0, 0);
        recycler.layout(0, 0, 1000, 2000);
        boolean shown = false;
        for (int i = 0; i < recycler.getChildCount(); i++) {
            TextView summary = recycler.getChildAt(i).findViewById(R.id.summary_show);
            shown |= summary != null && "饮食有节，起居有常。".contentEquals(summary.getText());
        }
        assertTrue("rows " + recycler.getAdapter().getItemCount() + " children " + recycler.getChildCount() + " visible " + recycler.getVisibility(), shown);
    }
}
