package com.kw13.app.decorators.doctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.kw13.app.AppRun;
import com.kw13.app.R;
import com.kw13.app.view.fragment.poster.ArticleListFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import backend.Backend;

/** A poster article category, opened from the started app, lists that category's articles. */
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
    public void theArticleTabShowsItsGroupsAndSearchFindsArticles() throws Exception {
        Activity launcher = AppRun.launch();
        DoctorPosterArticleDecorator.Companion.actionStart(launcher, 1);
        FragmentActivity page = AppRun.open(AppRun.next());
        AppRun.waitFor(() -> Backend.last("GET", "/api/doctor/teaching/article/index") != null);
        View articles = null;
        for (Fragment fragment : page.getSupportFragmentManager().getFragments()) {
            articles = fragment instanceof ArticleListFragment ? fragment.getView() : articles;
        }
        RecyclerView groups = articles.findViewById(R.id.recycler);
        AppRun.waitFor(() -> groups.getChildCount() > 1 && groups.getChildAt(1).getHeight() > 0);
        // the group's header (title, 更多) stands above its articles
        View group = groups.getChildAt(1);
        TextView title = group.findViewById(R.id.title_tv);
        assertEquals("名医医案", title.getText().toString());
        assertEquals("更多", ((TextView) group.findViewById(R.id.detail_tv)).getText().toString());
        int[] titleAt = new int[2];
        int[] listAt = new int[2];
        title.getLocationInWindow(titleAt);
        group.findViewById(R.id.recycler).getLocationInWindow(listAt);
        assertTrue(titleAt[1] + title.getHeight() <= listAt[1]);

        AppRun.click(page, R.id.lly_search_area);
        Intent searchIntent = AppRun.next();
        assertTrue(AppRun.decorators(searchIntent).contains(ArticleSearchDecorator.class));
        Activity search = AppRun.open(searchIntent);
        EditText input = search.findViewById(R.id.search_input);
        input.setText("养生");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppRun.waitFor(() -> Backend.last("GET", "/api/doctor/teaching/article/search") != null);
        assertEquals("养生", Backend.last("GET", "/api/doctor/teaching/article/search").queryParams.get("search"));
        RecyclerView found = search.findViewById(R.id.article_recycler);
        AppRun.waitFor(() -> found.getChildCount() == 2 && found.getChildAt(1).getHeight() > 0);
    }

    @Test
    public void theCategoryListsItsArticles() throws Exception {
        Activity launcher = AppRun.launch();

        ArticleCategoryDecorator.Companion.actionStart(launcher, 5, "名医医案");
        Activity category = AppRun.open(AppRun.next());
        AppRun.waitFor(() -> Backend.last("GET", "/api/doctor/teaching/article/5/list") != null);
        RecyclerView recycler = category.findViewById(R.id.recycler);
        AppRun.waitFor(() -> {
            recycler.measure(0, 0);
            recycler.layout(0, 0, 1000, 2000);
            return recycler.findViewById(R.id.summary_show) != null;
        });
        assertEquals("1", Backend.last("GET", "/api/doctor/teaching/article/5/list").queryParams.get("page"));
        boolean shown = false;
        for (int i = 0; i < recycler.getChildCount(); i++) {
            TextView summary = recycler.getChildAt(i).findViewById(R.id.summary_show);
            shown |= summary != null && "饮食有节，起居有常。".contentEquals(summary.getText());
        }
        assertTrue("rows " + recycler.getAdapter().getItemCount() + " children " + recycler.getChildCount() + " visible " + recycler.getVisibility(), shown);
    }
}
