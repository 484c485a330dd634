/*
 * Lists the questions patients sent to this doctor, page by page, on top of the shared
 * question-list fragment. Rows are bound by the inherited updateAdapterItemView, and only the
 * button_show view opens the answer detail with FROM_QUESTION. A first page with no questions
 * shows the empty-state text, and later pages are appended through the inherited updateListData.
 */
package com.kw13.app.view.fragment.kd;

import android.os.Bundle;
import android.view.View;

import com.zenlenix.adapter.rvadapter.UniversalRVAdapter;
import com.zenlenix.adapter.rvadapter.UniversalRVVH;
import com.zenlenix.network.SimpleNetAction;
import com.zenlenix.utils.lang.CheckUtils;
import com.kw13.app.DoctorHttp;
import com.kw13.app.R;
import com.kw13.app.decorators.kd.DoctorAnswerDetailDecorator;
import com.kw13.app.model.response.PatientQuestionBean;

public class MyPatientQuestionFragment extends PatientQuestionFragment {

    @Override
    public void initAdapter() {
        mRvAdapter = new UniversalRVAdapter<PatientQuestionBean.QuestionsBean>(getContext(),
                R.layout.item_patient_question) {
            @Override
            public void onCreateViewHolder(final UniversalRVVH holder, int viewType) {
                super.onCreateViewHolder(holder, viewType);
                // Only the button_show view responds to clicks, unlike the whole-row click used
                // for answered questions.
                holder.setOnClickListener(R.id.button_show, v -> {
                    holder.getItem(mRvAdapter, (data) -> {
                        // The item is looked up from mRvAdapter when the click happens, so the
                        // row's current question_id is used.
                        DoctorAnswerDetailDecorator.start(requireActivity(),
                                data.question_id,
                                DoctorAnswerDetailDecorator.FROM_QUESTION);
                    });

                });

            }

            @Override
            public void onBindViewHolder(final UniversalRVVH holder, PatientQuestionBean.QuestionsBean item, int position) {
                // Binding goes to the inherited three-argument updateAdapterItemView with false.
                updateAdapterItemView(holder, item, false);
            }
        };
    }

    @Override
    public void onSafeViewCreated(View rootView, Bundle savedInstanceState) {
        super.onSafeViewCreated(rootView, savedInstanceState);
        mEmptyShow.setText("还没有用户向您提问哦\n马上去抢答池为大家解答吧~");
    }

    @Override
    public void requestPageData(int page) {
        DoctorHttp.api().getMyPatientQuestions(page)
                .compose(netTransformer())
                .subscribe(new SimpleNetAction<PatientQuestionBean>() {
                    @Override
                    public void onSuccess(PatientQuestionBean questionBean) {
                        if (page == 1) {
                            // A null response, or a question list that fails
                            // CheckUtils.isAvailable, shows the empty state on page 1; otherwise
                            // the list is replaced.
                            if (questionBean == null || !CheckUtils.isAvailable(questionBean.questions)) {
                                setViewState(false);
                            } else {
                                setViewState(true);
                                updateListData(true, questionBean.questions);
                            }
                        } else if (questionBean != null) {
                            updateListData(false, questionBean.questions);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }

    @Override
    public String getRequestId() {
        return "/api/doctor/kd/myquestions";
    }

    @Override
    public boolean canShowTip() {
        return false;
    }

    @Override
    public void startReload() {
        // Resets the load-more page counter before requesting page 1, so later scrolling restarts
        // at page 2.
        mLoadMoreDelegate.resetPage();
        requestPageData(1);
    }

    @Override
    public void startRequestData() {
        reload();
    }
}
