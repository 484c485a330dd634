package com.kw13.app.decorators.kd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.kw13.app.AppRun;
import com.kw13.app.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import backend.Backend;

/** Quick answer opens on the question pool, and racing to answer a question opens its detail. */
@RunWith(RobolectricTestRunner.class)
public class AnswerQuicklyTest {

    @Before
    public void setUp() throws Exception {
        AppRun.signIn(new File("src/test/resources/backend/messaging"), new File("src/test/resources/backend/start"));
    }

    @After
    public void tearDown() {
        Backend.stop();
    }

    @Test
    public void poolListsQuestionsAndRacingOpensTheQuestion() throws Exception {
        Activity launcher = AppRun.launch();
        AnswerQuicklyDecorator.start(launcher, AnswerQuicklyDecorator.TAB_POOL);
        Activity page = AppRun.open(AppRun.next());
        AppRun.waitFor(() -> page.findViewById(R.id.question_content_show) != null);
        View root = page.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1000, 3000);

        assertEquals("3", Backend.last("GET", "/api/doctor/kd/questions").queryParams.get("department_id"));
        assertEquals(page.getString(R.string.answer_quickly_title), ((TextView) page.findViewById(R.id.toolbar_title)).getText().toString());
        TextView question = page.findViewById(R.id.question_content_show);
        View row = (View) question.getParent();
        assertEquals("晚上总是失眠怎么办？", question.getText().toString());
        assertEquals("张**，男", ((TextView) row.findViewById(R.id.patient_info)).getText().toString());

        row.findViewById(R.id.button_show).performClick();
        Intent detail = AppRun.next();
        assertEquals("88", Backend.last("GET", "/api/doctor/kd/question/accept").queryParams.get("question_id"));
        assertTrue(AppRun.decorators(detail).contains(PatientQuestionDetailDecorator.class));
    }

    /** A race the server refuses for another reason than the two the page answers itself shows the server's message. */
    @Test
    public void aRefusedRaceTellsWhy() throws Exception {
        AppRun.signIn(new File("src/test/resources/backend/kdbusy"), new File("src/test/resources/backend/messaging"),
                new File("src/test/resources/backend/start"));
        Activity launcher = AppRun.launch();
        AnswerQuicklyDecorator.start(launcher, AnswerQuicklyDecorator.TAB_POOL);
        Activity page = AppRun.open(AppRun.next());
        AppRun.waitFor(() -> page.findViewById(R.id.question_content_show) != null);
        View row = (View) page.findViewById(R.id.question_content_show).getParent();

        row.findViewById(R.id.button_show).performClick();
        AppRun.waitFor(() -> Backend.last("GET", "/api/doctor/kd/question/accept") != null);
        AppRun.idle(300);
        assertEquals("今日抢答次数已用完", ShadowToast.getTextOfLatestToast());
    }
}
