package com.kw13.app.decorators.notice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.foamtrace.photopicker.PhotoPickerActivity;
import com.kw13.app.AppRun;
import com.kw13.app.R;
import com.kw13.lib.widget.PhotoSelectedLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import backend.Backend;

/** The doctor's notices to patients are listed, and a notice opens its detail; "add" opens the editor. */
@RunWith(RobolectricTestRunner.class)
public class NoticeListTest {

    @Before
    public void setUp() throws Exception {
        AppRun.signIn(new File("src/test/resources/backend/messaging"), new File("src/test/resources/backend/start"));
    }

    @After
    public void tearDown() {
        Backend.stop();
    }

    @Test
    public void noticesAreListedAndOpen() throws Exception {
        Activity launcher = AppRun.launch();
        NoticeListDecorator.Companion.start(launcher);
        Activity list = AppRun.open(AppRun.next());
        RecyclerView recycler = list.findViewById(R.id.recycler);
        AppRun.waitFor(() -> recycler.getChildCount() > 0 && recycler.getChildAt(0).findViewById(R.id.title_tv) != null);

        assertEquals("0", Backend.last("GET", "/api/doctor/article/index").queryParams.get("page"));
        recycler.measure(0, 0);
        recycler.layout(0, 0, 1000, 2000);
        View row = recycler.getChildAt(0);
        assertEquals("元旦停诊通知", ((TextView) row.findViewById(R.id.title_tv)).getText().toString());
        assertEquals("2026-12-10 10:30", ((TextView) row.findViewById(R.id.date_tv)).getText().toString());
        assertEquals("阅读量：25", ((TextView) row.findViewById(R.id.read_tv)).getText().toString());

        row.performClick();
        Intent detail = AppRun.next();
        assertTrue(AppRun.decorators(detail).contains(NoticeDetailDecorator.class));

        AppRun.click(list, R.id.add_tv);
        Intent edit = AppRun.next();
        assertTrue(AppRun.decorators(edit).contains(DynamicsEditDecorator.class));

        // the editor publishes from its toolbar's 发布
        Activity editor = AppRun.open(edit);
        Toolbar bar = editor.findViewById(R.id.toolbar);
        assertEquals("发布", bar.getMenu().findItem(R.id.menu_item_text).getTitle().toString());
        ((EditText) editor.findViewById(R.id.input_title)).setText("春节停诊通知");
        ((EditText) editor.findViewById(R.id.input_content)).setText("初一至初三停诊。");
        bar.getMenu().performIdentifierAction(R.id.menu_item_text, 0);
        AppRun.waitFor(() -> Backend.last("POST", "/api/doctor/article/store") != null);
        String body = Backend.last("POST", "/api/doctor/article/store").body;
        assertTrue(body, body.contains("春节停诊通知") && body.contains("初一至初三停诊。"));
        assertTrue(AppRun.decorators(AppRun.next()).contains(NoticeSendSuccessDocorator.class));
    }

    /** The detail screen heads the notice with its own title (it showed the activity's title). */
    @Test
    public void aNoticeOpensUnderItsTitle() throws Exception {
        Activity launcher = AppRun.launch();
        NoticeListDecorator.Companion.start(launcher);
        Activity list = AppRun.open(AppRun.next());
        RecyclerView recycler = list.findViewById(R.id.recycler);
        AppRun.waitFor(() -> recycler.getChildCount() > 0 && recycler.getChildAt(0).findViewById(R.id.title_tv) != null);
        recycler.getChildAt(0).performClick();
        Activity detail = AppRun.open(AppRun.next());
        assertEquals("元旦停诊通知", ((TextView) detail.findViewById(R.id.title_tv)).getText().toString());
    }

    /**
     * The picker, opened with one photo chosen, may hand back nine others (the first one unticked), which the grid
     * adds to the one it holds: it shows all ten (it went blank, taking the slot after the last photo for an
     * eleventh photo).
     */
    @Test
    public void thePhotoGridShowsMorePhotosThanItsMaximum() throws Exception {
        Activity editor = openEditor();
        PhotoSelectedLayout grid = editor.findViewById(R.id.grid_list_photo);
        pickPhotos(editor, grid, 1, "first");
        AppRun.waitFor(() -> grid.getChildCount() == 2);
        pickPhotos(editor, grid, 9, "more");
        AppRun.idle(500);

        assertEquals(10, grid.getPhotoList().size());
        assertEquals(10, grid.getChildCount());
        for (int i = 0; i < 10; i++) {
            assertTrue(grid.getChildAt(i).findViewById(R.id.delete_btn).isShown());
            assertFalse(grid.getChildAt(i).findViewById(R.id.btn_add_photo).isShown());
        }
    }

    /** The notice editor, opened from the list's "add". */
    private Activity openEditor() throws Exception {
        Activity launcher = AppRun.launch();
        NoticeListDecorator.Companion.start(launcher);
        Activity list = AppRun.open(AppRun.next());
        AppRun.click(list, R.id.add_tv);
        return AppRun.open(AppRun.next());
    }

    /** Taps the grid's add tile and hands the editor the given number of new photos as the picker's result. */
    private void pickPhotos(Activity editor, PhotoSelectedLayout grid, int count, String name) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        AppRun.tap(editor, grid.getChildAt(grid.getChildCount() - 1).findViewById(R.id.btn_add_photo));
        AppRun.idle(300);
        Intent picker = AppRun.next();
        assertEquals(PhotoPickerActivity.class.getName(), picker.getComponent().getClassName());
        ArrayList<Uri> picked = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), name + i + ".jpg");
            try (FileOutputStream out = new FileOutputStream(photo)) {
                Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            picked.add(Uri.fromFile(photo));
        }
        shadowOf(editor).receiveResult(picker, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("select_result", picked));
    }
}
