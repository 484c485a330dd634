/*
 * Shows the doctor's own answered questions as a paged list, with each row showing masked patient
 * details, the question, the coloured reply, the answer time and the view and useful counts. The
 * initAdapter method builds answerAdapter, and setWrapAdapter wraps it for the recycler and the
 * load-more delegate. The requestPageData method fetches a page, and page 1 either shows the empty
 * state or replaces the list, while later pages append through applyListData. Tapping a row opens
 * the answer detail screen with FROM_FINISH.
 */
package com.kw13.app.view.fragment.kd;

import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.zenlenix.adapter.rvadapter.UniversalRVAdapter;
import com.zenlenix.adapter.rvadapter.UniversalRVVH;
import com.zenlenix.network.SimpleNetAction;
import com.zenlenix.utils.SafeValueUtils;
import com.zenlenix.utils.lang.CheckUtils;
import com.obvitro.recyclerviewtools.adapter.WrapAdapter;
import com.kw13.app.DoctorHttp;
import com.kw13.app.R;
import com.kw13.app.decorators.kd.DoctorAnswerDetailDecorator;
import com.kw13.app.model.response.DoctorResponseBean;
import com.kw13.lib.utils.StringConverter;
import com.kw13.lib.view.iview.ILoadMoreView;
import com.kw13.lib.view.iview.ISwipeToRefreshView;

import java.util.List;

public class DoctorResponseFragment extends PatientQuestionFragment implements ISwipeToRefreshView,
        ILoadMoreView {

    @Override
    public void initAdapter() {
        answerAdapter = new UniversalRVAdapter<DoctorResponseBean.QuestionsBean>(getContext(),
                R.layout.item_patient_question) {
            @Override
            public void onCreateViewHolder(final UniversalRVVH holder, int viewType) {
                super.onCreateViewHolder(holder, viewType);
                // The whole row is clickable; the item is resolved from answerAdapter at click
                // time, so the question_id matches the row's current data.
                holder.setOnClickListener(v -> holder.getItem(answerAdapter, (data) -> {
                    DoctorAnswerDetailDecorator.start(DoctorResponseFragment.this.getActivity(),
                            data.question_id,
                            DoctorAnswerDetailDecorator.FROM_FINISH);
                }));
            }

            @Override
            public void onBindViewHolder(final UniversalRVVH holder, DoctorResponseBean.QuestionsBean questionsBean, int position) {
                updateAdapterItemView(holder, questionsBean);
            }
        };
    }

    public void updateAdapterItemView(UniversalRVVH holder, DoctorResponseBean.QuestionsBean questionsBean) {
        // The shared row layout has two variants, and answered rows always show answered_layout
        // and hide race_answer_layout.
        holder.setVisible(R.id.answered_layout, true);
        holder.setVisible(R.id.race_answer_layout, false);

        StringBuilder sb = new StringBuilder();
        // Only the first character of the patient's name is shown, the rest is masked
        if (CheckUtils.isAvailable(questionsBean.patient_name)) {
            sb.append(questionsBean.patient_name.substring(0, 1));
            sb.append("**");
        }

        // The full-width comma is added only when earlier text exists, so a missing name never
        // leaves a leading separator.
        if (CheckUtils.isAvailable(questionsBean.question_sex)) {
            if (sb.length() > 0) {
                sb.append("，");
            }
            sb.append(StringConverter.getSexZH(questionsBean.question_sex));
            sb.append(" ");
        }

        // An age of zero or less is treated as unknown and left out of the info line.
        if (questionsBean.question_age > 0) {
            if (sb.length() > 0) {
                sb.append("，");
            }
            sb.append(StringConverter.getAgeText("" + questionsBean.question_age));
        }

        holder.setText(R.id.tv_patient_info, sb.toString());
        holder.setText(R.id.question_content_show,questionsBean.q_content.trim());
        // A null a_content goes through SafeValueUtils.getString before being joined, so the
        // prefix is still shown.
        SpannableString spannableString = new SpannableString("回复：" + SafeValueUtils.getString(questionsBean.a_content));
        // Span 0 to 3 covers exactly the three-character reply prefix, so only that prefix gets
        // the fixed colour and the answer text keeps the default colour.
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#69B991")), 0, 3, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        holder.setText(R.id.tv_answer_content, spannableString);
        holder.setText(R.id.question_answered_time_show,questionsBean.answered_at);
        holder.setText(R.id.tv_look, "看过 " + questionsBean.listen_num);
        holder.setText(R.id.tv_like, "有用 " + questionsBean.listen_useful_num);

    }

    @Override
    public void onSafeViewCreated(View rootView, Bundle savedInstanceState) {
        super.onSafeViewCreated(rootView, savedInstanceState);
        mEmptyShow.setText("还没有回答过的问题哦\n马上去抢答池为大家解答吧~");
    }

    @Override
    public void requestPageData(int page) {
        DoctorHttp.api()
                .getDoctorRespnse(page)
                .compose(netTransformer())
                .subscribe(new SimpleNetAction<DoctorResponseBean>() {
                    @Override
                    public void onSuccess(DoctorResponseBean doctorResponseBean) {
                        // On page 1, a null response or an empty question list switches to the
                        // empty view instead of clearing the old rows; otherwise the list is
                        // replaced.
                        if (page == 1) {
                            if (doctorResponseBean == null || doctorResponseBean.questions.size() == 0) {
                                setViewState(false);
                            } else {
                                setViewState(true);
                                updateFragmentListData(DoctorResponseFragment.this, true, doctorResponseBean.questions);
                            }
                        } else if (doctorResponseBean != null && doctorResponseBean.questions != null) {
                            updateFragmentListData(DoctorResponseFragment.this, false, doctorResponseBean.questions);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);

                    }
                });
    }

    /**
     * With isReset the adapter data is replaced, otherwise the new items are appended; the whole
     * adapter is then refreshed.
     */
    private void applyListData(boolean isReset, List<DoctorResponseBean.QuestionsBean> data) {
        if (isReset) {
            answerAdapter.setData(data);
        } else {
            answerAdapter.addData(data);
        }
        answerAdapter.notifyDataSetChanged();
    }

    @Override
    public String getRequestId() {
        // Returns the path that identifies this list's request.
        return "/api/doctor/kd/myanswers";
    }



    @Override
    public boolean canShowTip() {
        return false;
    }

    @Override
    public void setWrapAdapter() {
        // Relies on initAdapter having already assigned answerAdapter, because the wrapper and the
        // load-more delegate both receive it here.
        WrapAdapter adapter = new WrapAdapter(answerAdapter);
        mRecycler.setAdapter(adapter);
        mLoadMoreDelegate.setupRecyclerView(mRecycler, adapter, answerAdapter);
    }

    @Override
    public void startReload() {
        // The paging counter is reset before page 1 is requested, so load-more continues from page
        // 2 after a refresh.
        mLoadMoreDelegate.resetPage();
        requestPageData(1);
    }

    @Override
    public void startRequestData() {
        reload();
    }

    /**
     * This fragment's list adapter, filled only through applyListData.
     */
    public UniversalRVAdapter<DoctorResponseBean.QuestionsBean> answerAdapter;

    /**
     * The del flag means reset: true replaces the adapter data and false appends to it.
     */
    public static void updateFragmentListData(DoctorResponseFragment fragment, boolean del, List data) {
        fragment.applyListData(del, data);
    }

    public static UniversalRVAdapter getAnswerAdapter(DoctorResponseFragment fragment) {
        return fragment.answerAdapter;
    }
}
